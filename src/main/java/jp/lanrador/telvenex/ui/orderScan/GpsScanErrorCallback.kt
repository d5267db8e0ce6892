/*
 * When the GPS-mode scan error report finishes, the hosting activity is finished with RESULT_OK
 * and result kind -1. If the fragment is no longer attached, only the log line is written.
 */
package jp.lanrador.telvenex.ui.orderScan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.core.ScanReportTask
import app.dialog2.Logger

/**
 * OrderScanFragment#startScanModeGps 用コールバック
 */
class GpsScanErrorCallback(private val sf: OrderScanFragment) : ScanReportTask.OnFinishedListener {
    override fun onFinished() {
        Logger.logError("■■■■startScanModeGps:OrderScanErrorApiTask")
        val activity = sf.activity
        if (activity != null) {
            val intent = Intent()
            // The fragment's own arguments Bundle is changed here, so the -1 result kind stays in
            // it afterwards.
            var extras = sf.arguments
            if (extras == null) {
                extras = Bundle()
            }
            extras.putInt("order_scan_result_kind", -1)
            intent.putExtras(extras)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }
}
