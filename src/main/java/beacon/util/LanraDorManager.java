/*
 * Runs one shared manager that scans BLE beacons, turns scan results into access-log entries and
 * tag notifications, and sends the buffered logs to a server. start2 checks permissions and the
 * API key, may fetch master data through SyncTask, and starts BleScanner; each scan result becomes
 * a ScanTask on LanraDorExecutor, and that task calls back into bleCallback to check duplicates,
 * queue records, register logs and collect tags in scannedTags. NotifyThread (or MockNotifyTask in
 * debug mode) turns scannedTags into listener calls once per scan interval and then clears it. A
 * one-second loop on logThread saves logs, starts timed sends, clears caches, and repeats or drops
 * recorded errors. Server time is estimated as connectBaseTime plus the realtime elapsed since
 * connectElapsedTime, and most work only runs while the state is Starting.
 */
package beacon.util;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import app.db.ErrorLogCache;
import app.location.GpsStore;
import app.log.LogSendCallback;
import app.log.LogSender;
import app.log.LogSenderAlt;
import app.dialog2.Logger;
import app.db.LogWriter;
import app.store.RealmProvider;
import app.lanrador.api.ApiEndpoints;
import app.lanrador.api.DateUtils;
import app.lanrador.api.HttpRequestUtils;
import app.ads.AsyncRequestRunner;
import app.ads.SyncCallback;
import app.ads.SyncQueue;
import app.ads.SyncTask;
import app.wifi.WifiScanner;
import beacon.util.PermissionChecker.PermissionGroup;
import logupload.LogSink;
import logupload.PostCallback;
import logupload.ScanTask;
import lanrador.SpotLogRecord;
import lanrador.BeaconLogEntry;
import lanrador.BeaconRecord;

