/*
 * Drives an order scan for one shop. The mode read from the fragment arguments decides whether the
 * fragment waits for a GPS fix, scans for beacons through TgcManager, asks the server for nearby
 * GPS spots, or combines these. Discovered beacons arrive in onLanraDor, are filtered by distance
 * and matched against the allowed ID lists in the arguments; the first match sets orderType and
 * the ID fields before sendOrderApi posts a single OrderRequest under sendGuard. Timers posted on
 * the main looper bound each mode: some report a failure through ScanReportTask and finish the
 * host activity with order_scan_result_kind -1, others hand over to scanStart, setScanStateTwo or
 * setScanState. onViewCreated resets state and computes timeoutMs, then onResume starts the flow,
 * and quick retries lengthen every timeout by 5 seconds per tap.
 */
package jp.lanrador.telvenex.ui.orderScan

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.api2.ApiClient
import app.base.LocationFragment
import com.google.android.gms.location.LocationResult
import com.telvenex.app.R
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.ArcAngleAnimation
import app.dialog2.DialogFactory
import app.dialog2.Logger
import app.dialog2.PermissionHelper
import app.dialog2.PermissionResult
import app.core.AnalyticsTracker
import app.core.LangManager
import app.core.ScanReportTask
import app.binding.ScanPaymentBinding
import jp.lanrador.telvenex.ui.orderlist.OrderListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.order.OrderResponse.BeaconType as OrderType
import app.order.SpotListResponse
import app.order.SpotListResponse.SpotItem
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject
import app.api.GpsSpotRequest
import app.api.OrderRequest
import tgc.TgcManager
import beacon.util.LanraDorManager
import beacon.util.DistanceLevel
import beacon.util.ManagerState
import beacon.util.ErrorCode as ScanErrorCode
import beacon.util.LanraDor
import beacon.util.BeaconType as LanraDorType
import java.io.IOException
import java.util.ArrayList

/**
 * Implements TgcManager.TgcListener so the scan module delivers discoveries and errors straight to
 * this fragment. The class is open, and subclasses can override startScanByType and
 * waitForRebootAndPrepareScan.
 */
open class OrderScanFragment : LocationFragment(), TgcManager.TgcListener {
    /**
     * Assigned in onCreateView. applyLayout and the animation methods read it, so they must run
     * only after the view exists.
     */
    lateinit var binding: ScanPaymentBinding
    /**
     * orderType and the three ID fields below describe the order about to be sent. Each handler
     * sets them just before calling sendOrderApi, which copies them into the JSON parameters.
     * sendOrderApi dereferences orderType with !!, so it must be set before any send.
     */
    internal var orderType: OrderType? = null
    internal var serialId: String? = null
    internal var spotId: String? = null
    internal var spotGroupId: String? = null
    /**
     * Holds the most recent fix from onLocationResult. It supplies lat and lng to the order JSON,
     * which get empty strings when it is null, and it lets startGpsTimer skip its 3-second wait.
     */
    private var lastLocation: Location? = null
    /**
     * Each handler/runnable pair below is posted at most once, and only while its handler is null.
     * onDestroy removes the callback and clears both fields. resetScanState removes the callback
     * but clears the handler only for this GPS pair.
     */
    private var gpsHandler: Handler? = null
    private var gpsRunnable: Runnable? = null
    private var groupTimeoutHandler: Handler? = null
    private var groupTimeoutRunnable: Runnable? = null
    private var timeoutHandler: Handler? = null
    private var timeoutRunnable: Runnable? = null

    internal var spotTimeoutHandler: Handler? = null
    internal var spotTimeoutRunnable: Runnable? = null


    /**
     * Set by the first beacon that leads to an order, so later discoveries in the same scan are
     * ignored. waitForRebootAndPrepareScan clears it when a scan is prepared, and sendOrderApi
     * clears it when the fragment has no activity.
     */
    private var beaconHandled = false
    /**
     * Becomes true when the boost-scan timer fires. After that, boost mode 1 queues paper beacons
     * instead of ordering, addScannedSerial stops recording, and the non-boost paper path stops
     * ordering.
     */
    private var scanFinished = false
    @Volatile
    private var rebootPending = false
    /**
     * Countdown coroutine started by startScanProgressAnimation. It is cancelled before a new one
     * starts and in onDestroy.
     */
    private var countdownJob: Job? = null
    /**
     * Counts the GPS results already used in the GPS modes. onLocationResult keeps collecting
     * until the count reaches maxLocationCount, and handleLocationPermissionForBeacon resets it to
     * 0.
     */
    private var locationCount = 0
    /**
     * Extra wait added to every scan timeout. resetScanState computes it as tapCount * 5000, so it
     * ranges from 0 to 25000 ms.
     */
    internal var timeoutMs: Long = 0
    internal var spotMatched = false
    internal var isBoostScanRunning = false

    /**
     * Diagnostic counters for the normal-beacon handlers. They count beacons rejected for
     * distance, and accepted beacons whose ID was not in the allowed list. orderScanTcBeaconError
     * puts them in its report.
     */
    private var distanceMismatchCount = 0
    private var spotIdMismatchCount = 0
    private var spotGroupIdMismatchCount = 0
    private var serialIdMismatchCount = 0
    /**
     * Allowed IDs that were seen only at a rejected distance. They are kept without duplicates for
     * the failure report.
     */
    private val spotOrderIds = ArrayList<String>()
    private val spotGroupOrderIds = ArrayList<String>()
    private val serialOrderIds = ArrayList<String>()
    /**
     * Spot ID of the paper beacon that triggered an order. sendOrderApi uses it as the analytics
     * label when lastSpotId is non-empty.
     */
    private var orderSpotId: String? = null

    private val maxLocationCount = 3
    /**
     * Passed to refreshForCode when the scan module is not ready yet.
     */
    private val scanDelayMs = 3000
    /**
     * Serves as both a flag and a lock monitor. sendOrderApi and closeAfterAnime check isLocked
     * and then set it, so once either has locked it, the other returns early until resetScanState
     * unlocks it. Callers wrap sendOrderApi in synchronized(sendGuard), so two senders cannot both
     * pass the check.
     */
    internal val sendGuard = OrderSendGuard()
    /**
     * Spot IDs of normal beacons seen during boost mode 1 before the boost timer fires.
     */
    internal val scannedSerialIds = ArrayList<String?>()
    /**
     * Paper beacons discovered in boost mode 1 after scanFinished is set. resetScanState replaces
     * the list with a new empty one.
     */
    internal var queuedTagCasts = ArrayList<LanraDor>()
    internal var sendingInProgress = false
    private var resultHandled = false

    /**
     * Monitor that keeps two waitForRebootAndPrepareScan calls from running at once, for example
     * the GPS-fix path and a timer runnable.
     */
    private val scanLock = Any()
    /**
     * Created on demand in waitForRebootAndPrepareScan. onStop and closeAfterAnime stop the scan,
     * dismiss its dialogs and then drop it.
     */
    private var scanModule: TgcManager? = null

    /**
     * Mode from the int_order_beacon_type argument. 1 uses handleBoostBeacon; 2 and 4 match spot
     * IDs; 5 and 7 match spot group IDs; 6 matches serial IDs. Modes 3, 4 and 7 also look up GPS
     * spots, and modes 8 to 12 finish the activity at once.
     */
    private var scanType = 1


    /**
     * These settings live in the companion, so every instance shares them, and whichever fragment
     * ran onViewCreated last decides their values.
     */
    companion object {
        /**
         * Distance threshold from 1 to 4, read by isBeaconDistanceAccepted.
         */
        private var beaconDistanceLevel = 3
        /**
         * A value of 1 selects the boost behaviour in handleBoostBeacon and startBoostScanTimer.
         */
        private var boostScanMode = 0
        private var shopPlanId: String = ""

        /**
         * Only sets the arguments. All behaviour comes from the keys that onViewCreated and the
         * handlers read later.
         */
        fun newInstance(args: Bundle?): OrderScanFragment {
            val frag = OrderScanFragment()
            frag.arguments = args
            return frag
        }
    }

