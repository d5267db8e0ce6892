/*
 * Collects a QR code read together with a second proof of place and then posts one order request
 * built from both. The proof of place is either a beacon tag whose spot, serial or spot-group id
 * is in a list from the caller, or a GPS spot list holding one of the caller's spot ids. Beacon
 * callbacks, location fixes and QR reads each store their part under a lock and then call
 * checkScanCompletion, which submits once both parts are present, shows the second scan fragment
 * and arms a timeout when the place part is missing, or submits at once for the QR-only type. The
 * order response or the timeout's failure report decides the result, written into the launching
 * intent's extras under order_scan_result_kind before the activity finishes. Beacon scanning and
 * location updates run only between onResume and onPause.
 */
package jp.lanrador.telvenex.ui.qrReader

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.WindowManager
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.telvenex.app.R
import app.api2.ApiClient
import app.base.BaseActivity
import beacon.util.ErrorCode
import beacon.util.ManagerState
import beacon.util.LanraDor as TagCast
import jp.lanrador.telvenex.core.AppInfo
import jp.lanrador.telvenex.core.SoundEffectManager
import jp.lanrador.telvenex.ui.qrResult.QrResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject
import app.api.GpsSpotRequest
import app.api.OrderRequest
import app.order.OrderResponse as ResponseOrder
import app.order.SpotListResponse
import app.core.ScanReportTask
import tgc.TgcManager
import app.dialog2.AppPreferences
import app.dialog2.DialogFactory
import app.dialog2.Logger
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * QRコードの読み取り結果とビーコン・位置情報を照合して注文を送信するActivity
 */
class QrReaderActivity : BaseActivity(), TgcManager.TgcListener, QrReaderFragment.QRCodeScanListener {

    /**
     * Held in the companion, so these values are shared by every instance and overwritten by each
     * onCreateExtra when the intent has extras; a missing key then yields 0 or an empty plan id
     * instead of the defaults.
     */
    companion object {
        private var shopPlanId: String = ""
        private var beaconDistance: Int = 3
        private var beaconBoost: Int = 0

        /**
         * Runs sendBeaconScanResult through runOnUiThread; the timeout that checkScanCompletion
         * arms for beacon types calls this when no matching tag arrived in time.
         */
        private fun dispatchBeaconScanResult(activity: QrReaderActivity) {
            activity.runOnUiThread {
                sendBeaconScanResult(activity)
            }
        }

        /**
         * Builds the failure report for a beacon scan: scan_state "1", a task name and the
         * mismatch counter chosen by beaconType, a failure count of 1, and the shop and order
         * numbers from the sno and osno extras. Any other beaconType adds only the shared keys.
         * ScanFailureListener then raises the stored failure count and finishes with kind -1.
         */
        private fun sendBeaconScanResult(activity: QrReaderActivity) {
            val report = Bundle().apply {
                val intent = activity.intent
                val extras = intent.extras
                putString("scan_state", "1")
                when (activity.beaconType) {
                    8 -> {
                        putString("ScanTask", "QR-BeaconSpotScan")
                        putInt("SpotIdMismatch", activity.spotIdMismatch)
                        putInt("ScanFailureCount", 1)
                    }
                    9 -> {
                        putString("ScanTask", "QR-BeaconSerialScan")
                        putInt("SerialIdMismatch", activity.serialIdMismatch)
                        putInt("ScanFailureCount", 1)
                    }
                    10 -> {
                        putString("ScanTask", "QR-BeaconSpotGroupScan")
                        putInt("SpotGroupIdMismatch", activity.spotGroupIdMismatch)
                        putInt("ScanFailureCount", 1)
                    }
                    else -> {}
                }
                // Without extras both values are empty strings; with extras, a missing key gives
                // null from getString.
                putString("orderShop", if (extras != null) extras.getString("sno") else "")
                putString("orderNumber", if (extras != null) extras.getString("osno") else "")
            }
            ScanReportTask(activity.applicationContext, report, ScanFailureListener(activity)).execute()
        }

        /**
         * Failure report for GPS type 11, sent when no spot list with an allowed spot arrived in
         * time. The lat and lng values are left empty here. ScanAbortListener then finishes with
         * kind -1 without touching the stored failure count.
         */
        private fun sendGpsSpotScanResult(activity: QrReaderActivity) {
            val report = Bundle().apply {
                val intent = activity.intent
                val extras = intent.extras
                putString("scan_state", "2")
                putString("ScanTask", "QR-GpsSpotScan")
                putString("lat", "")
                putString("lng", "")
                putString("orderShop", if (extras != null) extras.getString("sno") else "")
                putString("orderNumber", if (extras != null) extras.getString("osno") else "")
                putInt("ScanFailureCount", 1)
            }
            ScanReportTask(activity.applicationContext, report, ScanAbortListener(activity)).execute()
        }
    }

