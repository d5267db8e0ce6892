/*
 * Sorts the fragment's queued tag casts with TagcastPaperBeaconComparator and takes the first one.
 * If that tag cast has a non-empty serial_id, the function stores the order type, serial, spot and
 * spot group on the fragment and sends the order from an IO coroutine, holding the sendGuard lock.
 * If the order fails, the activity returns result kind -1 and finishes. If the queue is empty, the
 * boost-scan error is started only while isBoostScanRunning is still false.
 */
package jp.lanrador.telvenex.ui.orderScan

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.order.OrderResponse
import sorting.TagcastPaperBeaconComparator
import app.dialog2.Logger
import java.util.Collections

internal fun OrderScanFragment.beaconScan(activity: FragmentActivity) {
    if (queuedTagCasts != null && queuedTagCasts!!.size > 0) {
        // The shared queue is sorted in place, so index 0 is the tag cast the comparator ranks
        // first.
        Collections.sort(queuedTagCasts, TagcastPaperBeaconComparator(applicationContext))
        val lanrador = queuedTagCasts!![0]
        val details = lanrador.details
        // If the details map is missing or serial_id is null or empty, nothing is sent, and the
        // boost-scan branch is not taken either.
        if (details != null && !TextUtils.isEmpty(details["serial_id"] as String?)) {
            // Fields are set and the order sent on Dispatchers.IO; this function returns without
            // waiting.
            CoroutineScope(Dispatchers.IO).launch {
                orderType = OrderResponse.BeaconType.PaperBeaconSerial
                serialId = details["serial_id"] as String?
                spotId = lanrador.spotId
                spotGroupId = details["spot_group_id"] as String?

                synchronized(sendGuard) {
                    // Other blocks that synchronize on sendGuard cannot run while this call is in
                    // progress.
                    this@beaconScan.sendOrderApi(
                        details["serial_id"] as String?,
                        "",
                        "",
                        object : OrderScanFragment.ScanCallback2 {//コールバック
                            override fun onFirstResult() { //注文失敗時の処理
                                Logger.logError("mMitigationModeScanRunnable:sendTicketFailed")
                                // The activity's own launching intent gets result kind -1 added to
                                // its existing extras and is sent back to the caller.
                                val intent = activity.intent
                                var extras = intent.extras
                                if (extras == null) {
                                    extras = Bundle()
                                }
                                //このアクティビティの結果を伝える
                                extras.putInt("order_scan_result_kind", -1)
                                intent.putExtras(extras)
                                activity.setResult(Activity.RESULT_OK, intent)
                                activity.finish()
                            }

                            override fun onSecondResult() { //注文成功時の処理
                                Logger.logError("mMitigationModeScanRunnable:sendTicketSuccess")
                            }
                        }
                    )
                }
            }
            // This runs right after the launch, so it can log before the coroutine has set the
            // fields or sent the order.
            Logger.logError("map.get(serial_id)--" + details["serial_id"])
        }
    } else if (!isBoostScanRunning) {
        isBoostScanRunning = true
        orderScanPaperBeaconError("BoostScan")
    }
}