    /**
     * Higher levels accept farther beacons: level 1 accepts only proximity, 2 adds short, 3 adds
     * middle and 4 adds long. For example, with level 3 a Middle beacon passes and a Long one
     * fails. Levels outside 1..4, and any other distance value, reject every beacon.
     */
    fun isBeaconDistanceAccepted(lanraDor: LanraDor): Boolean {
        val distanceLevel = lanraDor.distanceLevel
        return when (distanceLevel) {
            DistanceLevel.TGCDistanceLevelProximity -> beaconDistanceLevel in 1..4
            DistanceLevel.TGCDistanceLevelShort -> beaconDistanceLevel in 2..4
            DistanceLevel.TGCDistanceLevelMiddle -> beaconDistanceLevel == 3 || beaconDistanceLevel == 4
            DistanceLevel.TGCDistanceLevelLong -> beaconDistanceLevel == 4
            else -> false
        }
    }

    override fun onStateChanged(state: ManagerState?) {

    }

    /**
     * Routes each discovery by scanType and drops null casts. Mode 3, modes 8 and above, and
     * unknown modes ignore beacons here.
     */
    override fun onLanraDor(cast: LanraDor?) {
        if (cast == null) return
        Logger.logError("didDiscoverLanrador:${cast.spotId}")
        when (scanType) {
            1 -> handleBoostBeacon(cast)
            2, 4 -> handleNormalSpotBeacon(cast)
            5 -> handleNormalSpotGroupBeacon(cast)
            6 -> handleNormalSerialBeacon(cast)
            7 -> handleNormalSpotGroupBeacon(cast)
            else -> Unit
        }
    }

    /**
     * In boost mode 1, a paper beacon with a serial_id places an order until the boost timer sets
     * scanFinished; after that, paper beacons are queued instead. Normal beacons in this mode are
     * recorded through addScannedSerial. In any other boost mode only paper beacons count, and
     * only before scanFinished. In every case the serial is passed as lastSpotId and the order
     * type is PaperBeaconSerial.
     */
    fun handleBoostBeacon(lanraDor: LanraDor) {
        val details = lanraDor.details
        if (boostScanMode == 1) {
            when (lanraDor.tgcType) {
                LanraDorType.TGCTypePaperBeacon -> {
                    if (!scanFinished) {
                        if (!beaconHandled && !TextUtils.isEmpty(details["serial_id"])) {
                            // Set on the calling thread before launching. A second discovery that
                            // arrives before the coroutine runs sees the flag and does not start
                            // another order.
                            beaconHandled = true
                            CoroutineScope(Dispatchers.IO).launch {
                                orderSpotId = lanraDor.spotId
                                orderType = OrderType.PaperBeaconSerial
                                serialId = details["serial_id"]
                                spotId = lanraDor.spotId
                                spotGroupId = details["spot_group_id"]
                                // Holding sendGuard while calling sendOrderApi makes its
                                // check-and-set of isLocked atomic against the other order paths.
                                synchronized(sendGuard) {
                                    sendOrderApi(details["serial_id"], "", "")
                                }
                            }
                        }
                    } else {
                        queuedTagCasts.add(lanraDor)
                    }
                }

                LanraDorType.TGCTypeNormalBeacon -> addScannedSerial(lanraDor)
                else -> Unit
            }
        }else {
            // Same order path as above, but here scanFinished and the beacon type are the only
            // gates. Normal beacons are ignored in this mode.
            if (lanraDor.tgcType == LanraDorType.TGCTypePaperBeacon) {
                if (!scanFinished && !beaconHandled && !TextUtils.isEmpty(details["serial_id"])) {
                    beaconHandled = true
                    CoroutineScope(Dispatchers.IO).launch {
                        orderSpotId = lanraDor.spotId
                        orderType = OrderType.PaperBeaconSerial
                        serialId = details["serial_id"]
                        spotId = lanraDor.spotId
                        spotGroupId = details["spot_group_id"]
                        synchronized(sendGuard) {
                            sendOrderApi(details["serial_id"], "", "")
                        }
                    }
                }
            }
        }
    }

    @Synchronized
    private fun addScannedSerial(lanraDor: LanraDor?) {
        val act = activity
        if (lanraDor != null && act != null) {
            if (scanFinished) return
            val spotId = lanraDor.spotId
            scannedSerialIds.add(spotId)
        }
    }

    /**
     * A beacon at a rejected distance never orders. It only increments distanceMismatchCount and,
     * if its spotId is in shop_spot_order_ids, records that ID in spotOrderIds. At an accepted
     * distance the spotId is searched in the same list: a miss increments spotIdMismatchCount, and
     * a hit on a normal beacon places one TCBeaconSpot order. Example with list ["A","B"] and
     * threshold 2: beacon "B" at Middle goes to spotOrderIds, while the same beacon at Short
     * orders.
     */
    fun handleNormalSpotBeacon(lanraDor: LanraDor) {
        val details = lanraDor.details
        val spotId = lanraDor.spotId
        Logger.logError(
            """
                NORMAL_BEACON,spotId = $spotId,
                DistanceLevel = ${lanraDor.distanceLevel}
                """.trimIndent()
        )

        var isMatched = false
        if (!isBeaconDistanceAccepted(lanraDor)) {
            distanceMismatchCount++
            val shopSpotOrderIds = arguments?.getStringArrayList("shop_spot_order_ids")
            if (shopSpotOrderIds != null && shopSpotOrderIds.size > 0) {
                for (i in shopSpotOrderIds.indices) {
                    val orderSpotId = shopSpotOrderIds[i]
                    // An empty beacon spotId never matches, even if the list contains an empty
                    // entry.
                    if (TextUtils.isEmpty(spotId) || spotId != orderSpotId) {
                        continue
                    }
                    if (!spotOrderIds.contains(orderSpotId)) {
                        spotOrderIds.add(orderSpotId)
                    }
                    // Returns after the first matching entry. The two returns below also end the
                    // method, for the unmatched and empty-list cases.
                    return
                }
                return
            }
            return
        } else {
            val shopSpotOrderIds = arguments?.getStringArrayList("shop_spot_order_ids")
            Logger.logError("OrderScanFragment:shopOrderSpotIDs != null = ${shopSpotOrderIds != null}")
            if (shopSpotOrderIds != null && shopSpotOrderIds.size > 0) {
                val iterator = shopSpotOrderIds.iterator()
                var i = 0
                while (iterator.hasNext()) {
                    val ids = iterator.next()
                    Logger.logError("OrderScanFragment:spot[$i] = $ids")
                    if (!TextUtils.isEmpty(spotId) && spotId == ids) {
                        isMatched = true
                        break
                    }
                    ++i
                }
            }
        }

        // A null or empty list leaves isMatched false, so every accepted beacon then counts as a
        // mismatch.
        if (!isMatched) ++spotIdMismatchCount

        if (lanraDor.tgcType == LanraDorType.TGCTypeNormalBeacon && isMatched && !beaconHandled) {
            // isMatched implies the spotId equalled a list entry and was non-empty, so this cast
            // never sees null here.
            val spotIdCheck = lanraDor.spotId as String
            if (!TextUtils.isEmpty(spotIdCheck)) {
                beaconHandled = true
                orderType = OrderType.TCBeaconSpot
                serialId = details["serial_id"]
                this.spotId = lanraDor.spotId
                spotGroupId = details["spot_group_id"]
                // Unlike the paper-beacon path, the order fields are set on the discovery thread
                // before launching. Only the send runs on the IO dispatcher.
                CoroutineScope(Dispatchers.IO).launch {
                    synchronized(sendGuard) {
                        // The spot ID goes in as the second argument. sendOrderApi receives it as
                        // spotParam and uses it as the analytics label.
                        sendOrderApi("", lanraDor.spotId, "")
                    }
                }
            }
        }
    }