    /**
     * Order mode from the int_order_beacon_type extra: 8, 9 and 10 match beacon tags by spot id,
     * serial id and spot group id, 11 uses a GPS spot list, and 12 needs only the QR code.
     */
    private var beaconType: Int = 0
    /**
     * Ids of the last accepted beacon tag or GPS spot; matchScannedTag and acceptOrderList write
     * them, the getters read them under stateLock, and submitScanOrder copies them into the
     * request.
     */
    private var spotId: String? = null
    private var spotGroupId: String? = null
    private var serialId: String? = null
    /**
     * Text of the last QR read, guarded by resultLock; null or empty means the QR part is still
     * missing.
     */
    private var qrCodeText: String? = null
    private var beaconScanner: TgcManager? = null
    /**
     * Spot list kept by acceptOrderList only when it holds one of the caller's spot ids; its size
     * is what checkScanCompletion tests for type 11.
     */
    private var orderList: ArrayList<SpotListResponse.SpotItem>? = null
    /**
     * Most recent fix from handleLocationResult; submitScanOrder sends empty lat and lng while it
     * is null.
     */
    private var lastLocation: Location? = null
    /**
     * Set by submitScanOrder just before use; its code goes both into the JSON params and into the
     * fetch call.
     */
    private var orderType: ResponseOrder.BeaconType? = null
    private var locationSettingsRequest: LocationSettingsRequest? = null
    private var locationRequest: LocationRequest? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null
    /**
     * Single thread that runs handleLocationResult, so fixes are handled one at a time and away
     * from the main looper that delivers them; shut down in onDestroy.
     */
    private val executorService = Executors.newSingleThreadExecutor()
    /**
     * stateLock guards scannedTags and the id getters, resultLock guards qrCodeText, and
     * submitLock serializes order submission, so each kind of state has its own lock.
     */
    private val stateLock = Any()
    /**
     * Accepted beacon tags, at most one per serial_id value; read only through the copies that
     * getScannedTags returns.
     */
    private val scannedTags = ArrayList<TagCast>()
    private val resultLock = Any()
    private val submitLock = Any()
    /**
     * Counters sent in the beacon failure report for types 8, 9 and 10 respectively.
     */
    private var spotIdMismatch: Int = 0
    private var serialIdMismatch: Int = 0
    private var spotGroupIdMismatch: Int = 0
    /**
     * A non-null timeoutHandler means a timeout was armed. checkScanCompletion arms at most one,
     * and submitScanOrder removes the runnable but keeps the handler, so no new timeout is armed
     * afterwards.
     */
    private var timeoutHandler: Handler? = null
    private var timeoutRunnable: Runnable? = null
    /**
     * Added to the 10,000 ms timeout; it starts at 0L, which gives a 10 s wait.
     */
    private var scanElapsedMillis: Long = 0L

    /**
     * Reads the mode and beacon settings from the extras, then clears the QR and tag state and
     * shows the QR fragment. The three location builders must run in this order:
     * createLocationSettingsRequest dereferences the request that createLocationCallback builds,
     * and startLocationUpdates in onResume needs the callback, request and client.
     */
    override fun onCreateExtra(savedInstanceState: Bundle?) {
        super.onCreateExtra(savedInstanceState)
        intent.extras?.let { extras ->
            beaconType = extras.getInt("int_order_beacon_type")
            beaconDistance = extras.getInt("int_order_beacon_distance")
            beaconBoost = extras.getInt("int_order_beacon_boost")
            shopPlanId = extras.getString("shop_plan_id", "")
        }
        setContentView(R.layout.activity_qr_reader)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // With null this returns false at once and changes nothing.
        matchScannedTag(null)
        setQrCodeText(null)
        showScanFragment(0)
        scannedTags.clear()
        createLocationCallback()
        createLocationSettingsRequest()
        createFusedLocationClient()
    }

    /**
     * Scanner state changes need no action; only onLanraDor feeds the order flow.
     */
    override fun onStateChanged(state: ManagerState?) {}

    /**
     * Called for each sighted tag. Tags without a spot id are dropped, and only a tag that matches
     * the caller's list and has a new serial id triggers a completion check.
     */
    override fun onLanraDor(lanraDor: TagCast?) {
        lanraDor ?: return
        if (TextUtils.isEmpty(lanraDor.spotId)) return
        if (matchScannedTag(lanraDor)) {
            // The order request blocks, so the check runs off the main thread, as for a QR read.
            CoroutineScope(Dispatchers.IO).launch { checkScanCompletion() }
        }
    }

