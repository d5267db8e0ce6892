/*
 * Runs Bluetooth LE scanning on its own worker thread and forwards each advertisement to a
 * ScanCallback2 listener. startScan resolves the adapter and starts the thread once. run then
 * polls once a second: it checks the adapter state, switches between scan windows and pauses set
 * by setScanTiming, and restarts the scan with rebuilt filters when needed. Filters come from the
 * stored AvailableDeviceRecord list, which createForeignScanFilters caches in availableDevices so
 * run can detect changes. stopScanning clears the running flag, stops the scan and interrupts the
 * thread; it, startScan and each polling step hold the object lock.
 */
package beacon.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import app.store.AvailableDeviceRecord;
import app.store.RealmProvider;
import app.dialog2.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BleScanner extends Thread {

    private Context context;
    private final ScanCallback2 listener;
    private BluetoothLeScanner leScanner;
    /**
     * Length of one polling cycle; the duty-cycle counters in run advance by this amount per
     * cycle, so window and pause lengths are in effect counted in whole cycles.
     */
    private final long pollIntervalMs = 1000L;
    /**
     * Longest time a non-legacy scan keeps running before run stops it, rebuilds the filters and
     * starts it again.
     */
    private final long rescanIntervalMs = 30000L;

    // only used by the legacy scan path
    private BluetoothAdapter.LeScanCallback leScanCallback;
    /**
     * Receiver for the non-legacy scanner; the same instance is passed to every startScan and
     * stopScan call, so each stop matches the scan that is running.
     */
    private ScanCallback scanCallback;

    /**
     * Filters passed to startScan; an empty list, as built below Android 8.1, applies no
     * filtering.
     */
    private List scanFilters;
    /**
     * Device records read when the filters were last built; run compares fresh reads against it to
     * decide on a restart. Stays null until createForeignScanFilters first runs.
     */
    private List availableDevices = null;
    private ScanSettings scanSettings;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * run reads running without the lock on each loop check; idle starts true and is never set
     * back, so startScan starts the thread at most once per instance.
     */
    private volatile boolean running = false, idle = true, legacyScan = false;
    /**
     * lastScanStartTime marks the last filter restart for the 30-second rule; idleCycles counts
     * legacy cycles for the extra pause.
     */
    private long lastScanStartTime = 0, idleCycles;

    // Scan controlling members
    private long scanWindowMs = 0, scanPauseMs = 0;

    /**
     * Creates a new instance ready for starting in a worker thread.
     *
     * @param context  the context that shall be used for scanning.
     * @param listener the listener that shall be notified on any events.
     */
    BleScanner(Context context, ScanCallback2 listener) {
        this.context = context;
        this.listener = listener;
        // Adapter and scanner may still be null here if the Bluetooth service is missing;
        // startScan and run call initScanner again.
        initScanner();
        createScanCallback();
    }

    /**
     * Resolves the adapter and the LE scanner lazily, filling each only while it is still null, so
     * repeated calls from startScan and run keep the objects built earlier. The scan settings use
     * low-latency mode.
     */
    private void initScanner() {
        if (bluetoothAdapter == null) {
            final Object btService = context.getSystemService(Context.BLUETOOTH_SERVICE);

            if (btService == null) {
                //if it is null then just return...
                return;
            }

            BluetoothManager btManager = (BluetoothManager) btService;
            bluetoothAdapter = btManager.getAdapter();
        }

        if (leScanner == null) {
            if (bluetoothAdapter != null) {
                leScanner = bluetoothAdapter.getBluetoothLeScanner();
                scanFilters = createScanFilters();

                ScanSettings.Builder builder = new ScanSettings.Builder();
                builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                scanSettings = builder.build();
            }
        }
    }

    /**
     * On API 27 and later, builds one filter on the advertised name plus one per stored device;
     * below that the list is empty and every advertisement is reported. Android delivers a result
     * that matches any one filter in the list.
     */
    private List createScanFilters() {
        boolean isNeedFilters = false;

        // Filters are used on Android 8.1 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            isNeedFilters = true;
        }

        Logger.info("Scanner createScanFilters SDK_INT|" + Build.VERSION.SDK_INT );
        Logger.info("Scanner createScanFilters isNeedFilters|" + isNeedFilters);
        List list = new ArrayList();

        if (isNeedFilters) {
            ScanFilter filter = new ScanFilter.Builder().setDeviceName("TGC").build();
            list.add(filter);

            List<ScanFilter> foreignScanFilters = createForeignScanFilters();
            list.addAll(foreignScanFilters);

        }

        Logger.info("Scanner createScanFilters list count|" + list.size());
        return list;
    }

    /**
     * Turns each stored record into a manufacturer-data filter and, as a side effect, caches the
     * full record list in availableDevices for the change check in run. Records with no filter
     * data, or whose data hexToBytes rejects, are skipped.
     */
    private List<ScanFilter> createForeignScanFilters() {
        List<ScanFilter> list = new ArrayList<>();
        // The new instance is not kept; the realm is read through the static
        // RealmProvider.getRealm() right after.
        new RealmProvider(context);
        availableDevices =
                AvailableDeviceRecord.getAllDevices(RealmProvider.getRealm());
        Logger.debug("Scanner createForeignScanFilters availableDeviceList|"
                + (availableDevices == null ? "null" : Arrays.toString(availableDevices.toArray())));
        if (availableDevices == null || availableDevices.size() == 0) {
            return list;
        }
        for (AvailableDeviceRecord availableDevice : (List<AvailableDeviceRecord>) availableDevices) {
            String filterData = availableDevice.getFilterData();
            if (filterData == null) {
                continue;
            }
            byte[] filterBytes = BeaconUtils.hexToBytes(filterData);
            if (filterBytes == null) {
                continue;
            }
            // Filter bytes are placed from index 2 and cut at 23 bytes, so at most 21 are used: 3
            // filter bytes fill indices 2 to 4, while 25 bytes keep only the first 21. Indices 0
            // and 1 and any unused tail keep a zero mask, and the used positions get the mask
            // value 0x01.
            final int maxDataLength = 23;
            byte[] advertisingData = new byte[maxDataLength];
            byte[] advertisingDataMask = new byte[maxDataLength];
            int j,
                    dataBeginningIndex = 2;
            for (int i = 0; i < filterBytes.length; i++) {
                j = i + dataBeginningIndex;
                if (j >= maxDataLength) {
                    break;
                }
                advertisingData[j] = filterBytes[i];
                advertisingDataMask[j] = 0x01; //set 1 to compare
            }

            // The stored id is read as hex, so "01AB" gives 427; a null or non-hex id throws
            // NumberFormatException out of this method.
            int manufacturerId = (int) Long.parseLong(availableDevice.getManufacturerId(), 16);

            Logger.debug("Scanner createForeignScanFilters|"
                    + manufacturerId
                    + "|"
                    + Arrays.toString(advertisingData)
                    + "|"
                    + Arrays.toString(advertisingDataMask)
            );

            ScanFilter filter = new ScanFilter.Builder().setManufacturerData(manufacturerId, advertisingData, advertisingDataMask).build();
            list.add(filter);
        }
        return list;
    }

    private void createScanCallback() {

        // Only single results reach the listener, as device, RSSI and raw record bytes; batched
        // results and start failures are only logged.
        scanCallback = new ScanCallback() {

            /**
             * Callback when a BLE advertisement has been found.
             *
             * @param callbackType Determines how this callback was triggered. Could be one of
             *                     <p>{@link ScanSettings#CALLBACK_TYPE_ALL_MATCHES},
             *                     <p>{@link ScanSettings#CALLBACK_TYPE_FIRST_MATCH} or
             *                     <p>{@link ScanSettings#CALLBACK_TYPE_MATCH_LOST}
             * @param result       A Bluetooth LE scan result.
             */

            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                if (listener == null) {
                    return;
                }
                int rssi = result.getRssi();
                final BluetoothDevice device = result.getDevice();
                final ScanRecord scanRecord = result.getScanRecord();
                final byte[] scanRecordBytes = scanRecord.getBytes();

                listener.onScanResult(device, rssi, scanRecordBytes);
            }


            /**
             * Callback when batch results are delivered.
             *
             * @param results List of scan results that are previously scanned.
             */
            @Override
            public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
                Logger.info("onBatchScanResults");
            }

            /**
             * Callback when scan could not be started.
             *
             * @param errorCode Error code (one of SCAN_FAILED_*) for scan failure.
             */
            @Override
            public void onScanFailed(int errorCode) {
                Logger.info("onScanFailed:" + errorCode);
            }

        };
    }

    /**
     * Starts the scanning in the thread.
     */
    public void startScan() {
        // The lock serialises this with stopScanning and with each polling step in run.
        synchronized (this) {
            // Get a bluetooth adapter
            initScanner();
            if (bluetoothAdapter == null) {
                // There is no bluetooth adapter
                BeaconUtils.writeDebugLog("TGCErrorCodeUnknown mBluetoothAdapter == null", "error");
                if (listener != null) {
                    listener.onStartFailed(ErrorCode.TGCErrorCodeUnknown);
                    listener.onStateChanged(ManagerState.TGCLanradorManagerStateStopped);
                }
                return;
            }
            // running is set before the idle check, so a call on an already started thread only
            // keeps it polling; a second start() would throw IllegalThreadStateException.
            running = true;
            if (!idle) {
                return;
            }
            idle = false;
            start();
        }
    }

    /**
     * Scan timing setup params
     *
     * @param windowMs scan window in msec
     * @param pauseMs  scan pause period in msecs
     */
    public void setScanTiming(long windowMs, long pauseMs) {
        // Both values default to 0, which turns duty cycling off; with both positive, run
        // alternates scanning and pausing as traced there. These fields are written without the
        // lock.
        scanWindowMs = windowMs;
        scanPauseMs = pauseMs;
    }


    /**
     * Stops the scanning.
     */
    public void stopScanning() {
        synchronized (this) {
            running = false;

            // Tell the BLE adapter to stop scanning

            try {
                // Any exception from stopping is logged instead of thrown, so the interrupt below
                // still happens.
                if (legacyScan) {
                    bluetoothAdapter.stopLeScan(leScanCallback);
                } else {
                    leScanner.stopScan(scanCallback);
                }
            } catch (Exception ex) {
                Logger.error("", ex);
                BeaconUtils.writeLibLog(Log.getStackTraceString(ex));
            }
            // The interrupt ends the worker's sleep with InterruptedException, which ends run's
            // outer loop.
            interrupt();
        }
    }

    @Override
    public void run() {
        boolean enabled = false, scanned = false;
        final long lowBandiwidthSleepInterval = 1000;
        long interval = 0;
        long windowRemains = 0, pauseRemains = 0;
        boolean doScann = true;

        // Each pass of this outer loop calls initScanner again. It repeats only after an
        // unexpected exception, so such a failure restarts the whole polling loop while running
        // stays true.
        while (doScann) {
            doScann = false;
            initScanner();
            try {
                int bluetoothState = 0;
                boolean scanRestarted = false;

                Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);

                while (running) {
                    interval = pollIntervalMs;


                    // If the Bluetooth is off, ignore this at this time and hope it's resolved later.
                    synchronized (this) {
                        // Checked again under the lock because stopScanning may have cleared it
                        // while this thread waited for the lock.
                        if (!running) {
                            break;
                        }
                        bluetoothState = bluetoothAdapter.getState();
                        enabled = bluetoothAdapter.isEnabled() && bluetoothState == BluetoothAdapter.STATE_ON;

                        // While Bluetooth is off, force a scan restart once it is back on.
                        if (!enabled) {
                            scanRestarted = false;
                        }


                        // Manage event processing
                        final ScanCallback2 eventListener = listener;
                        // onStarted is sent on every cycle, not only the first.
                        if (eventListener != null)
                            eventListener.onStarted();

                        scanned = false;
                        if (enabled) {

                            if (windowRemains < 0) {
                                windowRemains = 0;
                            }
                            if (pauseRemains < 0) {
                                pauseRemains = 0;
                            }

                            boolean doScan = true;

                            // windowRemains grows by 1000 per scanning cycle and pauseRemains per
                            // paused cycle. Pausing begins once the window is exceeded. With
                            // window 3000 and pause 2000, windowRemains reaches 4000 after four
                            // scanning cycles. Three paused cycles then raise pauseRemains to
                            // 3000, both reset, and scanning resumes. Each phase therefore lasts
                            // one cycle longer than its setting.
                            if ((scanPauseMs > 0)
                                    && (scanWindowMs > 0)
                                    && (windowRemains != 0) && (windowRemains > scanWindowMs)) {

                                if (pauseRemains <= scanPauseMs) {
                                    doScan = false;
                                } else {
                                    windowRemains = 0;
                                    pauseRemains = 0;
                                }
                            }

                            if (!doScan) {
                                pauseRemains += interval;

                                if (legacyScan) {
                                    scanned = true;
                                } else {
                                    try {
                                        leScanner.stopScan(scanCallback);
                                    } catch (Exception ex2) {
                                        Logger.error("", ex2);
                                    }
                                    scanned = true;
                                    // Clearing scanRestarted forces a fresh stop, filter build and
                                    // start at the next scanning cycle.
                                    scanRestarted = false;
                                }
                            } else {
                                windowRemains += pollIntervalMs;
                                // Start scanning and immediately mark the time.
                                if (legacyScan) {
                                    scanned = bluetoothAdapter.startLeScan(leScanCallback);
                                } else {
                                    {
                                        boolean availableDeviceChanged = false;

                                        // The stored records are read again on every scanning
                                        // cycle. List.equals compares them with the cached list
                                        // element by element, so a different size, a different
                                        // order or any unequal record counts as a change.
                                        new RealmProvider(context); //set realm
                                        List currentAvaliableDevieList =
                                                AvailableDeviceRecord.getAllDevices(RealmProvider.getRealm());
                                        if (!currentAvaliableDevieList.equals(availableDevices)) {
                                            availableDeviceChanged = true;
                                        }
                                        Logger.debug("Scanner run "
                                                + "availableDeviceChanged|"
                                                + currentAvaliableDevieList.size()
                                                + ","
                                                + (availableDevices == null ? "null" : availableDevices.size())
                                                + ","
                                                + availableDeviceChanged
                                        );

                                        // Restart the scan with fresh filters when needed
                                        if (!scanRestarted
                                                || ((Math.abs(lastScanStartTime - System.currentTimeMillis()) >= rescanIntervalMs)
                                                || availableDeviceChanged)) {
                                            // A restart happens when the scan was paused, when
                                            // Bluetooth was off, when the scan has not started
                                            // yet, every 30 seconds, or when the records changed.
                                            // Math.abs keeps the 30-second check working if the
                                            // clock moves backwards. On API 27 and later,
                                            // rebuilding the filters also refreshes
                                            // availableDevices.
                                            lastScanStartTime = System.currentTimeMillis();
                                            leScanner.stopScan(scanCallback);
                                            scanFilters = createScanFilters();
                                            leScanner.startScan(scanFilters, scanSettings, scanCallback);
                                            scanRestarted = true;
                                        }
                                        scanned = true;
                                    }
                                }
                            }
                        }

                        BeaconUtils.writeLibLog("bluetoothState:" + bluetoothState
                                + " isBluetoothEnable:" + enabled
                                + " isScanned:" + scanned);
                        // Cycles that scanned or paused, or that saw the adapter turning on, go to
                        // onScanError; the rest, such as cycles with Bluetooth off, go to
                        // onStartFailed.
                        if (scanned || bluetoothState == BluetoothAdapter.STATE_TURNING_ON) {
                            if (eventListener != null) {
                                eventListener.onScanError(ErrorCode.TGCErrorCodeBluetooth);
                            }
                        } else {
                            if (eventListener != null) {
                                eventListener.onStartFailed(ErrorCode.TGCErrorCodeBluetooth);
                            }
                        }


                    }
                    // Sleeping outside the lock lets startScan and stopScanning take it in the
                    // meantime; an interrupt during the sleep ends the thread.
                    Thread.sleep(interval);

                    // If running was cleared after the sleep ended, the listener hears onStopped
                    // here and the loop condition then exits.
                    if (!running) {
                        if (listener != null) {
                            listener.onStopped();
                        }
                    }

                    // Only the legacy path needs the per-cycle stop below; non-legacy scans keep
                    // running between cycles.
                    if (!enabled || !legacyScan) {
                        continue;
                    }

                    // Legacy scanning is stopped every cycle, with an extra pause every ten cycles.
                    synchronized (this) {
                        bluetoothAdapter.stopLeScan(leScanCallback);
                    }

                    // idleCycles reaches 10 on every tenth legacy cycle, which adds a further 1000
                    // ms sleep before counting starts again.
                    if (++idleCycles > 9) {
                        idleCycles = 0;
                        Thread.sleep(lowBandiwidthSleepInterval);
                    }
                }
            } catch (InterruptedException ex) {
                Logger.error("", ex);
                // An interrupt, as sent by stopScanning, ends the worker for good.
                doScann = false;
            } catch (Exception ex) {
                // Unexpected exceptions are logged here, and scanning starts over
                Logger.error("", ex);
                BeaconUtils.writeLibLog(Log.getStackTraceString(ex));
                // running is left as it was, so the next outer pass resumes polling unless a stop
                // was requested.
                doScann = true;
            } finally {
                // The scan is stopped whenever a pass ends, including before a restart after an
                // exception.
                try {
                    if (legacyScan) {
                        bluetoothAdapter.stopLeScan(leScanCallback);
                    } else {
                        leScanner.stopScan(scanCallback);
                    }
                } catch (Exception ex2) {
                    Logger.error("", ex2);
                    BeaconUtils.writeLibLog(Log.getStackTraceString(ex2));
                }
            }
        }
    }
}