    /**
     * Same two-branch structure as handleNormalSpotBeacon, but it matches details["spot_group_id"]
     * against shop_spot_group_order_ids. It sends the group ID as groupParam, which also selects
     * the SpotGroup analytics event.
     */
    fun handleNormalSpotGroupBeacon(lanraDor: LanraDor) {
        val details = lanraDor.details
        val spotGroupId = details["spot_group_id"]
        Logger.logError(
            """
            NORMAL_BEACON,spotGroupId = $spotGroupId,
            DistanceLevel = ${lanraDor.distanceLevel}
            """.trimIndent()
        )

        var isMatched = false
        val isValid = isBeaconDistanceAccepted(lanraDor)
        if (!isValid) {
            ++distanceMismatchCount
            val shopOrderSpotGroupIDs = arguments?.getStringArrayList("shop_spot_group_order_ids")
            if (shopOrderSpotGroupIDs != null && shopOrderSpotGroupIDs.size > 0) {
                for (i in shopOrderSpotGroupIDs.indices) {
                    val id = shopOrderSpotGroupIDs[i]
                    if (TextUtils.isEmpty(spotGroupId) || spotGroupId != id) {
                        continue
                    }
                    if (!spotGroupOrderIds.contains(id)) {
                        spotGroupOrderIds.add(id)
                    }
                    return
                }
            }
            return
        } else {
            val shopOrderSpotGroupIDs = arguments?.getStringArrayList("shop_spot_group_order_ids")
            Logger.logError("OrderScanFragment:shopOrderSpotGroupIDs != null = ${shopOrderSpotGroupIDs != null}")
            if (shopOrderSpotGroupIDs != null && shopOrderSpotGroupIDs.size > 0) {
                val iterator: Iterator<String> = shopOrderSpotGroupIDs.iterator()
                var i = 0
                while (iterator.hasNext()) {
                    val id = iterator.next()
                    Logger.logError("OrderScanFragment:spotGroup[$i] = $id")
                    if (!TextUtils.isEmpty(spotGroupId) && spotGroupId == id) {
                        isMatched = true
                        break
                    }
                    ++i
                }
            }
        }

        if (!isMatched) ++spotGroupIdMismatchCount

        if (lanraDor.tgcType == LanraDorType.TGCTypeNormalBeacon && isMatched && !beaconHandled) {
            if (!TextUtils.isEmpty(spotGroupId)) {
                beaconHandled = true
                orderType = OrderType.TCBeaconSpot
                serialId = details["serial_id"]
                spotId = lanraDor.spotId
                // this. is needed to write the field, because the local spotGroupId shadows it.
                this.spotGroupId = spotGroupId
                CoroutineScope(Dispatchers.IO).launch {
                    synchronized(sendGuard) {
                        sendOrderApi("", "", spotGroupId)
                    }
                }
            }
        }
    }

    /**
     * Serial variant of the same flow. It matches details["serial_id"] against
     * shop_serial_order_ids and sends the serial as lastSpotId. Rejected-distance beacons return
     * before any ID mismatch is counted, as in the other handlers.
     */
    fun handleNormalSerialBeacon(lanraDor: LanraDor) {
        val details = lanraDor.details
        val serialId = details["serial_id"]
        Logger.logError(
            """
                NORMAL_BEACON,serialId = $serialId,
                DistanceLevel = ${lanraDor.distanceLevel}
                """.trimIndent()
        )

        if (!isBeaconDistanceAccepted(lanraDor)) {
            ++distanceMismatchCount
            val shopOrderSpotGroupIDs = arguments?.getStringArrayList("shop_serial_order_ids")
            if (shopOrderSpotGroupIDs != null && shopOrderSpotGroupIDs.size > 0) {
                for (i in shopOrderSpotGroupIDs.indices) {
                    val id = shopOrderSpotGroupIDs[i]
                    if (TextUtils.isEmpty(serialId) || serialId != id) {
                        continue
                    }
                    if (!serialOrderIds.contains(id)) {
                        serialOrderIds.add(id)
                    }
                    return
                }
            }
            return
        } else {
            var isMatched = false
            val shopOrderSpotGroupIDs = arguments?.getStringArrayList("shop_serial_order_ids")
            Logger.logError("OrderScanFragment:shopOrderSpotGroupIDs != null = ${shopOrderSpotGroupIDs != null}")
            if (shopOrderSpotGroupIDs != null && shopOrderSpotGroupIDs.size > 0) {
                val iterator: Iterator<String> = shopOrderSpotGroupIDs.iterator()
                var i = 0
                while (iterator.hasNext()) {
                    val id = iterator.next()
                    Logger.logError("OrderScanFragment:serialID[$i] = $id")
                    if (!TextUtils.isEmpty(serialId) && serialId == id) {
                        isMatched = true
                        break
                    }
                    ++i
                }
            }

            if (!isMatched) ++serialIdMismatchCount

            if (lanraDor.tgcType == LanraDorType.TGCTypeNormalBeacon && isMatched && !beaconHandled) {
                if (!TextUtils.isEmpty(serialId)) {
                    beaconHandled = true
                    orderType = OrderType.TCBeaconSpot
                    this.serialId = serialId
                    spotId = lanraDor.spotId
                    spotGroupId = details["spot_group_id"]

                    CoroutineScope(Dispatchers.IO).launch {
                        synchronized(sendGuard) {
                            sendOrderApi(serialId, "", "")
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = ScanPaymentBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onCustomAttach(activity: Activity) {
    }

    /**
     * Cancels the countdown, turns mitigation mode off and removes every pending timer runnable.
     * After this, no timeout can report a failure or finish the activity for a fragment that is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownJob?.cancel()
        countdownJob = null
        LanraDorManager.getInstance(applicationContext).setMitigationMode(false)

        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler!!.removeCallbacks(timeoutRunnable!!)
            timeoutRunnable = null
            timeoutHandler = null
        }

        if (spotTimeoutHandler != null && spotTimeoutRunnable != null) {
            spotTimeoutHandler!!.removeCallbacks(spotTimeoutRunnable!!)
            spotTimeoutRunnable = null
            spotTimeoutHandler = null
        }

        if (groupTimeoutHandler != null && groupTimeoutRunnable != null) {
            groupTimeoutHandler!!.removeCallbacks(groupTimeoutRunnable!!)
            groupTimeoutRunnable = null
            groupTimeoutHandler = null
        }

        if (gpsHandler != null && gpsRunnable != null) {
            gpsHandler!!.removeCallbacks(gpsRunnable!!)
            gpsRunnable = null
            gpsHandler = null
        }
    }

    /**
     * Sizes are design pixels multiplied by scale; for example, with scale 0.5 the 600-pixel
     * indicator becomes 300 pixels. Texts come from the JSON section that LangManager returns, and
     * optString yields an empty string for a missing key. Mode 1 shows the guide image and
     * put-device text and uses the loading label. Modes 2 to 7 hide them and use the sending
     * label.
     */
    fun applyLayout() {
        val tMgr = LangManager.getInstance()
        val json = tMgr.getSection(applicationContext, getString(R.string.json_scan_anime))

        var params: ConstraintLayout.LayoutParams

        params = binding.shopNameText.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, Math.round(scale * 170f), 0, 0)
        binding.shopNameText.setTextColor(-0xcccccd)
        binding.shopNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 48f)
        val args = arguments
        if (args != null) {
            val shopName = args.getString("string_shop_name")
            if (!TextUtils.isEmpty(shopName)) {
                // An empty or missing shop name leaves the layout's own text in place.
                binding.shopNameText.text =  "「$shopName」"
            }
        }

        binding.orderStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 48f)
        binding.orderStatusText.setTextColor(-0xcccccd)
        when (scanType) {
            1 -> binding.orderStatusText.text = json.optString(this.getString(R.string.key_order_loading_label))
            2, 3, 4, 5, 6, 7 -> binding.orderStatusText.text = json.optString(this.getString(R.string.key_order_sending_label))
            else -> Unit
        }

        params = binding.alertText.layoutParams as ConstraintLayout.LayoutParams
        params.height = Math.round(scale * 110f)
        binding.alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 48f)
        binding.alertText.setTextColor(-0xf73db)

        params = binding.indicatorLayout.layoutParams as ConstraintLayout.LayoutParams
        // -1 is MATCH_PARENT, so the indicator spans the full width minus the side margins.
        params.width = -1
        params.height = Math.round(scale * 600f)
        params.setMargins(Math.round(scale * 72f), 0, Math.round(scale * 72f), 0)

        params = binding.scanIndicatorBgView.layoutParams as ConstraintLayout.LayoutParams
        params.width = Math.round(scale * 600f)
        params.height = Math.round(scale * 600f)

        params = binding.scanIndicatorView.layoutParams as ConstraintLayout.LayoutParams
        params.width = Math.round(scale * 600f)
        params.height = Math.round(600f * scale)

        params = binding.pMarkImage.layoutParams as ConstraintLayout.LayoutParams
        params.width = Math.round(scale * 168f)
        params.height = Math.round(scale * 162f)
        binding.pMarkImage.setImageResource(R.drawable.paid_icon_p_mark)

        params = binding.guideImage.layoutParams as ConstraintLayout.LayoutParams
        params.width = Math.round(scale * 216f)
        params.height = Math.round(scale * 414f)
        binding.guideImage.setImageResource(R.drawable.paid_img_guide)

        when (scanType) {
            1 -> binding.guideImage.visibility = View.VISIBLE
            2, 3, 4, 5, 6, 7 -> binding.guideImage.visibility = View.INVISIBLE
            else -> Unit
        }

        params = binding.guideNgImage.layoutParams as ConstraintLayout.LayoutParams
        params.width = Math.round(scale * 312f)
        params.height = Math.round(scale * 528f)
        binding.guideNgImage.setImageResource(R.drawable.paid_img_guide_ng)

        params = binding.putDeviceText.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(Math.round(scale * 10f), Math.round(scale * 80f), 0, 0)
        binding.putDeviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 48f)
        binding.putDeviceText.setTextColor(-0xcccccd)
        binding.putDeviceText.text = json.optString(applicationContext.getString(R.string.key_pmark_put_device_label))

        when (scanType) {
            1 -> binding.putDeviceText.visibility = View.VISIBLE
            2, 3, 4, 5, 6, 7 -> binding.putDeviceText.visibility = View.INVISIBLE
            else -> Unit
        }

        params = binding.warningText.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, Math.round(scale * 80f), 0, 0)
        binding.warningText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 36f)
        binding.warningText.setTextColor(-0xf73db)
        // Default warning text. The branch below replaces it for modes 2 to 7.
        binding.warningText.text = json.optString(applicationContext.getString(R.string.key_dont_move_smartphone_button))