    /**
     * Decides what to do after any part of the scan arrives. Type 11 tests the GPS spot list, type
     * 12 needs only a QR read, and the other types test the accepted tags. With both parts present
     * it submits through submitScanOrderOnce. With no place part it shows the second fragment and
     * arms the timeout. With a place part but no QR text it keeps waiting.
     */
    fun checkScanCompletion() {
        val qrText = getQrCodeText()
        if (beaconType == 11) {
            // Copying orderList keeps both size tests on one list even if acceptOrderList replaces
            // it meanwhile.
            val orders = ArrayList(orderList ?: ArrayList())
            if (orders.size > 0 && !TextUtils.isEmpty(qrText)) {
                submitScanOrderOnce()
            } else if (orders.size == 0) {
                showScanFragment(1)
                // Armed only once; with scanElapsedMillis at 0, the GPS failure report goes out
                // 10,000 ms after the first check that found no spot list.
                if (timeoutHandler == null) {
                    timeoutRunnable = Runnable { sendGpsSpotScanResult(this@QrReaderActivity) }
                    timeoutHandler = Handler(Looper.getMainLooper()).apply {
                        postDelayed(timeoutRunnable!!, 10000 + scanElapsedMillis)
                    }
                }
            } else if (TextUtils.isEmpty(qrText)) {
                // waiting for the QR code
            }
        } else if (beaconType == 12) {
            // Only onQrCodeScanned reaches this for type 12, since matchScannedTag and
            // handleLocationResult never call the check for that type. It calls submitScanOrder
            // directly, without the isFinishing check of submitScanOrderOnce.
            submitScanOrder()
        } else {
            // For beacon types, any one accepted tag counts as the place part.
            val matched = ArrayList(getScannedTags())
            if (matched.size > 0 && !TextUtils.isEmpty(qrText)) {
                submitScanOrderOnce()
            } else if (matched.size == 0) {
                showScanFragment(1)
                if (timeoutHandler == null) {
                    timeoutRunnable = Runnable { dispatchBeaconScanResult(this@QrReaderActivity) }
                    timeoutHandler = Handler(Looper.getMainLooper()).apply {
                        postDelayed(timeoutRunnable!!, 10000 + scanElapsedMillis)
                    }
                }
            } else if (TextUtils.isEmpty(qrText)) {
                // waiting for the QR code
            }
        }
    }

