/*
 * Restarts the Bluetooth adapter: it disables it, checks every second until it is off, then
 * enables it and checks until it is on, blocking the calling thread the whole time. After that,
 * sendingInProgress is cleared and onDone runs on the main thread.
 */
package jp.lanrador.telvenex.ui.orderScan

import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.dialog2.AppUtils
import app.dialog2.Logger

internal fun OrderScanFragment.toggleBluetooth(onDone: () -> Unit) {
    try {
        val adapter = AppUtils.getBluetoothAdapter(applicationContext)
        // 0 is PERMISSION_GRANTED. If there is no adapter or no permission, the restart is
        // skipped, but onDone still runs.
        if (adapter != null && ContextCompat.checkSelfPermission(applicationContext, "android.permission.BLUETOOTH_CONNECT") == 0) {
            adapter.disable()
            while (adapter.isEnabled) Thread.sleep(1000L)
            adapter.enable()
            while (!adapter.isEnabled) Thread.sleep(1000L)
        }
        CoroutineScope(Dispatchers.Main).launch {
            sendingInProgress = false
            onDone()
        }
    } catch (e: InterruptedException) {
        // Interruption only logs: sendingInProgress stays set and onDone is not called.
        Logger.error("", e)
    } catch (e: Exception) {
        // Other failures clear the flag and call onDone directly on the calling thread.
        Logger.error("", e)
        sendingInProgress = false
        onDone()
    }
}