        when (scanType) {
            1 -> binding.warningText.text = json.optString(applicationContext.getString(R.string.key_dont_move_smartphone_button))
            2, 3, 4, 5, 6, 7 -> binding.warningText.text = json.optString(applicationContext.getString(R.string.key_order_warning_label))
            else -> Unit
        }

        params = binding.gapWarningText.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, Math.round(scale * 80f), 0, 0)
        binding.gapWarningText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 36f)
        binding.gapWarningText.setTextColor(-0xf73db)
        binding.gapWarningText.text = json.optString(this.applicationContext.getString(R.string.key_gap_warning_label))

        params = binding.afterAnimeButton.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, 0, 0, Math.round(scale * 64f))
        binding.afterAnimeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 48f)
        binding.afterAnimeButton.setTextColor(-0xf73db)
        binding.afterAnimeButton.text = json.optString(applicationContext.getString(R.string.key_after_anime_button))
        // The button abandons the scan through closeAfterAnime.
        binding.afterAnimeButton.setOnClickListener(View.OnClickListener { v -> closeAfterAnime(v) })
    }

    /**
     * Locking sendGuard here makes any order that has not started yet return early in
     * sendOrderApi, and makes a second tap do nothing. The scan module is stopped and released.
     * The activity then gets result code 0 with the fragment arguments as extras; arguments!!
     * throws if the fragment has no arguments.
     */
    private fun closeAfterAnime(view: View) {
        if (activity == null) return
        if (sendGuard.isLocked) return
        sendGuard.isLocked = true

        if (scanModule != null) {
            scanModule!!.stopScan()
            scanModule!!.dismissDialogs()
            scanModule = null
        }

        val intent = Intent()
        val bundle = arguments!!
        intent.putExtras(bundle)

        if (isAdded && activity != null) {
            activity?.setResult(0, intent)
            activity?.finish()
        }
    }

    /**
     * onViewCreated assigns scanType from the arguments, so a value set here before that point is
     * replaced.
     */
    protected fun setScanType(type: Int) {
        scanType = type
    }

    /**
     * Runs at most once per scan: the first caller locks sendGuard and later calls return. The
     * analytics event uses orderSpotId when it is set and lastSpotId is non-empty. Otherwise it
     * uses the group ID when present, and otherwise spotParam. If the fragment has lost its
     * activity, beaconHandled is cleared but the guard stays locked, so no order is sent until
     * resetScanState unlocks it.
     */
    fun sendOrderApi(lastSpotId: String?, spotParam: String?, groupParam: String?, callback: ScanCallback2? = null) {
        if (sendGuard.isLocked) return
        sendGuard.isLocked = true

        val tracker = AnalyticsTracker.getInstance(applicationContext)
        if (tracker != null) {
            if (orderSpotId != null && !TextUtils.isEmpty(lastSpotId)) {
                tracker.sendEvent("Spot", "注文ボタン", orderSpotId!!)
            } else if (!TextUtils.isEmpty(groupParam)) {
                tracker.sendEvent("SpotGroup", "注文ボタン", groupParam)
            } else {
                tracker.sendEvent("Spot", "注文ボタン", spotParam)
            }
        }
        val activity = this.activity
        if (activity == null) {
            beaconHandled = false
            return
        }

        // Cancels the pending scan timeout so it cannot report a failure while the order request
        // is in flight. The handler stays set, so timer paths that check timeoutHandler == null do
        // not post again.
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler!!.removeCallbacks(timeoutRunnable!!)
            timeoutRunnable = null
        }

        // Missing values are sent as empty strings, and lat and lng come from lastLocation.
        // JSONObject.put throws for a null key or a non-finite number; in that case the remaining
        // keys are skipped and the partial JSON is still sent.
        val paramJson = JSONObject()

        try {
            paramJson.put("ordertype", orderType!!.code)
            paramJson.put("lat", if (lastLocation != null) lastLocation!!.latitude else "")
            paramJson.put("lng", if (lastLocation != null) lastLocation!!.longitude else "")
            paramJson.put("SpotGroupID", if (!TextUtils.isEmpty(spotGroupId)) spotGroupId else "")
            paramJson.put("SpotID", if (!TextUtils.isEmpty(spotId)) spotId else "")
            paramJson.put("SerialID", if (!TextUtils.isEmpty(serialId)) serialId else "")
            paramJson.put("QR-ID", "")
        } catch (ex: JSONException) {
            Logger.error("", ex)
        }

        val flag = AppPreferences.getTtoModeFlag(applicationContext)
        // A mode flag of "1" is sent as "4"; any other value is sent as an empty string.
        val emailFlag = if ("1" == flag) "4" else ""

        val apiCaller = OrderRequest()

        // OrderScanCallback handles the response. It receives the activity, this fragment and the
        // optional callback.
        apiCaller.init(OrderScanCallback(activity, this, callback))

        apiCaller.requestWithLoading(applicationContext,
            parentFragmentManager,
            true,
            lastSpotId,
            emailFlag,
            "",
            spotParam,
            orderType!!.code,
            paramJson.toString(),
            groupParam,
            ""
        )
    }

    /**
     * Optional hooks passed through sendOrderApi to OrderScanCallback.
     */
    interface ScanCallback2 {
        fun onFirstResult()
        fun onSecondResult()
    }

    /**
     * Plain mutable holder. Callers also use the instance as a synchronized monitor.
     */
    class OrderSendGuard {
        var isLocked: Boolean = false
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so the ?: defaults apply only when there are no
     * arguments at all. A bundle without int_order_beacon_type gives scanType 0, which no mode
     * branch handles. resetScanState must run before applyLayout and before onResume starts the
     * scan, because it sets timeoutMs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        scanType = args?.getInt("int_order_beacon_type") ?: 1
        beaconDistanceLevel = args?.getInt("int_order_beacon_distance") ?: 3
        boostScanMode = args?.getInt("int_order_beacon_boost") ?: 0
        shopPlanId = args?.getString("shop_plan_id","") ?:""
        Logger.logError("SCAN_BEACON_TYPE--$scanType")
        Logger.logError("SCAN_BEACON_DISTANCE_LEVEL--$beaconDistanceLevel")
        Logger.logError("isSettingBoostScan--$boostScanMode")
        resetScanState()
        applyLayout()
    }

    /**
     * Clears all per-scan state, then counts quick retries. Example: the last tap was 20 s ago
     * with a stored count of 2, so tapCount becomes 3 and timeoutMs 15000. A tap more than 60 s
     * after the previous one resets the stored failure count and gives tapCount 0 and timeoutMs 0.
     * The count is capped at 5, which gives 25000 ms. The current time is saved as the new
     * previous tap.
     */
    fun resetScanState() {
        distanceMismatchCount = 0
        spotIdMismatchCount = 0
        spotGroupIdMismatchCount = 0
        serialIdMismatchCount = 0
        spotGroupOrderIds.clear()
        serialOrderIds.clear()
        spotOrderIds.clear()
        resultHandled = false
        orderSpotId = null
        // Assigns a new list rather than calling clear(), so the old queued beacons are dropped.
        queuedTagCasts = ArrayList()
        sendingInProgress = false
        scanFinished = false
        sendGuard.isLocked = false
        LanraDorManager.getInstance(applicationContext).setMitigationMode(false)

        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler!!.removeCallbacks(timeoutRunnable!!)
            timeoutRunnable = null
        }

        if (spotTimeoutHandler != null && spotTimeoutRunnable != null) {
            spotTimeoutHandler!!.removeCallbacks(spotTimeoutRunnable!!)
            spotTimeoutRunnable = null
        }

        if (groupTimeoutHandler != null && groupTimeoutRunnable != null) {
            groupTimeoutHandler!!.removeCallbacks(groupTimeoutRunnable!!)
            groupTimeoutRunnable = null
        }

        // Read before the failure count may be reset to 0 below. A failure count of exactly 1 from
        // the previous attempt therefore still triggers the toggleBluetooth step in
        // runAfterReboot.
        rebootPending = AppPreferences.getOrderFailedCount(applicationContext) == 1

        if (gpsHandler != null && gpsRunnable != null) {
            gpsHandler!!.removeCallbacks(gpsRunnable!!)
            gpsRunnable = null
            gpsHandler = null
        }

        val prevTime = AppPreferences.getOrderTapCountUpPrevTime(applicationContext)
        val now = System.currentTimeMillis()
        // abs keeps a clock set backwards from producing a negative gap.
        val delta = Math.abs(now - prevTime)
        val prevTapCount = AppPreferences.getOrderTapCount(applicationContext)
        var tapCount = 0
        if (delta > 60000L) {
            AppPreferences.setOrderFailedCount(applicationContext, 0)
        } else {
            tapCount = prevTapCount + 1
            if (tapCount >= 5) tapCount = 5
        }

        timeoutMs = tapCount * 5000L
        AppPreferences.setOrderTapCount(applicationContext, tapCount)
        AppPreferences.setOrderTapCountUpPrevTime(applicationContext, now)
    }

    /**
     * Reports a paper-beacon failure. Once the report task finishes, it increments the stored
     * failure count and finishes the activity, with order_scan_result_kind -1 added to the
     * activity's own intent. args!! requires arguments, and nothing is reported while the fragment
     * is detached.
     */
    fun orderScanPaperBeaconError(scanTaskType: String) {
        Logger.logError("■■■■orderScanPaperBeaconError:$scanTaskType")
        val bundle = Bundle()
        val args = arguments
        bundle.putString("scan_state", "1")
        bundle.putString("ScanTask", scanTaskType)
        bundle.putString("orderShop", args!!.getString("sno"))
        bundle.putString("orderNumber", args.getString("osno"))
        bundle.putInt("ScanFailureCount", AppPreferences.getOrderFailedCount(applicationContext) + 1)
        if (isAdded && activity != null) {
            val act = requireActivity()
            val listener = object : ScanReportTask.OnFinishedListener {
                override fun onFinished() {
                    Logger.logError("■■■■orderScanPaperBeaconError:OrderScanErrorApiTask")
                    val failedCount = AppPreferences.getOrderFailedCount(applicationContext) + 1
                    AppPreferences.setOrderFailedCount(applicationContext, failedCount)
                    val intent = activity?.intent
                    var extras = intent?.extras
                    if (extras == null) extras = Bundle()
                    extras.putInt("order_scan_result_kind", -1)
                    intent?.putExtras(extras)
                    if (isAdded && activity != null) {
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }
                }
            }
            ScanReportTask(act, bundle, listener).execute()
        }
    }

    /**
     * Reports a normal-beacon failure. For types 2, 5 and 6 the bundle carries the mismatch
     * counters and the IDs seen only at rejected distances; other types send just the shop and
     * order numbers. On completion the failure count goes up by one. The result intent is built
     * from the fragment's arguments, into which order_scan_result_kind -1 is written.
     */
    fun orderScanTcBeaconError(beaconType: Int) {
        Logger.logError("■■■■orderScanTcBeaconError:$beaconType")
        val bundle = Bundle()
        val args = arguments
        bundle.putString("scan_state", "1")
        when (beaconType) {
            2 -> {
                bundle.putString("ScanTask", "BeaconSpotScan")
                bundle.putInt("DistanceMismatch", distanceMismatchCount)
                bundle.putInt("SpotIdMismatch", spotIdMismatchCount)
                bundle.putStringArrayList("MatchedSpotIds", spotOrderIds)
                bundle.putInt("ScanFailureCount", AppPreferences.getOrderFailedCount(applicationContext) + 1)
            }
            5 -> {
                bundle.putString("ScanTask", "BeaconSpotGroupScan")
                bundle.putInt("DistanceMismatch", distanceMismatchCount)
                bundle.putInt("SpotGroupIdMismatch", spotGroupIdMismatchCount)
                bundle.putStringArrayList("MatchedSpotGroupIds", spotGroupOrderIds)
                bundle.putInt("ScanFailureCount", AppPreferences.getOrderFailedCount(applicationContext) + 1)
            }
            6 -> {
                bundle.putString("ScanTask", "BeaconSerialScan")
                bundle.putInt("DistanceMismatch", distanceMismatchCount)
                bundle.putInt("SerialIdMismatch", serialIdMismatchCount)
                bundle.putStringArrayList("MatchedSerialIds", serialOrderIds)
                bundle.putInt("ScanFailureCount", AppPreferences.getOrderFailedCount(applicationContext) + 1)
            }
            else -> Unit
        }
        bundle.putString("orderShop", if (args != null) args.getString("sno") else "")
        bundle.putString("orderNumber", if (args != null) args.getString("osno") else "")
        if (isAdded && activity != null) {
            val act = requireActivity()
            val listener = object : ScanReportTask.OnFinishedListener {
                override fun onFinished() {
                    Logger.logError("■■■■orderScanTcBeaconError:OrderScanErrorApiTask")
                    val failedCount = AppPreferences.getOrderFailedCount(applicationContext) + 1
                    AppPreferences.setOrderFailedCount(applicationContext, failedCount)
                    val intent = Intent()
                    var resultBundle = arguments
                    if (resultBundle == null) resultBundle = Bundle()
                    resultBundle.putInt("order_scan_result_kind", -1)
                    intent.putExtras(resultBundle)
                    if (isAdded && activity != null) {
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }
                }
            }
            ScanReportTask(act, bundle, listener).execute()
        }
    }

    /**
     * Each fix is stored and location updates are stopped. Outside modes 3, 4 and 7, the fix
     * simply starts the beacon scan. In those modes every fix triggers a GPS spot lookup: the
     * first three only increment locationCount. The fourth either starts the beacon scan (modes 4
     * and 7) or, in mode 3, reports a GpsSpotScan failure with the coordinates and finishes the
     * activity.
     */
    override fun onLocationResult(locationResult: LocationResult) {
        super.onLocationResult(locationResult)
        val location = locationResult.lastLocation ?: return
        lastLocation = location
        stopLocationUpdates()

        if (!isScanBusy()) {
            startLanradorScanForOrder()
            return
        }

        requestGpsSpotOrder(location)

        if (locationCount < maxLocationCount) {
            locationCount++
            return
        }

        if (scanType == 4 || scanType == 7) {
            Logger.logError("■■■■customOnLocationResult:startScan()")
            // In modes 4 and 7, waitForRebootAndPrepareScan returns false unless
            // groupTimeoutRunnable already exists.
            synchronized(scanLock) { waitForRebootAndPrepareScan() }
            return
        }
        val act = activity ?: return
        val bundle = Bundle()
        val args = arguments
        bundle.putString("scan_state", "2")
        bundle.putString("ScanTask", "GpsSpotScan")
        bundle.putString("lat", location.latitude.toString())
        bundle.putString("lng", location.longitude.toString())
        bundle.putString("orderShop", if (args != null) args.getString("sno") else "")
        bundle.putString("orderNumber", if (args != null) args.getString("osno") else "")
        bundle.putInt("ScanFailureCount", AppPreferences.getOrderFailedCount(applicationContext) + 1)
        ScanReportTask(act, bundle, object : ScanReportTask.OnFinishedListener {
            override fun onFinished() {
                Logger.logError("■■■■customOnLocationResult:OrderScanErrorApiTask")
                val a = this@OrderScanFragment.activity?:return
                val intent = a.intent
                var extras = intent.extras
                if (extras == null) extras = Bundle()
                extras.putInt("order_scan_result_kind", -1)
                intent.putExtras(extras)
                a.setResult(Activity.RESULT_OK, intent)
                a.finish()
            }
        }).execute()

    }

    override fun onTagsUpdated(tags: MutableList<Any?>) {
    }

    /**
     * Does nothing when no scan module is held.
     */
    override fun onError(errCode: ScanErrorCode) {
        Logger.logError("---------didFailWithError:$errCode")
        scanModule?.showErrorDialog(errCode, this.parentFragmentManager)
    }

    override fun onListChanged(tags: MutableList<Any?>) {
    }

    /**
     * Location updates run only between onStart and onPause or onStop. The current scan mode
     * decides how each fix is used.
     */
    override fun onStart() {
        super.onStart()
        startLocationUpdates()
    }

    /**
     * The background ring starts first. startScanByType then begins the mode's flow, and it
     * finishes the activity for modes 8 to 12.
     */
    override fun onResume() {
        super.onResume()
        startIndicatorAnimation()
        startScanByType()
    }

    /**
     * Because the module is released here, the next prepare call fetches it again through
     * TgcManager.getOrCreate and re-registers this listener.
     */
    override fun onStop() {
        super.onStop()
        stopLocationUpdates()
        if (scanModule != null) {
            scanModule!!.stopScan()
            scanModule!!.dismissDialogs()
            scanModule = null
        }
    }

    /**
     * Modes 1, 2, 5 and 6 wait for the optional toggleBluetooth step, then for a GPS fix or 3 s,
     * then start the progress animation and the beacon scan. Mode 3 only checks location
     * permission and starts the GPS failure timer. Modes 4 and 7 wait for the toggle step, then
     * check permission and start the combined GPS and beacon timers.
     */
    protected open fun startScanByType() {
        when (scanType) {
            1, 2, 5, 6 -> runAfterReboot {
                startGpsTimer {
                    startScanProgressAnimation()
                    startLanradorScanForOrder()
                }
            }
            3 -> handleLocationPermissionForBeacon()
            4, 7 -> runAfterReboot { handleLocationPermissionForGps() }
            8, 9, 10, 11, 12 -> activity?.finish()
            else -> Unit
        }
    }

    /**
     * True for the modes whose location results feed requestGpsSpotOrder instead of starting the
     * beacon scan directly.
     */
    private fun isScanBusy(): Boolean =
        scanType == 3 || scanType == 4 || scanType == 7

    /**
     * The coordinates are saved to preferences and read back; the read-back values are what the
     * request and the analytics label use. A network failure shows the order error dialog. On
     * success the spots are checked, in response order, against shop_spot_order_ids. The first
     * match sends a GPS order and returns, so later matches are ignored. With no match, the scan
     * is left to its timers.
     */
    private fun requestGpsSpotOrder(location: Location) {
        AppPreferences.setPlayServiceLatitude(applicationContext, location.latitude)
        AppPreferences.setPlayServiceLongitude(applicationContext, location.longitude)
        val lat = AppPreferences.getPlayServiceLatitude(applicationContext)
        val lng = AppPreferences.getPlayServiceLongitude(applicationContext)
        val apiClient = GpsSpotRequest()
        apiClient.init(object : ApiClient.Callback {
            override fun onStart() {
            }

            override fun onFailure(call: Call, e: IOException) {
                val frag = DialogFactory.OrderErrorDialog.newInstance()
                DialogFactory.replaceFragment(parentFragmentManager, frag.javaClass.simpleName, frag)
            }

            override fun onSuccess(response: String) {
                val listResponse = SpotListResponse()
                listResponse.parse(response)
                @Suppress("UNCHECKED_CAST")
                val list = listResponse.spots as ArrayList<SpotItem>?
                if (list != null && list.size > 0) {
                    val args = arguments
                    val shopIds = args?.getStringArrayList("shop_spot_order_ids")
                    if (shopIds != null) {
                        for (item in list) {
                            for (i in 0 until shopIds.size) {
                                val id = shopIds[i]
                                if (item.spotId == id) {
                                    val tracker = AnalyticsTracker.getInstance(applicationContext)
                                    tracker?.sendEvent("GPS", "注文ボタン", "$lat,$lng")
                                    orderType = OrderType.GPS
                                    serialId = ""
                                    spotId = item.spotId
                                    spotGroupId = ""
                                    synchronized(sendGuard) {
                                        sendOrderApi("", item.spotId, "")
                                    }
                                    return
                                }
                            }
                        }
                    }
                }
            }
        })

        apiClient.requestWithLoading(applicationContext, parentFragmentManager, false, lat.toString(), lng.toString())
    }

    override fun onPause() {
        super.onPause()
        stopLocationUpdates()
    }

    /**
     * When rebootPending is set and the SDK is below 33, toggleBluetooth runs on the IO dispatcher
     * under a 5 s timeout; its completion clears the flag and runs the action. If the timeout
     * expires, the flag is cleared, the failure count reset and the activity finished with
     * order_scan_result_kind -1. On SDK 33 and later the flag is cleared and the action runs at
     * once. Without a pending restart the action runs directly.
     */
    fun runAfterReboot(runAfterProcessing: () -> Unit) {
        if (rebootPending) {
            if (Build.VERSION.SDK_INT < 33) {
                val timeoutMillis = 5000L

                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // Clearing rebootPending here also releases any
                        // waitForRebootAndPrepareScan loop polling it.
                        withTimeout(timeoutMillis) { toggleBluetooth { rebootPending = false; runAfterProcessing() }
                        }
                    } catch (e: TimeoutCancellationException) {
                        Logger.logError("■■■■rebootBluetooth:mBluetoothEnableRunnable#finish")
                        rebootPending = false
                        AppPreferences.setOrderFailedCount(applicationContext, 0)
                        val intent = activity?.intent
                        var bundle = intent?.extras
                        if (bundle == null) bundle = Bundle()
                        bundle.putInt("order_scan_result_kind", -1)
                        intent?.putExtras(bundle)
                        if (isAdded && activity != null) {
                            activity?.setResult(Activity.RESULT_OK, intent)
                            activity?.finish()
                        }
                    }
                }
            } else {
                rebootPending = false
                runAfterProcessing()
            }
        } else {

            runAfterProcessing()
        }
    }

    /**
     * With a fix already known, the action runs at once. Otherwise it runs once after 3 s, whether
     * or not a fix arrived. onLocationResult also starts the beacon scan in these modes, so both
     * paths can call startLanradorScanForOrder; the timer methods it reaches post only while their
     * handler is null.
     */
    private fun startGpsTimer(runAfterProcessing: () -> Unit) {
        Logger.logError("■■■■■startGPSTimer()")
        if (lastLocation != null) {
            stopLocationUpdates()
            runAfterProcessing()
            return
        }

        if (gpsHandler == null) {

             gpsRunnable = Runnable {
                stopLocationUpdates()
                runAfterProcessing()
            }

            gpsHandler = Handler(Looper.getMainLooper())
            gpsHandler?.postDelayed(gpsRunnable!!,3000)

        }
    }

    /**
     * The visibility change is posted to the main dispatcher, so callers may be on any thread.
     * Nothing happens without an activity.
     */
    private fun updateViewVisibility(visible: Boolean, view: View?) {
        if (activity != null && view != null) {
            CoroutineScope(Dispatchers.Main).launch {
                view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    private fun startScanProgressAnimation() {
        binding.scanIndicatorView.paint.strokeWidth = Math.round(scale * 57f).toFloat()
        binding.scanIndicatorView.paint.color = Color.argb(255, 249, 135, 29)
        val view = binding.scanIndicatorView
        val anim = ArcAngleAnimation(view, 360)
        // Matches the scan timeout of 10000 + timeoutMs, so the ring completes when the timer
        // fires.
        anim.duration = 10000 + timeoutMs
        binding.scanIndicatorView.startAnimation(anim)
        binding.guideImage.visibility = View.VISIBLE

        // Counts down once per second from the total wait time, updating the UI on the main thread
        countdownJob?.cancel()
        countdownJob = CoroutineScope(Dispatchers.IO).launch {
            // Uses the same tap count that produced timeoutMs, so total equals (10000 + timeoutMs)
            // / 1000 seconds; a tap count of 2 counts from 20 down to 0 in 21 updates.
            // Thread.sleep does not react to cancel, but the next withContext throws
            // CancellationException, which this catch does not take. A cancelled job therefore
            // stops within about a second.
            val total = AppPreferences.getOrderTapCount(applicationContext) * 5 + 10
            for (remaining in total downTo 0) {
                try {
                    withContext(Dispatchers.Main) {
                        updateCount(remaining, total)
                    }
                    Thread.sleep(1000L)
                } catch (e: InterruptedException) {
                    Logger.warn("", e)
                }
            }
        }
    }

    /**
     * Mode 3 path. Without either location permission, the activity finishes with
     * order_scan_result_kind -1. Otherwise only the failure timer starts, and any GPS order must
     * come from onLocationResult before that timer fires.
     */
    fun handleLocationPermissionForBeacon() {
        locationCount = 0
        if (ContextCompat.checkSelfPermission(applicationContext,
                "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(applicationContext,
                "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            val act = activity ?: return
            val intent = act.intent
            var extras = intent.extras
            if (extras == null) extras = Bundle()
            extras.putInt("order_scan_result_kind", -1)
            intent.putExtras(extras)
            act.setResult(Activity.RESULT_OK, intent)
            act.finish()
        } else {
            startGpsTimerForBeacon()
        }
    }

    /**
     * After 10000 + timeoutMs without an order, reports a GpsSpotScan failure with empty
     * coordinates and finishes the activity. The report task uses the activity captured when the
     * timer was posted. The finish uses the current activity and is skipped when the fragment is
     * detached.
     */
    private fun startGpsTimerForBeacon() {
        val activity = activity ?: return
        if (timeoutHandler == null) {
             timeoutRunnable = Runnable {
                val bundle = Bundle()
                val args = arguments
                bundle.putString("scan_state", "2")
                bundle.putString("ScanTask", "GpsSpotScan")
                bundle.putString("lat", "")
                bundle.putString("lng", "")
                bundle.putString("orderShop", if (args != null) args.getString("sno") else "")
                bundle.putString("orderNumber", if (args != null) args.getString("osno") else "")
                bundle.putInt("ScanFailureCount", AppPreferences.getOrderFailedCount(applicationContext) + 1)
                ScanReportTask(activity, bundle, object : ScanReportTask.OnFinishedListener {
                    override fun onFinished() {
                        val a = this@OrderScanFragment.activity ?: return
                        val intent = a.intent
                        var extras = intent.extras
                        if (extras == null) extras = Bundle()
                        extras.putInt("order_scan_result_kind", -1)
                        intent.putExtras(extras)
                        a.setResult(Activity.RESULT_OK, intent)
                        a.finish()
                    }
                }).execute()
            }
            timeoutHandler = Handler(Looper.getMainLooper())

            timeoutHandler!!.postDelayed(timeoutRunnable!!, 10000 + timeoutMs)
        }
    }

    /**
     * Modes 4 and 7. After 3000 + timeoutMs the runnable stops location updates and prepares the
     * beacon scan. It then posts a second timeout of 10000 + timeoutMs that calls setScanState
     * with the current mode; with timeoutMs 5000, preparation happens at 8 s and the second
     * timeout at 23 s. groupTimeoutRunnable is assigned before posting, so the check for it in
     * waitForRebootAndPrepareScan passes.
     */
    private fun startScanModeGpsAndBeacon() {
        if (activity == null) return
        if (groupTimeoutHandler == null) {

            groupTimeoutRunnable = Runnable {
                stopLocationUpdates()
                Logger.logError("■■■■startScanModeGpsAndBeacon:startScan")
                synchronized(scanLock) { waitForRebootAndPrepareScan() }

                if (timeoutHandler == null) {

                    timeoutRunnable = Runnable {
                        CoroutineScope(Dispatchers.Main).launch {
                            setScanState(scanType)

                        }

                    }
                    timeoutHandler = Handler(Looper.getMainLooper())
                    timeoutHandler!!.postDelayed(timeoutRunnable!!, 10000 + timeoutMs)
                }
            }

            groupTimeoutHandler = Handler(Looper.getMainLooper())
            groupTimeoutHandler!!.postDelayed(groupTimeoutRunnable!!, 3000 + timeoutMs)

        }
    }

    /**
     * Same permission rule as handleLocationPermissionForBeacon. With permission granted it starts
     * the combined GPS and beacon timers instead, and locationCount is not reset here.
     */
    fun handleLocationPermissionForGps() {
        if (ContextCompat.checkSelfPermission(applicationContext,
                "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(applicationContext,
                "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            val act = activity ?: return
            val intent = act.intent
            var extras = intent.extras
            if (extras == null) extras = Bundle()
            extras.putInt("order_scan_result_kind", -1)
            intent.putExtras(extras)
            act .setResult(Activity.RESULT_OK, intent)
            act.finish()
        } else {
            startScanModeGpsAndBeacon()
        }
    }

    /**
     * After 10000 + timeoutMs the timer sets scanFinished, which changes how handleBoostBeacon
     * treats later beacons. It then calls scanStart in boost mode 1, or setScanStateTwo otherwise,
     * both on the main dispatcher. scanStart receives the activity captured when the timer was
     * posted.
     */
    private fun startBoostScanTimer() {
        val activity = this.activity ?: return
        Logger.logError("■■■■isSettingBoostScan:$boostScanMode")
        if (boostScanMode == 1) {
            if (timeoutHandler == null) {
                timeoutRunnable = Runnable {
                    Logger.logError("■■■■mNormalModeScanRunnable:start")
                    scanFinished = true
                    CoroutineScope(Dispatchers.Main).launch { scanStart(activity) }
                }

                timeoutHandler = Handler(Looper.getMainLooper())
                timeoutHandler!!.postDelayed(timeoutRunnable!!, 10000 + timeoutMs)
            }
        } else if (timeoutHandler == null) {
            timeoutRunnable = Runnable {
                scanFinished = true
                CoroutineScope(Dispatchers.Main).launch { setScanStateTwo() }
            }
            timeoutHandler = Handler(Looper.getMainLooper())
            timeoutHandler!!.postDelayed(timeoutRunnable!!, 10000 + timeoutMs)
        }
    }

    /**
     * The mode's timer is posted whatever waitForRebootAndPrepareScan returns, so a failed
     * preparation still ends through that timer. Modes other than 1, 2, 5 and 6 post nothing here.
     */
    private fun startLanradorScanForOrder() {
        Logger.logError("■■■■startLanradorScanForOrder:startScan")
        synchronized(scanLock) { waitForRebootAndPrepareScan() }

        when (scanType) {
            1 -> startBoostScanTimer()
            2 -> startDelayedScan(2)
            5 ->   startDelayedScan(5)
            6 -> startDelayedScan(6)
            else -> Unit
        }
    }

    /**
     * After 10000 + timeoutMs, calls setScanState with the given mode on the main dispatcher.
     * Posts nothing if a timeout is already pending, or if the handler was kept after
     * sendOrderApi.
     */
    private  fun startDelayedScan(mode: Int) {
        if (activity == null) return
        if ( timeoutHandler == null) {
            timeoutRunnable = Runnable {
                CoroutineScope(Dispatchers.Main).launch {
                    setScanState(mode)
                }
            }
            timeoutHandler = Handler(Looper.getMainLooper())
            timeoutHandler!!.postDelayed(timeoutRunnable!!, 10000L + timeoutMs)
        }
    }

    /**
     * Returns false at once when the no-paper-beacon preference is 1. Otherwise it blocks the
     * calling thread, sleeping a second at a time, until rebootPending clears. It then requires
     * Bluetooth (showing a dialog when it is off), rejects mode 3, and for modes 4 and 7 requires
     * groupTimeoutRunnable. Permissions are checked only when the host is OrderListActivity. The
     * module is created and given this listener once, and a module that is not ready is refreshed
     * with scanDelayMs. It returns true whenever a module exists.
     */
    open fun waitForRebootAndPrepareScan(): Boolean {
        if (AppPreferences.getNoPaperBeacon(applicationContext) == 1) return false
        Logger.logError("RebootWait start")
        while (rebootPending) {
            try {
                Thread.sleep(1000L)
            } catch (ex: InterruptedException) {
                Logger.error("", ex)
            }
        }
        Logger.logError("RebootWait end")

        if (!checkBluetoothReady(true)) {
            return false
        }
        if (scanType == 3) return false

        if (scanType == 4 ||  scanType == 7) {
            if (groupTimeoutRunnable == null) return false
        }


        var a = this.activity
        if (a != null) {
            if (a is OrderListActivity) {
                val manager = PermissionHelper.checkPermissions(a, PermissionHelper.getLocationBluetoothPermissions())
                when (manager.resultState) {
                    PermissionResult.PermissionState.ALL_GRANTED -> Logger.logError("■ALL_GRANTED")
                    PermissionResult.PermissionState.ANY_DENIED -> {
                        Logger.logError("■ANY_DENIED")
                        return false
                    }
                    PermissionResult.PermissionState.ANY_NOT_CONFIRM -> {
                        Logger.logError("■ANY_NOT_CONFIRM")
                        return false
                    }
                    else -> Unit

                }
            }
        }
        if (scanModule == null) {
            a = this.activity
            if (a != null) {
                scanModule = TgcManager.getOrCreate(a.applicationContext)
                scanModule!!.setListener(this)
            }
        }
        if (scanModule != null) {
            // Clearing the flag here reopens beacon handling for each prepared scan, even one
            // started after an earlier match.
            beaconHandled = false
            Logger.logError("■■■■:mScanModule.isScanning():" + scanModule!!.isReady())
            if (scanModule!!.isReady()) {
                return true
            }
            scanModule!!.refreshForCode(scanDelayMs)
            return true
        }
        return false
    }

    /**
     * With the no-paper-beacon preference at 1, Bluetooth is treated as ready. A missing or
     * disabled adapter returns false; when show is true, it also shows BluetoothOffDialog through
     * DialogFactory.replaceFragment under its tag.
     */
    private fun checkBluetoothReady(show: Boolean): Boolean {
        if (AppPreferences.getNoPaperBeacon(applicationContext) == 1) return true

        val adapter = AppUtils.getBluetoothAdapter(applicationContext)
        if (adapter == null || !adapter.isEnabled) {
            if (show) {
                val frag = DialogFactory.BluetoothOffDialog.newInstance()
                val manager = parentFragmentManager
                DialogFactory.replaceFragment(manager, "Bluetooth_Error_CantOrder", frag)
            }
            return false
        }
        return true
    }

    /**
     * With duration 0, the full grey ring is drawn at once, and the end listener then switches to
     * the progress_flashing animation. Alpha 0.6 is set before either animation starts.
     */
    private fun startIndicatorAnimation() {
        binding.scanIndicatorBgView.also {

            it.paint.strokeWidth = Math.round(scale * 57f).toFloat()
            it.paint.color = Color.argb(255, 221, 221, 221)


            val anim = ArcAngleAnimation(it, 360) /* 中の灰色部分起動 */
            anim.duration = 0
            binding.scanIndicatorBgView.alpha = .6f
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {

                    val ani = AnimationUtils.loadAnimation(applicationContext, R.anim.progress_flashing)

                    binding.scanIndicatorBgView.startAnimation(ani)


                }
                override fun onAnimationRepeat(animation: Animation) {}
            })

            it.startAnimation(anim)
        }

    }

}