    /**
     * Posts the order and finishes with its outcome. Every branch takes OrderRequest.fetch's
     * result in line, so callers reach this from checkScanCompletion off the main thread.
     */
    fun submitScanOrder() {
        // Cancels a pending failure timeout first, so the timeout cannot report a failure and
        // finish the screen while this order is in flight.
        timeoutHandler?.let {
            timeoutRunnable?.let { r -> it.removeCallbacks(r) }
            timeoutRunnable = null
        }
        // The five branches differ only in the order type, the ids placed in params and the fetch
        // arguments. Types 8 to 10 pass the spot id as the fifth argument; type 9 also passes the
        // serial id second, and type 10 passes the spot group id eighth. Types 11 and 12 send a
        // spot id, if any, only inside params. Any other beaconType sends nothing.
        when (beaconType) {
            8 -> {
                // Beacon scanning stops before the request, so no further tags arrive while the
                // order is sent.
                beaconScanner?.let {
                    it.stopScan()
                    beaconScanner!!.dismissDialogs()
                }
                val extra = intent.extras
                val params = JSONObject().apply {
                    try {
                        orderType = ResponseOrder.BeaconType.QRCode
                        put("ordertype", orderType!!.code)
                        // Without a fix, both coordinates go out as empty strings instead of
                        // numbers.
                        put("lat", if (lastLocation != null) lastLocation!!.latitude else "")
                        put("lng", if (lastLocation != null) lastLocation!!.longitude else "")
                        // Missing or empty ids are sent as empty strings, so every key is present
                        // in params.
                        put("SpotGroupID", if (!TextUtils.isEmpty(getSpotGroupId())) getSpotGroupId() else "")
                        put("SpotID", if (!TextUtils.isEmpty(getSpotId())) getSpotId() else "")
                        put("SerialID", if (!TextUtils.isEmpty(getSerialId())) getSerialId() else "")
                        put("QR-ID", getQrCodeText())
                    } catch (e: JSONException) {
                        Logger.error("", e)
                    }
                }
                // The stored TTO mode flag "1" selects table mode "4"; any other value gives "3".
                val tablemode = if ("1" == AppPreferences.getTtoModeFlag(applicationContext)) "4" else "3"
                val response = OrderRequest().also { it.initDefault() }.fetch(
                    applicationContext, "", tablemode, "", getSpotId(),
                    orderType!!.code, params.toString(), "", getQrCodeText()
                )
                // A null or empty body shows the connection error dialog. The screen stays open,
                // so a later completion check can submit again.
                if (response != null && response.isNotEmpty()) {
                    val orderResponse = ResponseOrder().also { it.parse(response) }
                    val resultKind = orderResponse.result
                    // Result 0 is success; any other value is passed on as the result kind with
                    // the server's error text and shop name.
                    if (resultKind != null && resultKind == 0) {
                        val orders = ArrayList(orderResponse.orders)
                        // A success without orders is treated as a failure of kind -1.
                        if (orders.size == 0) {
                            finishWithError(-1, null, null)
                            return
                        }
                        // The accept bundle, when present, is handed to the application's order
                        // task queue before the screen finishes.
                        val acceptBundle = orderResponse.acceptBundle
                        if (acceptBundle != null) {
                            (application as AppInfo).enqueueOrderTask(acceptBundle)
                        }
                        finishWithOrders(extra, orders)
                    } else {
                        finishWithError(resultKind!!, orderResponse.error, orderResponse.errorShopName)
                    }
                } else {
                    val dlg = DialogFactory.ConnectionErrorDialog.FACTORY.create()
                    DialogFactory.replaceFragment(supportFragmentManager, dlg.javaClass.simpleName, dlg)
                }
            }
            9 -> {
                beaconScanner?.let {
                    it.stopScan()
                    beaconScanner!!.dismissDialogs()
                }
                val extra = intent.extras
                val params = JSONObject().apply {
                    try {
                        orderType = ResponseOrder.BeaconType.QRCodeAndTCBeaconSerial
                        put("ordertype", orderType!!.code)
                        put("lat", if (lastLocation != null) lastLocation!!.latitude else "")
                        put("lng", if (lastLocation != null) lastLocation!!.longitude else "")
                        put("SpotGroupID", if (!TextUtils.isEmpty(getSpotGroupId())) getSpotGroupId() else "")
                        put("SpotID", if (!TextUtils.isEmpty(getSpotId())) getSpotId() else "")
                        put("SerialID", if (!TextUtils.isEmpty(getSerialId())) getSerialId() else "")
                        put("QR-ID", getQrCodeText())
                    } catch (e: JSONException) {
                        Logger.error("", e)
                    }
                }
                val tablemode = if ("1" == AppPreferences.getTtoModeFlag(applicationContext)) "4" else "3"
                val response = OrderRequest().also { it.initDefault() }.fetch(
                    applicationContext, getSerialId(), tablemode, "", getSpotId(),
                    orderType!!.code, params.toString(), "", getQrCodeText()
                )
                if (response != null && response.isNotEmpty()) {
                    val orderResponse = ResponseOrder().also { it.parse(response) }
                    val resultKind = orderResponse.result
                    if (resultKind != null && resultKind == 0) {
                        val orders = ArrayList(orderResponse.orders)
                        if (orders.size == 0) {
                            finishWithError(-1, null, null)
                            return
                        }
                        val acceptBundle = orderResponse.acceptBundle
                        if (acceptBundle != null) {
                            (application as AppInfo).enqueueOrderTask(acceptBundle)
                        }
                        finishWithOrders(extra, orders)
                    } else {
                        finishWithError(resultKind!!, orderResponse.error, orderResponse.errorShopName)
                    }
                } else {
                    val dlg = DialogFactory.ConnectionErrorDialog.FACTORY.create()
                    DialogFactory.replaceFragment(supportFragmentManager, dlg.javaClass.simpleName, dlg)
                }
            }
            10 -> {
                beaconScanner?.let {
                    it.stopScan()
                    beaconScanner!!.dismissDialogs()
                }
                val extra = intent.extras
                val params = JSONObject().apply {
                    try {
                        orderType = ResponseOrder.BeaconType.QRCodeAndTCBeaconSpotGroup
                        put("ordertype", orderType!!.code)
                        put("lat", if (lastLocation != null) lastLocation!!.latitude else "")
                        put("lng", if (lastLocation != null) lastLocation!!.longitude else "")
                        put("SpotGroupID", if (!TextUtils.isEmpty(getSpotGroupId())) getSpotGroupId() else "")
                        put("SpotID", if (!TextUtils.isEmpty(getSpotId())) getSpotId() else "")
                        put("SerialID", if (!TextUtils.isEmpty(getSerialId())) getSerialId() else "")
                        put("QR-ID", getQrCodeText())
                    } catch (e: JSONException) {
                        Logger.error("", e)
                    }
                }
                val tablemode = if ("1" == AppPreferences.getTtoModeFlag(applicationContext)) "4" else "3"
                val response = OrderRequest().also { it.initDefault() }.fetch(
                    applicationContext, "", tablemode, "", getSpotId(),
                    orderType!!.code, params.toString(), getSpotGroupId(), getQrCodeText()
                )
                if (response != null && response.isNotEmpty()) {
                    val orderResponse = ResponseOrder().also { it.parse(response) }
                    val resultKind = orderResponse.result
                    if (resultKind != null && resultKind == 0) {
                        val orders = ArrayList(orderResponse.orders)
                        if (orders.size == 0) {
                            finishWithError(-1, null, null)
                            return
                        }
                        val acceptBundle = orderResponse.acceptBundle
                        if (acceptBundle != null) {
                            (application as AppInfo).enqueueOrderTask(acceptBundle)
                        }
                        finishWithOrders(extra, orders)
                    } else {
                        finishWithError(resultKind!!, orderResponse.error, orderResponse.errorShopName)
                    }
                } else {
                    val dlg = DialogFactory.ConnectionErrorDialog.FACTORY.create()
                    DialogFactory.replaceFragment(supportFragmentManager, dlg.javaClass.simpleName, dlg)
                }
            }
            11 -> {
                val extra = intent.extras
                val params = JSONObject().apply {
                    try {
                        orderType = ResponseOrder.BeaconType.QRCodeAndGPS
                        put("ordertype", orderType!!.code)
                        put("lat", if (lastLocation != null) lastLocation!!.latitude else "")
                        put("lng", if (lastLocation != null) lastLocation!!.longitude else "")
                        put("SpotGroupID", "")
                        // For type 11, the spot id comes from acceptOrderList and is sent only
                        // inside params; the group and serial ids stay empty.
                        put("SpotID", spotId)
                        put("SerialID", "")
                        put("QR-ID", getQrCodeText())
                    } catch (e: JSONException) {
                        Logger.error("", e)
                    }
                }
                val tablemode = if ("1" == AppPreferences.getTtoModeFlag(applicationContext)) "4" else "3"
                val response = OrderRequest().also { it.initDefault() }.fetch(
                    applicationContext, "", tablemode, "", "",
                    orderType!!.code, params.toString(), "", getQrCodeText()
                )
                if (response != null && response.isNotEmpty()) {
                    val orderResponse = ResponseOrder().also { it.parse(response) }
                    val resultKind = orderResponse.result
                    if (resultKind != null && resultKind == 0) {
                        val orders = ArrayList(orderResponse.orders)
                        if (orders.size == 0) {
                            finishWithError(-1, null, null)
                            return
                        }
                        val acceptBundle = orderResponse.acceptBundle
                        if (acceptBundle != null) {
                            (application as AppInfo).enqueueOrderTask(acceptBundle)
                        }
                        finishWithOrders(extra, orders)
                    } else {
                        finishWithError(resultKind!!, orderResponse.error, orderResponse.errorShopName)
                    }
                } else {
                    val dlg = DialogFactory.ConnectionErrorDialog.FACTORY.create()
                    DialogFactory.replaceFragment(supportFragmentManager, dlg.javaClass.simpleName, dlg)
                }
            }
            // QR-only type: every id field is empty, so only the QR text and any location identify
            // the order.
            12 -> {
                val params = JSONObject().apply {
                    try {
                        orderType = ResponseOrder.BeaconType.QR
                        put("ordertype", orderType!!.code)
                        put("lat", if (lastLocation != null) lastLocation!!.latitude else "")
                        put("lng", if (lastLocation != null) lastLocation!!.longitude else "")
                        put("SpotGroupID", "")
                        put("SpotID", "")
                        put("SerialID", "")
                        put("QR-ID", getQrCodeText())
                    } catch (e: JSONException) {
                        Logger.error("", e)
                    }
                }
                val extra = intent.extras
                val tablemode = if ("1" == AppPreferences.getTtoModeFlag(applicationContext)) "4" else "3"
                val response = OrderRequest().also { it.initDefault() }.fetch(
                    applicationContext, "", tablemode, "", "",
                    orderType!!.code, params.toString(), "", getQrCodeText()
                )
                if (response != null && response.isNotEmpty()) {
                    val orderResponse = ResponseOrder().also { it.parse(response) }
                    val resultKind = orderResponse.result
                    if (resultKind != null && resultKind == 0) {
                        val orders = ArrayList(orderResponse.orders)
                        if (orders.size == 0) {
                            finishWithError(-1, null, null)
                            return
                        }
                        val acceptBundle = orderResponse.acceptBundle
                        if (acceptBundle != null) {
                            (application as AppInfo).enqueueOrderTask(acceptBundle)
                        }
                        finishWithOrders(extra, orders)
                    } else {
                        finishWithError(resultKind!!, orderResponse.error, orderResponse.errorShopName)
                    }
                } else {
                    val dlg = DialogFactory.ConnectionErrorDialog.FACTORY.create()
                    DialogFactory.replaceFragment(supportFragmentManager, dlg.javaClass.simpleName, dlg)
                }
            }
        }
    }

