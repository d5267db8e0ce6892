/*
 * Receives scan start and stop, each raw advertisement with its device and signal strength,
 * errors, and manager state changes.
 */
package beacon.util;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙扫描回调接口
 */
public interface ScanCallback2 {
    void onStarted();
    void onStopped();
    void onStartFailed(ErrorCode errorCode);
    void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);
    void onScanError(ErrorCode errorCode);
    void onStateChanged(ManagerState state);
}
