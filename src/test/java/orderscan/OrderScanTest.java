package orderscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

import app.db.SendLogDao;
import app.dialog2.AppPreferences;
import app.dialog2.DialogFactory;
import app.store.RealmManager;
import beacon.util.LanraDorManager;
import com.telvenex.app.R;
import jp.lanrador.telvenex.ui.orderScan.OrderScanActivity;
import jp.lanrador.telvenex.ui.orderScan.OrderScanFragment;
import stub.ScanApi;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderScanTest {
    static final String UUID_HEX = "E2C56DB5DFFB48D2B060D0F5A71096E0";

    StubServer server;
    ScanApi scan;
    Application app;
    BluetoothAdapter adapter;

    /** The SDK's singletons and the Realm stand-in's store outlive a test: each test starts afresh and leaves none behind. */
    static void resetSdk() throws Exception {
        for (String[] f : new String[][]{{"beacon.util.LanraDorManager", "instance"}, {"tgc.TgcManager", "INSTANCE"},
                {"app.store.RealmManager", "instance"}, {"app.db.LogDbHelper", "instance"}, {"app.db.LogWriter", "instance"},
                {"app.db.SendLogDao", "instance"}, {"app.store.AvailableDeviceRecord", "cachedDevices"}}) {
            ReflectionHelpers.setStaticField(Class.forName(f[0]), f[1], null);
        }
        ((Map<?, ?>) ReflectionHelpers.getStaticField(io.realm.Realm.class, "stores")).clear();
    }

    @Before
    public void setUp() throws Exception {
        resetSdk();
        server = new StubServer();
        server.start();
        System.setProperty("app.server", server.baseUrl());
        scan = ScanApi.of(server);
        scan.ibeacons.put("004C", UUID_HEX);
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setUseLanguageCode(app, "en");
        // The scan screen's 10 s countdown animation would otherwise move the clock past the scan timeout.
        ShadowChoreographer.setPaused(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
    }

    @After
    public void tearDown() throws Exception {
        LanraDorManager.getInstance(app).stop();
        resetSdk();
        System.clearProperty("app.server");
        server.stop();
    }

    /** The extras OrderListActivity hands on from the order list's shop entry. */
    static Intent scanIntent(int type, ArrayList<String> spots, ArrayList<String> groups, ArrayList<String> serials) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderScanActivity.class);
        intent.putExtra("int_order_beacon_type", type);
        intent.putExtra("int_order_beacon_distance", 3);
        intent.putExtra("int_order_beacon_boost", 0);
        intent.putExtra("shop_plan_id", "STD");
        intent.putExtra("shop_spot_ids", spots);
        intent.putExtra("shop_spot_order_ids", spots);
        intent.putExtra("shop_spot_group_order_ids", groups);
        intent.putExtra("shop_serial_order_ids", serials);
        intent.putExtra("string_shop_name", "Shop A");
        intent.putExtra("sno", "1001");
        intent.putExtra("osno", "1001");
        return intent;
    }

    static ArrayList<String> list(String... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    /** Runs the main looper a frame at a time until the condition holds, in real time. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** An iBeacon broadcast (Apple's company id, the device's UUID, major, minor) as the scanner reports it. */
    void broadcast(int major, int minor, int rssi) throws Exception {
        await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        byte[] adv = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, adv, 0, head.length);
        for (int i = 0; i < 16; i++) adv[9 + i] = (byte) Integer.parseInt(UUID_HEX.substring(i * 2, i * 2 + 2), 16);
        adv[25] = (byte) (major >> 8);
        adv[26] = (byte) major;
        adv[27] = (byte) (minor >> 8);
        adv[28] = (byte) minor;
        adv[29] = (byte) 0xC5;
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes", ClassParameter.from(byte[].class, adv));
        ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), record, rssi, 0);
        for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) cb.onScanResult(1, result);
    }

    /** The last order placed, and a parameter of the last order.php call. */
    StubServer.Order placed() {
        StubServer.Order last = null;
        for (StubServer.Order o : server.orders) if (o.placed) last = o;
        return last;
    }

    String orderParam(String name) {
        String value = null;
        for (okhttp3.mockwebserver.RecordedRequest r : server.requests) {
            if (r.getPath().contains("/order.php")) value = r.getRequestUrl().queryParameter(name);
        }
        return value;
    }

    /** Opens the scan screen and lets its 3 s wait for a fix pass; the SDK starts and syncs the masters. */
    Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(OrderScanActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> app.getSharedPreferences("lanrador_pref", 0).getString("lastupdate", null) != null);
        return activity;
    }

    /** A field of the scan screen's fragment: the scan's own state, to wait on before the clock moves on. */
    static Object scanState(Activity activity, String field) {
        return ReflectionHelpers.getField(((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(OrderScanFragment.class.getName()), field);
    }

    static int resultKind(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getIntExtra("order_scan_result_kind", -9);
    }

    @Test
    public void beaconSpotScanOrdersAtTheMatchingSpot() throws Exception {
        scan.addMaster(1, 2, "501", "S-1", "G-1");
        Activity activity = open(scanIntent(2, list("501"), list(), list()));
        broadcast(1, 2, -35);
        await(activity::isFinishing);
        assertEquals(0, resultKind(activity));
        assertEquals("501", placed().spotId);
        assertEquals("3", placed().orderType);
        assertEquals("S-1", new JSONObject(orderParam("log")).getString("SerialID"));

        AppPreferences.setOrderFailedCount(app, 1); // after a failed order the scan still starts
        activity = open(scanIntent(2, list("501"), list(), list()));
        broadcast(1, 2, -35);
        await(activity::isFinishing);
        assertEquals(0, resultKind(activity));
    }

    @Test
    public void spotGroupAndSerialScansOrderThroughTheirIds() throws Exception {
        scan.addMaster(3, 4, "502", "S-2", "G-2");
        Activity activity = open(scanIntent(5, list(), list("G-2"), list()));
        broadcast(3, 4, -35);
        await(activity::isFinishing);
        assertEquals(0, resultKind(activity));
        assertEquals("G-2", orderParam("spotgroup"));
        assertEquals("502", placed().spotId);
        activity = open(scanIntent(6, list(), list(), list("S-2")));
        broadcast(3, 4, -35);
        await(activity::isFinishing);
        assertEquals(0, resultKind(activity));
        assertEquals("S-2", orderParam("serial"));
        assertEquals(2, server.orders.stream().filter(o -> o.placed && o.spotId.equals("502")).count());
    }

    @Test
    public void paperBeaconOrdersByItsSerial() throws Exception {
        scan.addMaster(5, 6, "503", "P-3", "G-3").put("lanrador_type", "P");
        Activity activity = open(scanIntent(1, list("503"), list(), list()));
        broadcast(5, 6, -35);
        await(activity::isFinishing);
        assertEquals(0, resultKind(activity));
        assertEquals("503", placed().spotId);
        assertEquals("1", placed().orderType);
    }

    @Test
    public void boostScanLoosensThePaperBeaconRuleOnceTheShopsSpotIsSeen() throws Exception {
        scan.paperRssi = "-50";
        scan.paperRssiLoose = "-70";
        scan.addMaster(1, 2, "501", "S-1", "G-1");
        scan.addMaster(5, 6, "501", "P-1", "G-1").put("lanrador_type", "P");
        Intent intent = scanIntent(1, list("501"), list(), list());
        intent.putExtra("int_order_beacon_boost", 1);
        Activity activity = open(intent);
        broadcast(5, 6, -60);
        broadcast(1, 2, -35);
        int[] frames = {0};
        await(() -> ++frames[0] > 40 && ((List<?>) scanState(activity, "scannedSerialIds")).contains("501"));
        assertEquals(null, placed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        broadcast(5, 6, -60);
        await(activity::isFinishing);
        assertEquals(0, resultKind(activity));
        assertEquals("P-1", orderParam("serial"));
        assertEquals("1", placed().orderType);
    }

    /** A location fix from the GPS, as Android's location service hands it on. */
    void locate(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    @Test
    public void gpsScanOrdersAtTheSpotTheServerFindsNearTheFix() throws Exception {
        scan.places.put("501", new double[]{35.6812, 139.7671});
        Activity activity = Robolectric.buildActivity(OrderScanActivity.class, scanIntent(3, list("501"), list(), list())).setup().get();
        locate(35.6813, 139.7672);
        await(activity::isFinishing);
        assertEquals(0, resultKind(activity));
        assertEquals("501", placed().spotId);
        assertEquals("5", placed().orderType);
    }

    @Test
    public void gpsThenBeaconScanOrdersByBeaconWhenNoSpotIsNear() throws Exception {
        scan.places.put("501", new double[]{35.6812, 139.7671});
        scan.addMaster(1, 2, "501", "S-1", "G-1");
        Activity activity = Robolectric.buildActivity(OrderScanActivity.class, scanIntent(4, list("501"), list(), list())).setup().get();
        locate(35.0, 139.0);
        await(() -> server.requests.stream().anyMatch(r -> r.getPath().contains("/gps_spot.php")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> app.getSharedPreferences("lanrador_pref", 0).getString("lastupdate", null) != null);
        broadcast(1, 2, -35);
        await(activity::isFinishing);
        assertEquals(0, resultKind(activity));
        assertEquals("3", placed().orderType);
    }

    @Test
    public void farBeaconAndNoMatchUntilTheLengthenedTimeoutReportTheScanAndClose() throws Exception {
        scan.addMaster(1, 2, "501", "S-1", "G-1");
        // A second tap within a minute adds 5 s to the 10 s timeout.
        AppPreferences.setOrderTapCountUpPrevTime(app, System.currentTimeMillis());
        Activity activity = open(scanIntent(2, list("501"), list(), list()));
        broadcast(1, 2, -95);
        await(() -> scanState(activity, "distanceMismatchCount").equals(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(!activity.isFinishing() && scan.scanReports.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(activity::isFinishing);
        assertEquals(-1, resultKind(activity));
        assertEquals(null, placed());
        JSONObject report = new JSONObject(scan.scanReports.get(0).get("data"));
        assertEquals("BeaconSpotScan", report.getString("ScanTask"));
        assertEquals(1, report.getInt("DistanceMismatch"));
        assertEquals("[\"501\"]", report.getJSONArray("MatchedSpotIds").toString());
    }

    @Test
    public void orderRefusedByTheServerReturnsItsError() throws Exception {
        scan.addMaster(7, 8, "599", "S-9", "G-9");
        Activity activity = open(scanIntent(2, list("599"), list(), list()));
        broadcast(7, 8, -35);
        await(activity::isFinishing);
        assertEquals(1, resultKind(activity));
        assertEquals("unknown spot", shadowOf(activity).getResultIntent().getStringExtra("dialog_error_message"));
    }

    @Test
    public void bluetoothOffShowsTheBluetoothOffDialog() throws Exception {
        shadowOf(adapter).setEnabled(false);
        FragmentActivity activity = Robolectric.buildActivity(OrderScanActivity.class, scanIntent(2, list("501"), list(), list())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("Bluetooth_Error_CantOrder") instanceof DialogFactory.BluetoothOffDialog);
    }

    @Test
    public void scanLogsAndValidationErrorsAreSentAndCleared() throws Exception {
        scan.logMaxCount = "1";
        scan.addMaster(9, 10, "502", "S-2", "G-2").put("city", "");
        Activity activity = open(scanIntent(2, list("501"), list(), list()));
        // The SDK takes the server's log count once the master sync has ended, a moment after "lastupdate" is stored.
        LanraDorManager manager = LanraDorManager.getInstance(app);
        await(() -> ReflectionHelpers.getField(manager, "logCountLimit").equals(1));
        broadcast(9, 10, -35);
        await(() -> !scan.accessLogs.isEmpty() && !scan.errorLogs.isEmpty());
        assertEquals(scan.masters.get(0).get("lanrador_id"), scan.accessLogs.get(0).getString(1).toLowerCase());
        await(() -> SendLogDao.getInstance(app).countPending() == 0);
    }

    @Test
    public void masterSyncStoresTheMastersAndLooksUpAnUnknownBeacon() throws Exception {
        scan.addMaster(1, 2, "501", "S-1", "G-1");
        Activity activity = open(scanIntent(2, list("502"), list(), list()));
        RealmManager realm = RealmManager.getInstance(app);
        assertEquals("501", realm.findMaster(realm.openRealm(), scan.masters.get(0).get("lanrador_id")).getSpotId());
        assertEquals(String.valueOf(scan.version), app.getSharedPreferences("lanrador_pref", 0).getString("lastupdate", null));
        // The SDK sends the UUID it keeps in files/pu.
        String uuid = new String(Files.readAllBytes(new File(app.getFilesDir(), "pu/.pu").toPath())).trim();
        assertEquals(uuid, new JSONObject(server.requests.get(0).getBody().clone().readUtf8()).getString("uu_id"));
        String unknown = scan.addMaster(3, 4, "502", "S-2", "G-2").get("lanrador_id");
        broadcast(3, 4, -35);
        await(activity::isFinishing);
        assertEquals("502", realm.findMaster(realm.openRealm(), unknown).getSpotId());
        assertEquals("502", placed().spotId);
    }

    @Test
    public void dialogResultsOpenLocationSettingsOrReturnTheLaunchIntent() {
        OrderScanActivity activity = Robolectric.buildActivity(OrderScanActivity.class, scanIntent(2, list("501"), list(), list())).setup().get();
        Bundle args = new Bundle();
        args.putInt("dialogId", R.id.dialog_tc_error_location_access);
        activity.onDialogResult(args);
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        args.putInt("dialogId", R.id.dialog_gyroscope_error);
        activity.onDialogResult(args);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("int_order_beacon_type", 0));
    }
}