    /**
     * Reports success with kind 0 in the launching extras and RESULT_OK. For the plan id PSQ,
     * compared ignoring case, it also plays the scan sound and opens QrResultActivity with the
     * first order's ono and sno. These go into the passed extra bundle when present, otherwise
     * into a new one. Callers pass only non-empty lists, so orders[0] exists.
     */
    private fun finishWithOrders(extra: Bundle?, orders: ArrayList<ResponseOrder.Order>) {
        val intent = Intent()
        val bundle = this.intent.extras!!
        bundle.putInt("order_scan_result_kind", 0)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        val planId = bundle.getString("shop_plan_id")
        if (!TextUtils.isEmpty(planId)
            && planId!!.equals("PSQ", true)
        ) {
            SoundEffectManager.getInstance()?.playOnce(R.raw.qr_scan_se)
            val resultIntent = Intent()
            val resultBundle = extra ?: Bundle()
            resultBundle.putString("ono", orders[0].orderNo)
            resultBundle.putString("sno", orders[0].shopNo)
            resultIntent.putExtras(resultBundle)
            resultIntent.setClass(applicationContext, QrResultActivity::class.java)
            this.startActivity(resultIntent)
        }
        finish()
    }

    /**
     * Reports a failure kind through RESULT_OK and the launching intent's extras, then finishes.
     * The kind is the server result, or -1 for empty orders and the order error dialog. It adds
     * dialog_error_message and replacename only when they are non-empty.
     */
    private fun finishWithError(kind: Int, dialogText: String?, shopName: String?) {
        val intent = this.getIntent()
        val extras = intent.getExtras() ?: Bundle()
        extras.putInt("order_scan_result_kind", kind)
        if (!TextUtils.isEmpty(dialogText)) {
            extras.putString("dialog_error_message", dialogText)
        }
        if (!TextUtils.isEmpty(shopName)) {
            extras.putString("replacename", shopName)
        }
        intent.putExtras(extras)
        this.setResult(Activity.RESULT_OK, intent)
        this.finish()
    }