public class LanraDorManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile LanraDorManager instance;

    /**
     * Period of the logThread loop in ms; every elapsed counter in that loop grows by this amount
     * per tick.
     */
    private final long timerPeriod = 1000;

    private LocationManager locationManager;
    /**
     * Set only after requestLocationUpdates succeeds, so start and stop never register twice or
     * remove a listener that was never added.
     */
    private boolean locationUpdating;

    private Context context;
    private NotifyThread notifyThread;
    /**
     * Together with a non-null masterFetcher this blocks a second fetchMasterData while one is
     * pending; the fetch callback clears both.
     */
    private boolean fetchingMasterData;
    /**
     * Null until the first setState; isStarting compares only against the Starting state.
     */
    private ManagerState state;
    private LanradorListener listener;
    private LanraDorExecutor lanradorSender;
    private SyncQueue bleReceiver;
    private SyncTask masterFetcher;
    private WifiScanner wifiScanner;
    private BleScanner bleScanner;
    private TimerTask mockTagTask;
    private TimerTask mockNotifyTask;
    private Timer mockTagTimer;
    private Timer mockNotifyTimer;
    private final Object logsLock = new Object();
    private SharedPreferences prefs;
    /**
     * preserveLog swaps this for a fresh list under logsLock, so registerLog keeps appending to
     * the new list while the old one is written out.
     */
    private volatile List logs = new ArrayList();

    /**
     * Counts logs kept since the last send started; reaching logCountLimit starts a send, and the
     * send thread resets it to 0.
     */
    private volatile int logCount = 0;

    /**
     * Maps a string key to a list of LanraDor seen in the current interval; notifyScannedTags
     * reads it and then clears it.
     */
    private ConcurrentHashMap scannedTags = new ConcurrentHashMap();

    /**
     * loadSettings sets this from "log_interval" in seconds (default 300 gives 300000 ms); 0 turns
     * off timed sending in the tick loop.
     */
    private long logIntervalMs = 3000;
    private volatile long scanIntervalMs = 3000;
    /**
     * 0 turns off the refresh in onStarted; start2 replaces values at or below 0 with 24 hours for
     * its staleness check.
     */
    private volatile long masterUpdateIntervalMs = 1000 * 60 * 60 * 6; // 6h
    private volatile long fetchStartTime = -1;
    /**
     * expireMinute is in minutes and is used by isDuplicate; expireMinuteUnregister is already in
     * ms and is handed to each ScanTask.
     */
    private long expireMinute = 10;
    private long expireMinuteUnregister = 1000 * 60 * 10; // 10 min

    /**
     * Together these two fields give the estimated server clock: time = connectBaseTime +
     * (elapsedRealtime - connectElapsedTime). With a base of 12:00:00 set at elapsed 500000 ms, a
     * scan at elapsed 530000 ms is stamped 12:00:30. Both fields are always written as a pair.
     */
    private volatile long connectBaseTime = -1;
    private volatile long connectElapsedTime = -1;
    /**
     * Fallback when the "time_change_criteria" preference is absent; the preference is stored as a
     * string of milliseconds.
     */
    private final long timeChangeCriteria = 1000 * 60 * 1;// 1分
    /**
     * Starting at -1 makes the first scan result always run the once-a-minute timestamp check.
     */
    private volatile long lastCorrectionTime = -1;

    private LogSender logSender;
    private LogSenderAlt logSenderAlt;
    private Thread startThread;

    private int defaultRssi;
    /**
     * logCountLimit is both the count that triggers a send and the count passed to the senders.
     */
    private int logCountLimit = 1000;
    private int logCountBulk = 10000;

    private boolean mitigationMode;
    private boolean optimizationMode;
    /**
     * Chooses which entries registerLog keeps; loadSettings reads it from "send_only_tgc", with an
     * empty value meaning 1.
     */
    private int sendOnlyTgc = 1;

    /**
     * Holds first and last seen times for each active ErrorCode; recordError notifies only when an
     * entry is new, and the tick loop repeats or drops it later.
     */
    private EnumMap errorRecords = new EnumMap(ErrorCode.class);

    /**
     * Saves each location fix's time, latitude and longitude through GpsStore; the other callbacks
     * do nothing.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            long time = location.getTime();
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            GpsStore.saveGpsInfo(context, time, latitude, longitude);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * When a send finishes with a non-empty server time, the clock pair is moved to that time. If
     * it differs from the device clock by at least the criteria, the difference is broadcast.
     * Example: server 12:05:00 and device 12:03:00 give +120000 ms, which is at least 60000, so
     * 120000 is broadcast.
     */
    LogSendCallback sendCallback = new LogSendCallback() {
        @Override
        public void onSendFinished(String nextConnectTime) {
            if (TextUtils.isEmpty(nextConnectTime)) {
                return;
            }
            connectBaseTime = DateUtils.parseDateToMillis(nextConnectTime, "yyyyMMddHHmmss");
            connectElapsedTime = SystemClock.elapsedRealtime();

            // Formatting and re-parsing drops the milliseconds, so both sides of the comparison
            // have second precision.
            final long currentTime = DateUtils.parseDateToMillis(DateUtils.formatNow("yyyyMMddHHmmss"), "yyyyMMddHHmmss");
            // The criteria is parsed from a stored string, so a non-numeric value throws
            // NumberFormatException out of this callback.
            long timeChangeCriteria2 = Long.parseLong(prefs.getString("time_change_criteria", timeChangeCriteria + ""));
            if (Math.abs(connectBaseTime - currentTime) >= timeChangeCriteria2) {
                broadcastTimeChange(connectBaseTime - currentTime);
            }
            Logger.debug("LogSendHandler sendFinish mConnectBaseTime: " + connectBaseTime);
        }
    };

    /**
     * Keeps only the application context for this long-lived singleton. It sets the clock to
     * device time and starts the tick loop at once, so the loop runs before start2 is ever called.
     */
    private LanraDorManager(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("lanrador_pref", Context.MODE_PRIVATE);
        Object locationServiceObj = this.context.getSystemService(Context.LOCATION_SERVICE);
        if (locationServiceObj != null) {
            this.locationManager = (LocationManager) locationServiceObj;
        }
        resetConnectBaseTime();
        startLogThread();
    }

    /**
     * value is server time minus device time in ms, so it is positive when the server is ahead.
     */
    private void broadcastTimeChange(long value) {
        Intent intent = new Intent("jp.lanrador.bleservice.intent.action.DETECT_TIME_CHANGE");
        intent.putExtra("value", value);
        context.sendBroadcast(intent);
    }

    /**
     * Only a send thread in the RUNNABLE state blocks a new one; a thread that is sleeping,
     * waiting or blocked on a monitor does not. The send thread resets the counters, writes the
     * in-memory logs through LogWriter, and then runs both senders with the same count.
     */
    private void startSendingLogs(final int count) {
        if (startThread != null && startThread.getState() == Thread.State.RUNNABLE) {
            return;
        }
        startThread = new Thread(new Runnable() {
            @Override
            public void run() {

                if (logSender == null) {
                    logSender = new LogSender(context, sendCallback);
                }
                // Resetting both counters here starts a new count and a new timer interval, so
                // registerLog and the tick loop do not retrigger right away.
                logElapsedMs = 0;
                logCount = 0;
                preserveLog();
                logSender.send(count);

                // The alternate sender gets no callback, so its result never moves the server
                // clock.
                if (logSenderAlt == null) {
                    logSenderAlt = new LogSenderAlt(context, null);
                }
                logSenderAlt.send(count);
            }
        });
        startThread.start();
    }

    /**
     * The LogSink that each ScanTask calls back into: it reports activity, queues records, decides
     * duplicates, keeps logs, and turns known beacons into tags.
     */
    private LogSink bleCallback = new LogSink() {

        @Override
        public boolean isActive() {
            return isStarting();
        }

        @Override
        public void saveRecord(final BeaconLogEntry logEntry) {
            // With no network the entry is dropped and a master-data error is recorded in its
            // place.
            if (!BeaconUtils.isNetworkConnected(context)) {
                recordError(ErrorCode.TGCErrorCodeMasterDataFailedUpdate);
                return;
            }
            // Created lazily if startBle has not created it yet.
            if (bleReceiver == null) {
                bleReceiver = new SyncQueue(context, bleCallback);
            }

            bleReceiver.enqueue(logEntry, new SyncCallback() {
                @Override
                public void onResult(boolean success, String message, int statusCode,
                                     BeaconRecord record, BeaconLogEntry logEntry) {
                    // On success the settings and the clock are reloaded from preferences, with
                    // the clock using "cur_dt" when it is present.
                    if (success) {
                        loadSettings();
                        loadConnectBaseTime();
                    } else {
                        // 注：ERROR 400は無視する
                        if (statusCode == 400) {
                            return;
                        }
                        // Failures seen after leaving the Starting state are not recorded.
                        if (!isStarting())
                            return;
                        // Message "1" means an unregistered key and also clears "has_access_uuid";
                        // any other non-empty message is reported as a database error, and an
                        // empty one as a failed master update.
                        ErrorCode err = ErrorCode.TGCErrorCodeMasterDataFailedUpdate;
                        if (TextUtils.isEmpty(message)) {
                            err = ErrorCode.TGCErrorCodeMasterDataFailedUpdate;
                        } else if (message.equals("1")) {
                            recordError(ErrorCode.TGCErrorCodeAPIKeyNotRegistered);
                            prefs.edit().putBoolean("has_access_uuid", false).apply();
                            return;
                        } else {
                            err = ErrorCode.TGCErrorCodeDatabase;
                        }
                        recordError(err);
                    }
                }
            });
        }

        @Override
        public boolean isDuplicate(BeaconRecord record, long timeStamp) {
            if (record == null) {
                return false;
            }
            if (!BeaconUtils.isNetworkConnected(context)) {
                return true;
            }
            // The record's yyyyMMddHHmmss value is parsed as a date and expireMinute is added in
            // milliseconds. With the default 10, a record stays a duplicate for ten minutes, also
            // across an hour or day boundary.
            long expire = expireMinute * 60 * 1000;
            long rawTimeStamp = record.getTimestamp();
            // True means the scan falls inside the record's expiry window and is treated as a
            // duplicate. A record stamped 0 (cur_dt unparsable) is never a duplicate.
            boolean sameInterval = rawTimeStamp != 0 && (DateUtils.parseDateToMillis(String.valueOf(rawTimeStamp), "yyyyMMddHHmmss") + expire) >= timeStamp / 1000 * 1000;
            return sameInterval;
        }

        @Override
        public void saveResult(BeaconLogEntry logEntry, BeaconRecord record) {
            registerLog(logEntry, record);
        }

        @Override
        public void markExisting(BeaconRecord record, String scanTime, int rssi) {
            if (!isStarting()) {
                return;
            }

            DistanceLevel distanceLevel = BeaconUtils.levelForRssi(rssi, context);
            LanraDor beacon = LanraDor.fromRaw(record, rssi, distanceLevel);
            beacon.setExtraInfo(scanTime);
            int criteriaRssi = 0;
            switch (beacon.getTgcType()) {
                case TGCTypePaperBeacon:
                    try {
                        Logger.debug("mitigation mMitigationMode:" + mitigationMode);
                        // Paper beacons read their threshold from preferences, using the loose key
                        // in mitigation mode. If that value does not parse, the record's own RSSI
                        // is used.
                        criteriaRssi = Integer.parseInt(mitigationMode ? prefs.getString("paperbeacon_rssi_loose", "-59") : prefs.getString("paperbeacon_rssi", "-59"));
                        Logger.debug("mitigation criteriaRssi:" + criteriaRssi);
                    } catch (Exception e) {
                        Logger.error("", e);
                        try {
                            criteriaRssi = Integer.parseInt(record.getRssi());
                        } catch (NumberFormatException e2) {
                            Logger.error("", e);
                        }
                    }

                    break;
                default:
                    // Other types use the record's RSSI, or defaultRssi when it is empty.
                    if (TextUtils.isEmpty(record.getRssi())) {
                        criteriaRssi = defaultRssi;
                    } else {
                        try {
                            criteriaRssi = Integer.parseInt(record.getRssi());
                        } catch (NumberFormatException e) {
                            Logger.error("", e);
                        }
                    }
                    break;
            }
            // 0 means no threshold was found, including when parsing failed, so defaultRssi
            // applies.
            if (criteriaRssi == 0) {
                criteriaRssi = defaultRssi;
            }

            SpotLogRecord.ValidationResult result = SpotLogRecord.validate(beacon);
            Logger.debug("LanraDorManager notifyLanraDor validated |" + record.getBeaconId() + "|" + result.isValid());

            // Rejected beacons are stamped with the device time and cached in ErrorLogCache
            // instead of being reported.
            if (!result.isValid()) {
                String time = DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
                SpotLogRecord logRecord = SpotLogRecord.createFromSpot(time, record, beacon, SpotLogRecord.Source.NOTIFY_LANRADOR, result);
                ErrorLogCache.getInstance().add(logRecord);
                return;
            }

            // Example: with a threshold of -59, an RSSI of -55 passes and -70 does not.
            if (criteriaRssi <= rssi) {
                if (beacon.getTgcType() != BeaconType.TGCTypePaperBeacon) {
                    String spotid = record.getBeaconId();
                    List beacons;
                    // Here entries are keyed by lanrador id. addScannedTag keys by spot id plus
                    // entity number.
                    synchronized (LanraDorManager.this) {
                        if ((beacons = (List) scannedTags.get(spotid)) == null) {
                            beacons = new ArrayList();
                        }
                        beacons.add(beacon);
                        scannedTags.put(spotid, beacons);
                    }
                }
                if (listener != null) {
                    listener.onTagFound(beacon);
                }
            }
        }

    };

    /**
     * Reads tuning values from string preferences. default_rssi is parsed outside the try, so a
     * bad value throws out of loadSettings. A parse failure inside the first try leaves the fields
     * set before it updated and the rest unchanged. expire_minute_unregister 10 becomes 600000 ms.
     */
    private void loadSettings() {
        defaultRssi = Integer.parseInt(prefs.getString("default_rssi", "-99"));
        try {
            int intervalSec = Integer.parseInt(prefs.getString("log_interval", "300"));
            logIntervalMs = 1000 * intervalSec;
            logCountLimit = Integer.parseInt(prefs.getString("log_count", "1000"));
            logCountBulk = Integer.parseInt(prefs.getString("log_count_bulk", "10000"));
        } catch (Exception e) {
            Logger.error("", e);
        }
        String sendOnlyTgcStr = prefs.getString("send_only_tgc", "1");
        try {
            sendOnlyTgc = TextUtils.isEmpty(sendOnlyTgcStr) ? 1 : Integer.parseInt(sendOnlyTgcStr);
        } catch (Exception e) {
            Logger.error("", e);
        }
        expireMinute = prefs.getLong("expire_minute", 10);
        expireMinuteUnregister = 60 * prefs.getLong("expire_minute_unregister", 10) * 1000;
    }

    /**
     * Used by the mock tag task. The key joins the spot id and entity number as text, so spot "A1"
     * with entity 3 gives "A13". It then reports the tag to the listener right away.
     */
    private synchronized void addScannedTag(LanraDor beacon) {
        String key = beacon.getSpotId() + beacon.getEntityNumber();

        List beacons;
        if ((beacons = (List) scannedTags.get(key)) == null) {
            beacons = new ArrayList();
        }
        beacons.add(beacon);
        scannedTags.put(key, beacons);
        if (listener != null) {
            listener.onTagFound(beacon);
        }
    }

    /**
     * Looks up the "lanrador" array resource; if it is missing, the state becomes Suspend and a
     * debug-data error is sent. Old timers are cancelled before new ones are scheduled, so
     * repeated debug starts do not stack timers.
     */
    private void startMockMode() {
        int resId = context.getResources().getIdentifier("lanrador", "array", context.getPackageName());
        if (resId == 0) {
            setState(ManagerState.TGCLanradorManagerStateSuspend);
            notifyError(ErrorCode.TGCErrorCodeDebugDataInvalid);
            return;
        }
        List mockBeacons = BeaconUtils.loadBeaconsFromResources(context, resId);
        cancelTimerTasks();
        scheduleTimers(mockBeacons);
        setState(ManagerState.TGCLanradorManagerStateStarting);
    }

    /**
     * Mock tags are added every 2000 ms and notifications run every scanIntervalMs, both starting
     * at once. The notify period is fixed when scheduled, because setScanInterval only updates
     * notifyThread.
     */
    private void scheduleTimers(List mockBeacons) {
        mockTagTask = new MockTagTask(context, mockBeacons);
        Timer timer = new Timer();
        mockTagTimer = timer;
        timer.scheduleAtFixedRate(mockTagTask, 0, 2000);

        mockNotifyTask = new MockNotifyTask();
        Timer timer2 = new Timer();
        mockNotifyTimer = timer2;
        timer2.scheduleAtFixedRate(mockNotifyTask, 0, scanIntervalMs);
    }

    /**
     * The context is used only by the first call, which builds the instance; later calls return
     * that instance.
     */
    public static LanraDorManager getInstance(Context context) {
        if (LanraDorManager.instance == null) {
            synchronized (LanraDorManager.class) {
                if (LanraDorManager.instance == null) {
                    LanraDorManager.instance = new LanraDorManager(context);
                }
            }
        }
        return LanraDorManager.instance;
    }

    /**
     * Runs only in optimization mode, and the listener is attached only when the scanner is first
     * created. A frequency inside the range sets BLE scan timing to 3000/3000 and cancels any
     * pending master fetch through startMasterFetchThread; any other frequency sets it to 0/0.
     */
    private void startWifiScan() {
        if (!optimizationMode) {
            return;
        }
        if (wifiScanner == null) {
            wifiScanner = new WifiScanner(this.context);
            wifiScanner.setListener(new WifiScanner.FrequencyCallback() {
                @Override
                public void onFrequency(int freq) {
                    Logger.info("Wi-Fi frequency: " + freq);
                    if (bleScanner != null) {
                        // 周波数帯がしきい値の範囲内であればBluetoothを逓減
                        if (freq >= 2401 && freq <= 2495) {
                            bleScanner.setScanTiming(3000L, 3000L);
                            startMasterFetchThread();
                        } else {
                            bleScanner.setScanTiming(0L, 0L);
                        }
                    }
                }
            });
        }
        wifiScanner.startScan();
    }

    /**
     * Setting the same state again is a no-op, so the listener sees only real changes. An
     * exception from the listener is logged and recorded as an unknown error.
     */
    private void setState(ManagerState state) {
        try {
            if (this.state == state) {
                return;
            }
            this.state = state;
            if (listener != null) {
                listener.onStateChanged(state);
            }
        } catch (Exception e) {
            Logger.error("", e);
            BeaconUtils.writeDebugLog(Log.getStackTraceString(e), "error");
            recordError(ErrorCode.TGCErrorCodeUnknown);
        }
    }

    private void notifyError(ErrorCode error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Runs under the manager's monitor. Lost tags are worked out first, then the updated tags are
     * picked from the same map, and only then is the map cleared so the next interval starts
     * empty.
     */
    private synchronized void notifyScannedTags() {
        try {
            Logger.debug("notifyScannedTagcasts");
            List lostTags = BeaconUtils.assignDistanceLevels(scannedTags, context);
            if (listener != null) {
                listener.onTagsLost(lostTags);
            }
            List updatedTags = BeaconUtils.pickBeaconsByRssi(context, scannedTags);
            if (listener != null) {
                listener.onTagsUpdated(updatedTags);
            }

            scannedTags.clear();

            // Update location access
            if (BeaconUtils.isLocationEnabled(context)) {
                removeErrorRecord(ErrorCode.TGCErrorCodeLocationAccess);
            } else {
                recordError(ErrorCode.TGCErrorCodeLocationAccess);
            }
        } catch (Exception e) {
            Logger.error("", e);
            BeaconUtils.writeDebugLog(Log.getStackTraceString(e), "error");
            recordError(ErrorCode.TGCErrorCodeUnknown);
        }
    }

    /**
     * Does nothing while a fetch is pending. hadError is true only for the refresh from onStarted.
     * isBackground skips the Preparing state and counts as running when the result comes back.
     * Results are reported through notifyError directly, so the tick loop does not repeat them.
     */
    private void fetchMasterData(final boolean hadError, final boolean isBackground) {
        if (fetchingMasterData || masterFetcher != null) {
            return;
        }

        fetchStartTime = System.currentTimeMillis();
        masterFetcher = new SyncTask(new PostCallback() {
            @Override
            public void onResult(boolean success, String message, int statusCode) {
                // Update flag
                fetchingMasterData = false;
                masterFetcher = null;

                // Update state based on result
                boolean dataExists = !TextUtils.isEmpty(prefs.getString("lastupdate", null));
                // Same as isBackground || isStarting().
                boolean isRunning = isBackground ? isBackground : isStarting();
                // An unregistered key ends the whole session through stop().
                if (message != null && message.equals("1")) {
                    notifyError(ErrorCode.TGCErrorCodeAPIKeyNotRegistered);
                    prefs.edit().putBoolean("has_access_uuid", false).apply();
                    stop();
                    return;
                } else if (success) {
                    // A successful fetch moves an idle manager that is not stopped to Prepared,
                    // reloads the clock and settings, and starts a send when the manager is not
                    // running.
                    if (!isRunning && state != ManagerState.TGCLanradorManagerStateStopped) {
                        setState(ManagerState.TGCLanradorManagerStatePrepared);
                    }
                    loadConnectBaseTime();
                    String latestSdkVer = prefs.getString("latest_sdk_version", null);
                    if (!TextUtils.isEmpty(latestSdkVer) && !latestSdkVer.equals("3.2.4")) {
                        Log.i("LANRADOR-SDK", "Version " + latestSdkVer + " of LANRADOR-SDK is now available");
                    }
                    loadSettings();
                    // Start sending logs
                    if (!isRunning) {
                        startSendingLogs(logCountLimit);
                    }
                    return;
                } else if (!isRunning && state != ManagerState.TGCLanradorManagerStateStopped) {
                    // A failed fetch falls back to Prepared when stored master data exists, and to
                    // Suspend otherwise.
                    setState(dataExists ? ManagerState.TGCLanradorManagerStatePrepared : ManagerState.TGCLanradorManagerStateSuspend);
                }

                // First fetch without any stored data: report network or database error
                if (!hadError && !dataExists) {
                    if (statusCode != 200) {
                        notifyError(ErrorCode.TGCErrorCodeNetwork);
                        return;
                    }
                    notifyError(ErrorCode.TGCErrorCodeDatabase);
                    return;
                }
                notifyError(ErrorCode.TGCErrorCodeMasterDataFailedUpdate);
            }
        });
        // masterFetcher is assigned before execute, so the guard already sees a pending fetch.
        masterFetcher.execute(context);
        fetchingMasterData = true;

        if (!isBackground) {
            setState(ManagerState.TGCLanradorManagerStatePreparing);
        }
    }

    /**
     * A null error is ignored. A new error is reported at once; a repeat only moves lastSeen
     * forward, and the tick loop decides later whether to report it again.
     */
    private void recordError(ErrorCode error) {
        if (error == null) {
            return;
        }

        long now = System.currentTimeMillis();
        ErrorRecord entry = (ErrorRecord) errorRecords.get(error);
        if (entry == null) { // new error
            notifyError(error);
            entry = new ErrorRecord();
            entry.firstSeen = now;
        }
        entry.lastSeen = now;
        errorRecords.put(error, entry);
    }

    /**
     * Swaps the list under the lock and writes the old one outside it, so registerLog is not held
     * up by the database insert. It also resets the 10-second preserve timer.
     */
    private void preserveLog() {
        preserveElapsedMs = 0;

        Logger.info("preserveLog　Log size:" + logs.size());

        List saved;
        synchronized (logsLock) {
            saved = logs;
            logs = new ArrayList();
        }
        LogWriter.getInstance(context).insertLogs(saved);
    }

    /**
     * Filters by sendOnlyTgc: 0 keeps all entries, 1 and any unknown value keep class name "TGC",
     * 2 keeps entries with a record, 3 to 5 keep one beacon type each, and 999 keeps none. Only
     * kept entries are counted. With a limit of 1000, the 1000th kept entry starts a send.
     */
    private void registerLog(BeaconLogEntry logEntry, BeaconRecord beacon) {
        boolean sendLog = false;
        BeaconType tgcType = null;
        if (beacon != null) {
            tgcType = BeaconUtils.parseBeaconType(beacon.getBeaconType());
        }

        Logger.debug("LanraDorManager registerLog sendOnlyTgc:" + sendOnlyTgc + "|tgcType:" + tgcType);

        switch (sendOnlyTgc) {
            case 0:
                sendLog = true;
                break;
            case 1:
                sendLog = logEntry.getClName().equals("TGC");
                break;
            case 2:
                sendLog = beacon != null;
                break;
            case 3:
                sendLog = tgcType == BeaconType.TGCTypeLEDBeacon;
                break;
            case 4:
                sendLog = tgcType == BeaconType.TGCTypePaperBeacon;
                break;
            case 5:
                sendLog = tgcType == BeaconType.TGCTypeSensorBeacon;
                break;
            case 999:
                sendLog = false;
                break;
            default:
                sendLog = logEntry.getClName().equals("TGC");
                break;
        }
        Logger.debug("LanraDorManager registerLog sendLog:" + sendLog);

        if (!sendLog) {
            return;
        }
        logCount++;
        if (logEntry != null) {
            Logger.debug("registerLog|" + logEntry.getSpotId());
        }

        synchronized (logsLock) {
            logs.add(logEntry);
        }
        if (logCount >= logCountLimit) {
            Logger.debug("LanraDorManager registerLog Send Access Log executed by count: " + logCount);
            startSendingLogs(logCountLimit);
        }
    }

    private void removeErrorRecord(ErrorCode error) {
        if (error == null) {
            return;
        }
        errorRecords.remove(error);
    }

    /**
     * Enable/disable mitigation mode
     */
    public void setMitigationMode(boolean mode) {
        // Honored only when the "access_uuid" preference is true; the mode picks which
        // paper-beacon threshold key markExisting reads.
        boolean accessUuid = this.prefs.getBoolean("access_uuid", false);
        Logger.debug("Is allow access setMitigationMode your application:" + accessUuid);
        if (!accessUuid) {
            Logger.warn("Your application can't access setMitigationMode");
            return;
        }
        mitigationMode = mode;
    }

    public void setScanInterval(long milliseconds) {
        // Clamps to 1000–60000 ms and reports the adjustment, so 500 becomes 1000 and 90000
        // becomes 60000. Location updates and mock timers pick up the new value only on their next
        // start.
        if ((milliseconds < 1000) || (milliseconds > 60000)) {
            milliseconds = milliseconds < 1000 ? 1000 : 60000;
            notifyError(ErrorCode.TGCErrorCodeInvalidScanInterval);
        }
        synchronized (this) {
            this.scanIntervalMs = milliseconds;
            if (notifyThread != null) {
                notifyThread.setInterval(milliseconds);
            }
        }
    }

    /**
     * Starts the manager. In debug mode mock tags from the "lanrador" array resource are used.
     */
    public void start2(final String apiKey, final boolean isDebugMode, final boolean fetchMaster, LanradorListener newListener) {
        // The listener is replaced even when a later check returns early.
        if (newListener == null) {
            return;
        }
        listener = newListener;
        // Returns early when preparation is already under way and no master fetch is asked for, or
        // when already Starting and a fetch or debug start is asked for.
        if ((state == ManagerState.TGCLanradorManagerStatePreparing && !fetchMaster)
                || (isStarting() && (fetchMaster || isDebugMode))) {
            return;
        }
        if (!PermissionChecker.hasPermissions(context, PermissionGroup.START)) {
            notifyError(ErrorCode.TGCErrorCodePermissionDenied);
            return;
        }
        if (optimizationMode
                && !PermissionChecker.hasPermissions(context, PermissionGroup.OPTIMIZATION_MODE)) {
            notifyError(ErrorCode.TGCErrorCodePermissionDenied);
            return;
        }

        if (isDebugMode) {
            setState(ManagerState.TGCLanradorManagerStatePrepared);
            startMockMode();
            return;
        }

        if (TextUtils.isEmpty(apiKey)) {
            notifyError(ErrorCode.TGCErrorCodeAPIKeyNotRegistered);
            return;
        }

        // Fetches unless the state is Prepared and fetchMaster is set. When the stored SDK version
        // matches and fetchMaster is set, it refetches only when no data is stored or the last
        // read is older than the interval: with a 6 h interval, a read 7 h ago fetches and one 2 h
        // ago does not.
        boolean shouldFetch = state != ManagerState.TGCLanradorManagerStatePrepared || !fetchMaster;
        if (shouldFetch) {
            String lastSdkVer = prefs.getString("last_sdk_ver", null);
            if (lastSdkVer != null && lastSdkVer.equals("3.2.4")) {
                if (fetchMaster) {
                    boolean dataExists = !TextUtils.isEmpty(prefs.getString("lastupdate", null));
                    long lastRead = prefs.getLong("master_read_time", 0L);
                    long checkInterval = masterUpdateIntervalMs <= 0 ? 1000 * 60 * 60 * 24 : masterUpdateIntervalMs;
                    long elapsed = Math.abs(System.currentTimeMillis() - lastRead);
                    shouldFetch = !dataExists || (elapsed >= checkInterval);
                }
            } else {
                // A different or missing stored version drops "lastupdate", so later checks treat
                // master data as absent.
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("lastupdate");
                editor.putString("last_sdk_ver", "3.2.4");
                editor.apply();
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("apiKey", apiKey);
            // Removing "cur_dt" makes loadConnectBaseTime fall back to device time until a new
            // value is stored.
            editor.remove("cur_dt");
            editor.apply();
        }
        final boolean _shouldFetch = shouldFetch;
        // The rest runs in the Runnable given to prepareUuid: with fetchMaster the settings load
        // and BLE starts; then it either fetches, in background mode when already Starting, or
        // just starts a send.
        HttpRequestUtils.prepareUuid(context, new Runnable() {
            @Override
            public void run() {
                if (fetchMaster) {
                    loadSettings();
                    startBle();
                }
                if (_shouldFetch) {
                    fetchMasterData(false, isStarting() ? true : fetchMaster);
                } else {
                    startSendingLogs(logCountLimit);
                }
            }
        });
    }

    /**
     * Needs the BLE system feature and does nothing while Starting. The old queue and executor are
     * cleared and shut down before new ones replace them. The scanner, location, notify thread and
     * Wi-Fi all start on a new thread that holds the manager's monitor.
     */
    public void startBle() {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Logger.info("BLE Unsupported");
            return;
        }
        if (isStarting()) {
            return;
        }

        if (bleReceiver != null) {
            bleReceiver.cleanUp();
            bleReceiver.shutdown();
        }
        if (lanradorSender != null) {
            lanradorSender.clearData();
            lanradorSender.shutdown();
        }

        bleReceiver = new SyncQueue(context, bleCallback);
        lanradorSender = new LanraDorExecutor(context);

        // Start in background
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (LanraDorManager.this) {
                    fetchStartTime = System.currentTimeMillis();
                    startLocationUpdates();

                    setState(ManagerState.TGCLanradorManagerStateStarting);
                    // A new scanner is built only when there is none or the old one has
                    // terminated.
                    if (bleScanner == null || bleScanner.getState() == Thread.State.TERMINATED) {
                        bleScanner = new BleScanner(context, new ScanCallback2() {

                            @Override
                            public void onStarted() {
                                // Update master
                                if (masterUpdateIntervalMs != 0
                                        && Math.abs(fetchStartTime - System.currentTimeMillis()) >= masterUpdateIntervalMs) {
                                    fetchMasterData(true, true);
                                }
                            }

                            @Override
                            public void onStopped() {
                            }

                            @Override
                            public void onScanError(ErrorCode error) {
                                // A scan error clears that code's record instead of recording it.
                                removeErrorRecord(error);
                            }

                            @Override
                            public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                // Estimated server time of this result, taken from the clock pair.
                                long timeStamp = connectBaseTime + (elapsedRealtime - connectElapsedTime);

                                BeaconUtils.writeLibLog("timeStamp:" + DateUtils.formatDate(timeStamp, "yyyyMMddHHmmss")
                                        + " mConnectBaseTime:" + DateUtils.formatDate(connectBaseTime, "yyyyMMddHHmmss")
                                        + " elapsedRealtime:" + elapsedRealtime
                                        + " mConnectElapsedDeviceTime:" + connectElapsedTime);

                                // Check the time stamp at most once a minute
                                if (Math.abs(System.currentTimeMillis() - lastCorrectionTime) >= 1000 * 60) {
                                    lastCorrectionTime = System.currentTimeMillis();
                                    // A timestamp at or below this fixed threshold resets the
                                    // clock pair to device time and uses that in its place.
                                    if (timeStamp <= 31503600) {
                                        resetConnectBaseTime();
                                        timeStamp = connectBaseTime;
                                        BeaconUtils.writeLibLog("Correction timeStamp:" + DateUtils.formatDate(timeStamp, "yyyyMMddHHmmss"));
                                    }
                                }
                                // Each result is passed with its timestamp, bleCallback, and the
                                // unregister expiry in ms.
                                lanradorSender.queryData(new ScanTask(context, device, rssi, scanRecord,
                                        timeStamp, bleCallback, expireMinuteUnregister));
                            }

                            @Override
                            public void onStartFailed(ErrorCode error) {
                                recordError(error);
                            }

                            @Override
                            public void onStateChanged(ManagerState newState) {
                                setState(newState);
                            }
                        });
                    }
                    bleScanner.startScan();

                    // Start notify thread
                    if (notifyThread == null || notifyThread.getState() == Thread.State.TERMINATED) {
                        notifyThread = new NotifyThread();
                        notifyThread.setInterval(scanIntervalMs);
                    }
                    notifyThread.startOnce();

                    // Start Wi-Fi scanner
                    startWifiScan();
                }
            }
        }).start();
    }

    public void stop() {
        // The queue and executor are cleared even when already stopped. The state is set to
        // Stopped before the logs are saved, so a second call returns after cleanup. Scanning,
        // location, mock timers, notify thread and Wi-Fi are stopped on a new thread under the
        // manager's monitor.
        if (bleReceiver != null) {
            bleReceiver.cleanUp();
            bleReceiver.shutdown();
        }
        if (lanradorSender != null) {
            lanradorSender.clearData();
            lanradorSender.shutdown();
        }

        if (state == ManagerState.TGCLanradorManagerStateStopped) {
            return;
        }
        setState(ManagerState.TGCLanradorManagerStateStopped);
        preserveLog();

        // Start in background
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (LanraDorManager.this) {
                    stopLocationUpdates();
                    cancelTimerTasks();
                    try {
                        if (bleScanner != null) {
                            bleScanner.stopScanning();
                        }
                        if (notifyThread != null) {
                            notifyThread.stopThread();
                        }
                        if (wifiScanner != null) {
                            wifiScanner.stop();
                        }
                    } catch (InterruptedException e) {
                        Logger.error("", e);
                    }
                }
            }
        }).start();
    }

    /**
     * Cancels both mock tasks and both timers, then nulls the fields so the next mock start builds
     * fresh ones.
     */
    private void cancelTimerTasks() {
        if (mockTagTask != null) {
            mockTagTask.cancel();
        }
        if (mockNotifyTask != null) {
            mockNotifyTask.cancel();
        }
        if (mockTagTimer != null) {
            mockTagTimer.cancel();
        }
        if (mockNotifyTimer != null) {
            mockNotifyTimer.cancel();
        }
        mockTagTimer = null;
        mockNotifyTimer = null;
        mockTagTask = null;
        mockNotifyTask = null;
    }

    public boolean isStarting() {
        return state == ManagerState.TGCLanradorManagerStateStarting;
    }


    /**
     * Passes this device's UUID to the callback, or an error code.
     */
    public void getUuid(final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (!PermissionChecker.hasPermissions(context, PermissionGroup.LANRADOR_UUID)) {
            callback.onError(ErrorCode.TGCErrorCodePermissionDenied);
            return;
        }
        String apiKey = prefs.getString("apiKey", "");
        if (TextUtils.isEmpty(apiKey)) {
            callback.onError(ErrorCode.TGCErrorCodeAPIKeyNotRegistered);
            prefs.edit().putBoolean("has_access_uuid", false).apply();
            return;
        }

        HttpRequestUtils.prepareUuid(context, new Runnable() {
            @Override
            public void run() {
                if (!BeaconUtils.isNetworkConnected(context)) {
                    if (prefs.getBoolean("has_access_uuid", false)) {
                        final String uuidStr = HttpRequestUtils.getUuidString(context);
                        callback.onResult(uuidStr);
                    } else {
                        callback.onError(ErrorCode.TGCErrorCodeNetwork);
                    }
                } else {
                    new AsyncRequestRunner(context, new PostCallback() {

                        @Override
                        public void onResult(boolean success, String message, int statusCode) {
                            if (message != null && message.equals("1")) {
                                callback.onError(ErrorCode.TGCErrorCodeAPIKeyNotRegistered);
                                prefs.edit().putBoolean("has_access_uuid", false).apply();
                            } else if (prefs.getBoolean("has_access_uuid", false) || (success && statusCode == 200)) {
                                final String uuidStr = HttpRequestUtils.getUuidString(context);
                                callback.onResult(uuidStr);
                            } else {
                                callback.onError(ErrorCode.TGCErrorCodeNetwork);
                            }
                        }
                    }).start();
                }
            }
        });
    }

    public class MockNotifyTask extends TimerTask {
        @Override
        public void run() {
            Logger.debug("notify lanrador create by mock");
            notifyScannedTags();
        }
    }


    /**
     * Each run adds every mock tag again, so the next notification sees all of them as scanned.
     */
    public class MockTagTask extends TimerTask {

        private List mockTags;

        public MockTagTask(Context context, List mockTags) {
            this.mockTags = mockTags;
            Logger.debug("Mocks for debug:" + mockTags);
        }

        @Override
        public void run() {
            for (LanraDor beacon : (List<LanraDor>) mockTags) {
                addScannedTag(beacon);
            }
        }
    }

    /**
     * Asks for an enabled coarse, low-power provider and requests updates with the current
     * scanIntervalMs and no minimum distance, delivered on the main looper. If no provider is
     * found, the provider is disabled, or the request throws, locationUpdating stays false.
     */
    private void startLocationUpdates() {
        if (locationManager == null || locationUpdating) {
            return;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setSpeedRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);

        String provider = locationManager.getBestProvider(criteria, true);
        if (TextUtils.isEmpty(provider)) {
            return;
        }
        if (!locationManager.isProviderEnabled(provider)) {
            return;
        }

        try {
            locationManager.requestLocationUpdates(provider, scanIntervalMs, 0.0f, locationListener, this.context.getMainLooper());
            locationUpdating = true;
            return;
        } catch (SecurityException e) {
            Logger.error("", e);
        } catch (Exception e) {
            Logger.error("", e);
        }
        locationUpdating = false;
    }

    /**
     * Removes the listener only when it was registered.
     */
    private void stopLocationUpdates() {
        if (locationManager != null && locationUpdating) {
            try {
                locationManager.removeUpdates(locationListener);
                locationUpdating = false;
            } catch (SecurityException e) {
                Logger.error("", e);
            } catch (IllegalArgumentException e) {
                Logger.error("", e);
            }
        }
    }

    /**
     * Copies masterFetcher into a local first, because the fetch callback can null the field; the
     * copy is cancelled on a separate thread.
     */
    private void startMasterFetchThread() {
        final SyncTask fetcher = masterFetcher;
        if (fetcher != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetcher.cancel();
                }
            }).start();
        }
    }

    /**
     * Starts a looper thread whose runnable reposts itself every timerPeriod ms. Reposting first
     * keeps the next tick queued before this tick's work runs.
     */
    private void startLogThread() {
        try {
            // Create logThread and get its looper
            HandlerThread handlerThread = new HandlerThread("logThread");
            handlerThread.start();
            Looper looper = handlerThread.getLooper();

            final Handler handler = new Handler(looper);
            // Start on loop thread
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    handler.postDelayed(this, timerPeriod);

                    // Cache cleanup runs on its own timer whatever the state, resetting after
                    // RealmProvider.cacheTimeoutMs.
                    tickElapsedMs += timerPeriod;
                    if (tickElapsedMs >= RealmProvider.cacheTimeoutMs) {
                        tickElapsedMs = 0;
                        if (lanradorSender != null) {
                            lanradorSender.clearData();
                        }
                        if (bleReceiver != null) {
                            bleReceiver.cleanUp();
                        }
                    }

                    // Everything below runs only while Starting, so the log and preserve counters
                    // freeze otherwise.
                    if (!isStarting()) {
                        return;
                    }

                    long currentTime = System.currentTimeMillis();
                    logElapsedMs += timerPeriod;
                    preserveElapsedMs += timerPeriod;

                    if (ApiEndpoints.environment != Environment2.PRODUCTION) {
                        File lanradorDataFile = new File(context.getFilesDir() + "/lanrador.realm");
                        if (lanradorDataFile.exists()) {
                            long lanradorDataFileSize = lanradorDataFile.length();
                            // Whole kilobytes by integer division, so 5000 bytes logs as 4KB.
                            lanradorDataFileSize = lanradorDataFileSize / 1024;
                            BeaconUtils.writeLibLog("lanrador.realm size:" + lanradorDataFileSize + "KB");
                        }
                    }
                    // Check preserve log
                    if (preserveElapsedMs >= 1000 * 10) {
                        preserveLog();
                    }
                    // Check log send
                    if (logIntervalMs != 0
                            && logElapsedMs >= logIntervalMs) {
                        Logger.debug("Send Access Log executed by timer: " + logIntervalMs);
                        startSendingLogs(logCountLimit);
                    }
                    // Check error state
                    for (Object errorObj : errorRecords.keySet()) {
                        ErrorCode error = (ErrorCode) errorObj;
                        ErrorRecord entry = (ErrorRecord) errorRecords.get(error);
                        if (entry == null) {
                            continue;
                        }
                        if (entry.firstSeen + 1000 * 10 > currentTime) {
                            continue;
                        }
                        if (entry.lastSeen + 1000 * 10 >= currentTime) {
                            // Update first seen time
                            notifyError(error);
                            entry.firstSeen = currentTime;
                            errorRecords.put(error, entry);
                        } else {
                            removeErrorRecord(error);
                        }
                    }
                }
            }, timerPeriod);
        } catch (Exception e) {
            Logger.severe("", e);
        }
    }

    /**
     * Sleeps, then notifies, in a loop until interrupted; so the first notification comes one
     * interval after start. A new interval takes effect from the next sleep.
     */
    private class NotifyThread extends Thread {

        /**
         * True means not yet started; startOnce clears it before calling start().
         */
        private boolean onceStarted = true;
        private long intervalMs = 3000;

        public void startOnce() {
            if (!onceStarted) {
                return;
            }
            onceStarted = false;
            start();
        }

        public void setInterval(long milliseconds) {
            intervalMs = milliseconds;
        }

        public void stopThread() {
            interrupt();
        }

        @Override
        public void run() {
            try {
                while (true) {
                    Thread.sleep(intervalMs);
                    notifyScannedTags();
                }
            } catch (InterruptedException e) {
                Logger.error("", e);
            } catch (Exception e) {
                Logger.error("", e);
            }
        }
    }

    /**
     * Wall-clock ms of the first report in the current window and of the latest occurrence.
     */
    private class ErrorRecord {
        long firstSeen, lastSeen;
    }

    /**
     * Restore our time to device time
     */
    private void resetConnectBaseTime() {
        connectBaseTime = DateUtils.parseDateToMillis(DateUtils.formatNow("yyyyMMddHHmmss"), "yyyyMMddHHmmss");
        connectElapsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * Restores the base time from the saved "cur_dt" value, falling back to the device time.
     */
    private void loadConnectBaseTime() {
        try {
            String curDt = DateUtils.formatNow("yyyyMMddHHmmss");
            connectBaseTime = DateUtils.parseDateToMillis(prefs.getString("cur_dt", curDt), "yyyyMMddHHmmss");
            connectElapsedTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    /**
     * Tick counters in ms, updated by the logThread loop and reset by the send thread and
     * preserveLog.
     */
    private volatile long tickElapsedMs = 0;
    private volatile long logElapsedMs = 0;
    private volatile long preserveElapsedMs = 0;

}
