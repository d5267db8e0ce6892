/*
 * Starts a beacon scan only when a serial id already scanned matches one of the shop spot ids
 * passed in the fragment arguments. On a match it clears the scan state, turns on the beacon
 * manager's mitigation mode and schedules beaconScan on the main thread after a delay. Without a
 * match it goes to the paper-beacon error path. The handler stored on the fragment stops a second
 * call from scheduling another scan while one is set.
 */
package jp.lanrador.telvenex.ui.orderScan

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import beacon.util.LanraDorManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialog2.Logger

/**
 * スキャン開始処理
 */
internal fun OrderScanFragment.scanStart(s: FragmentActivity) {
    val bundle = arguments
    // If there are no arguments, the list is empty, so no match can be found.
    val spotIds: ArrayList<String>? =
        if (bundle != null) bundle.getStringArrayList("shop_spot_ids") else ArrayList()
    // The flag is reset first, so a match from an earlier call never carries over.
    spotMatched = false
    Logger.logError("■■■■shopSpotIDs.size:" + spotIds?.size)
    Logger.logError("■■■■mLanradorShopInfoList.size:" + scannedSerialIds?.size)
    scannedSerialIds?.also {
        if (it.size > 0 && spotIds != null && spotIds.size > 0) {
            for (spotID in spotIds) {
                for (scanSpotID in it) {
                    Logger.logError("spotID:" + spotID + ",scanSpotID:" + scanSpotID)
                    if (!TextUtils.isEmpty(scanSpotID) && scanSpotID == spotID) {
                        spotMatched = true
                        // This exits only the inner loop, and the outer loop keeps checking the
                        // other spot ids.
                        break
                    }
                }
            }
        }
    }
    Logger.logError("■■■■spotMatched--" + spotMatched)
    if (spotMatched) {
        resetScanState()
        if (spotTimeoutHandler == null) {
            LanraDorManager.getInstance(applicationContext).setMitigationMode(true)
            spotTimeoutRunnable = Runnable {
                CoroutineScope(Dispatchers.Main).launch {
                    beaconScan(s)
                }
            }
            spotTimeoutHandler = Handler(Looper.getMainLooper())
            // The delay is 10000 plus timeoutMs; with timeoutMs at 5000, beaconScan runs after
            // 15000 ms.
            spotTimeoutHandler!!.postDelayed(spotTimeoutRunnable!!, 10000 + timeoutMs)
        }
    } else {
        orderScanPaperBeaconError("PaperBeaconNormalScan")
    }
}