    /**
     * Puts QrReaderFragment in the main container for state 0, or QrReaderFragment2 built from the
     * intent extras for state 1. If that fragment type is already shown, it returns without a
     * transaction, so repeated completion checks do not rebuild it.
     */
    fun showScanFragment(state: Int) {
        var fragment: Fragment? = null
        val args = this.getIntent().getExtras()
        val manager = this.supportFragmentManager
        fragment = manager.findFragmentById(R.id.qr_reader_main_fragment)
        when (state) {
            0 -> {
                if (fragment != null && fragment is QrReaderFragment) {
                    return
                }
                fragment = QrReaderFragment.create()
            }
            1 -> {
                if (fragment != null && fragment is QrReaderFragment2) {
                    return
                }
                fragment = QrReaderFragment2.factory.newInstance(args)
            }
        }
        if (fragment != null) {
            val transaction = manager.beginTransaction()
            transaction.replace(R.id.qr_reader_main_fragment, fragment, fragment.javaClass.getName())
            transaction.commit()
        }
    }

    /**
     * Returns a copy of the backing list taken under the lock.
     */
    fun getScannedTags(): ArrayList<TagCast> {
        return synchronized(stateLock) {
            ArrayList(scannedTags)
        }
    }

    /**
     * Accepts a sighted tag when its key for the current type is in the caller's list: spot id
     * against shop_spot_ids for 8, serial_id against shop_serial_order_ids for 9, and
     * spot_group_id against shop_spot_group_order_ids for 10. A match copies all three ids from
     * the tag into the fields. Other types never match.
     */
    fun matchScannedTag(lanraDor: TagCast?): Boolean {
        lanraDor ?: return false
        var matched = false
        if (beaconType == 8) {
            val allowedIds = ArrayList<String>()
            val extras = intent.extras
            if (extras != null && extras.containsKey("shop_spot_ids")) {
                allowedIds.addAll(extras.getStringArrayList("shop_spot_ids")!!)
            }
            for (allowedId in allowedIds) {
                if (lanraDor.spotId == allowedId) {
                    this.spotId = lanraDor.spotId
                    this.spotGroupId = lanraDor.details["spot_group_id"]
                    this.serialId = lanraDor.details["serial_id"]
                    matched = true
                    break
                }
            }
        } else if (beaconType == 9) {
            val allowedSerialIds = ArrayList<String>()
            val extras = intent.extras
            if (extras != null && extras.containsKey("shop_serial_order_ids")) {
                allowedSerialIds.addAll(extras.getStringArrayList("shop_serial_order_ids")!!)
            }
            for (allowedSerial in allowedSerialIds) {
                if (lanraDor.details["serial_id"] == allowedSerial) {
                    this.spotId = lanraDor.spotId
                    this.spotGroupId = lanraDor.details["spot_group_id"]
                    this.serialId = lanraDor.details["serial_id"]
                    matched = true
                    break
                }
            }
        } else if (beaconType == 10) {
            val allowedGroupIds = ArrayList<String>()
            val extras = intent.extras
            if (extras != null && extras.containsKey("shop_spot_group_order_ids")) {
                allowedGroupIds.addAll(extras.getStringArrayList("shop_spot_group_order_ids")!!)
            }
            for (allowedGroup in allowedGroupIds) {
                if (lanraDor.details["spot_group_id"] == allowedGroup) {
                    this.spotId = lanraDor.spotId
                    this.spotGroupId = lanraDor.details["spot_group_id"]
                    this.serialId = lanraDor.details["serial_id"]
                    matched = true
                    break
                }
            }
        }
        // Only a tag whose serial_id is not yet in scannedTags is added and reported as true. Tags
        // are compared by serial_id for every type, so two tags that both lack it count as one.
        // For type 9 with allowed ["A","B"], a first tag with serial B returns true, and a second
        // sighting of B returns false after the id fields were rewritten above.
        if (!matched) {
            return false
        }
        val spotId = lanraDor.spotId
        val groupId = lanraDor.details["spot_group_id"]
        val serialId = lanraDor.details["serial_id"]
        synchronized(stateLock) {
            for (index in scannedTags.indices) {
                if (serialId == scannedTags[index].details["serial_id"]) {
                    return false
                }
            }
            Logger.logError("setLanrador#spotId = $spotId")
            Logger.logError("setLanrador#spotGroupId = $groupId")
            Logger.logError("setLanrador#serialId = $serialId")
            scannedTags.add(lanraDor)
        }
        return true
    }

    /**
     * The three id getters read under stateLock; submitScanOrder calls each several times while
     * building one request.
     */
    fun getSpotId(): String? {
        synchronized(stateLock) {
            return spotId
        }
    }

    fun getSpotGroupId(): String? {
        synchronized(stateLock) {
            return spotGroupId
        }
    }

    fun getSerialId(): String? {
        synchronized(stateLock) {
            return serialId
        }
    }

    /**
     * Both QR text accessors share resultLock; onQrCodeScanned sets the text before it runs the
     * completion check.
     */
    fun getQrCodeText(): String? {
        synchronized(resultLock) {
            return qrCodeText
        }
    }

    fun setQrCodeText(value: String?) {
        synchronized(resultLock) {
            qrCodeText = value
        }
    }

    /**
     * Keeps a GPS spot list only for type 11, and only when it contains one of the caller's
     * shop_spot_ids. The outer loop continues after a hit, so the last allowed id that appears
     * wins: allowed ["S1","S2"] with spots [S2, S1] ends with spotId S2. A match clears the group
     * and serial ids to empty strings.
     */
    fun acceptOrderList(list: ArrayList<SpotListResponse.SpotItem>?): Boolean {
        if (list == null || list.size == 0) {
            return false
        }
        var accepted = false
        if (beaconType == 11) {
            val allowedSpotIds = ArrayList<String>()
            val extras = intent.extras
            if (extras != null && extras.containsKey("shop_spot_ids")) {
                allowedSpotIds.addAll(extras.getStringArrayList("shop_spot_ids")!!)
            }
            for (shopSpotId in allowedSpotIds) {
                for (spot in list) {
                    if (spot.spotId == shopSpotId) {
                        spotId = spot.spotId
                        spotGroupId = ""
                        serialId = ""
                        accepted = true
                        break
                    }
                }
            }
        }
        if (accepted) {
            orderList = list
            return true
        }
        return false
    }

    /**
     * Serializes submissions. A second caller waits on submitLock and, if the first submission
     * finished the activity, sees isFinishing and sends nothing. After a connection error the
     * activity keeps running, so a later call submits again.
     */
    private fun submitScanOrderOnce() {
        synchronized(submitLock) {
            if (!isFinishing) {
                submitScanOrder()
            }
        }
    }

    /**
     * These scanner callbacks take no part in the order flow.
     */
    override fun onTagsUpdated(tags: List<*>?) {}

    override fun onListChanged(events: List<*>?) {}

    override fun onError(code: ErrorCode?) {}

    /**
     * Closing the QR order error dialog ends the screen with kind -1; other dialog results reach
     * only the base class.
     */
    override fun onDialogResult(result: Bundle?) {
        super.onDialogResult(result)
        val dialogId = if (result != null) result.getInt("dialogId") else null
        if (dialogId != null && dialogId == R.id.dialog_qr_order_error) {
            finishWithError(-1, null, null)
        }
    }

    /**
     * Back returns RESULT_CANCELED with the launching intent and sends no scan report.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Shutting down the executor stops new location fixes from being handled after the screen is
     * gone; a task already queued may still run.
     */
    override fun onDestroy() {
        executorService.shutdown()
        super.onDestroy()
    }

    /**
     * Scanning and location updates stop whenever the screen leaves the foreground; onResume
     * starts them again.
     */
    override fun onPause() {
        super.onPause()
        if (beaconScanner != null) {
            beaconScanner!!.stopScan()
            beaconScanner!!.dismissDialogs()
        }
        stopLocationUpdates()
    }

    override fun onResume() {
        super.onResume()
        // The scanner is obtained once and kept, and the listener is set only at that point.
        if (beaconScanner == null) {
            beaconScanner = TgcManager.getOrCreate(this)
            beaconScanner?.setListener(this)
        }
        // Only beacon types ask the scanner to refresh, passing 3000; types 11 and 12 rely on
        // location and the QR read alone.
        if (beaconType != 11 && beaconType != 12) {
            beaconScanner!!.refreshForCode(3000)
        }
        startLocationUpdates()
    }

    /**
     * 位置情報が必要かチェック
     */
    private fun needsLocationUpdates(): Boolean {
        // Among the types this screen submits, only 11 needs location for a spot lookup; for the
        // others, handleLocationResult stores the fix and stops updates.
        return when (beaconType) {
            3, 4, 7, 11 -> true
            else -> false
        }
    }

    /**
     * 位置情報の権限が付与されているのを確認して位置情報の取得を開始します。
     */
    @SuppressLint("MissingPermission")
    protected fun startLocationUpdates() {
        // Without fine location permission, no updates are requested and lastLocation keeps its
        // earlier value, if any.
        if (androidx.core.content.ContextCompat.checkSelfPermission(
                applicationContext, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Fixes arrive on the main looper, and the callback passes each one to the executor.
        fusedLocationClient!!.requestLocationUpdates(locationRequest!!, locationCallback!!, Looper.getMainLooper())
    }

    /**
     * 位置情報の取得を停止します。
     */
    protected fun stopLocationUpdates() {
        // Also called from the executor thread in handleLocationResult after each fix.
        fusedLocationClient!!.removeLocationUpdates(locationCallback!!)
    }

    /**
     * 位置情報の要求を作成
     */
    protected fun createLocationSettingsRequest() {
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest!!) // locationRequestを追加
        locationSettingsRequest = builder.build()
    }

    /**
     * 位置情報クライアントを生成
     */
    protected fun createFusedLocationClient() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(applicationContext) // 位置情報クライアント
    }

    /**
     * コールバックを生成
     */
    protected fun createLocationCallback() {
        // Requests an update every 30 * 1000 ms, which is 30 s, at priority 100.
        val builderInterval = LocationRequest.Builder(30 * 1000L) // アップデートの間隔
        builderInterval.setPriority(100)
        locationRequest = builderInterval.build()
        locationCallback = object : LocationCallback() { // ロケーション情報が届いた場合
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // Handing off to the single-thread executor keeps the spot lookup and preference
                // writes off the main thread.
                executor.submit { handleLocationResult(locationResult) }
            }

            override fun onLocationAvailability(locationAvailability: LocationAvailability) { // 情報の変更
                super.onLocationAvailability(locationAvailability)
            }
        }
    }

    /**
     * コールバッククラスでの処理
     * @param locationResult LocationResult型
     */
    @WorkerThread
    protected fun handleLocationResult(locationResult: LocationResult) {
        // Updates are stopped while a fix is handled and restarted at the end if the screen is
        // still resumed. Types that need no spot lookup return before the restart, so their
        // updates stay off after the first fix until onResume starts them again.
        if (locationResult.lastLocation != null) {
            // A new fix replaces lastLocation for every type, including those that return below.
            val location = locationResult.lastLocation // 最新のロケーション情報
            lastLocation = location // 取得したロケーション情報を保持
            stopLocationUpdates()// 位置情報の更新を停止
            if (!needsLocationUpdates()) {
                return
            }
            // The coordinates are written to preferences first and then read back for the spot
            // request.
            if (location != null) {
                // ロケーション情報の更新があった場合 Preferenceのデータを更新
                AppPreferences.setPlayServiceLatitude(applicationContext, location.latitude)
                AppPreferences.setPlayServiceLongitude(applicationContext, location.longitude)
                val req = GpsSpotRequest()
                req.init(object : ApiClient.Callback {
                    // A failed lookup is ignored; the order then waits for a later fix or for a
                    // timeout armed by an earlier completion check.
                    override fun onFailure(call: Call, e: IOException) {}

                    override fun onStart() {}

                    override fun onSuccess(output: String) {
                        val response = SpotListResponse()
                        response.parse(output)
                        // Only a list that acceptOrderList keeps triggers a completion check; if a
                        // QR text is already set, this submits the order.
                        if (response.spots != null && response.spots.size > 0 && acceptOrderList(response.spots)) {
                            checkScanCompletion()
                        }
                    }
                })
                req.requestWithLoading(
                    applicationContext,
                    supportFragmentManager,
                    false,
                    AppPreferences.getPlayServiceLatitude(applicationContext).toString(),
                    AppPreferences.getPlayServiceLongitude(applicationContext).toString()
                )
            }
            // The restart is posted to the UI thread and runs only while the screen is resumed, so
            // a fix handled after onPause does not turn updates back on.
            runOnUiThread {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    startLocationUpdates()
                }
            }
        }
    }

    protected val executor: ExecutorService
        /**
         * @return 現在のExecutorService
         */
        get() = executorService

    /**
     * Runs the completion check on an IO coroutine because it may submit the order and wait for
     * the response; the text is stored first so the check sees it.
     */
    override fun onQrCodeScanned(qrCodeText: String) {
        CoroutineScope(Dispatchers.IO).launch {
            setQrCodeText(qrCodeText)
            checkScanCompletion()
        }
    }

    /**
     * Finishes after the GPS failure report with kind -1 and RESULT_OK.
     */
    private class ScanAbortListener(private val activity: QrReaderActivity) : ScanReportTask.OnFinishedListener {
        override fun onFinished() {
            val intent = Intent()
            val bundle = activity.intent.extras ?: Bundle()
            bundle.putInt("order_scan_result_kind", -1)
            intent.putExtras(bundle)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * After a beacon failure report, raises the stored order failure count by one (for example, 2
     * becomes 3), then finishes with kind -1 like ScanAbortListener.
     */
    private class ScanFailureListener(private val activity: QrReaderActivity) : ScanReportTask.OnFinishedListener {
        override fun onFinished() {
            val count = AppPreferences.getOrderFailedCount(activity.applicationContext) + 1
            AppPreferences.setOrderFailedCount(activity.applicationContext, count)
            val intent = Intent()
            val bundle = activity.intent.extras ?: android.os.Bundle()
            bundle.putInt("order_scan_result_kind", -1)
            intent.putExtras(bundle)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }
}
