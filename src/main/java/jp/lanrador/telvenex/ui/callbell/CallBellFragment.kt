/*
 * Hosts a web page with a call-bell button and decides when to tell that page to ring, by pairing
 * a button press with a detected paper beacon. Call-bell hook URLs are caught in isBlockedUrl,
 * which leads to onCallBellClicked, while TgcManager beacon reports reach onLanraDor and then
 * startCall. Both paths share the BellState field and two five-second timeouts. Whichever of the
 * press and the beacon comes second within that window sends callbell_call, and otherwise a
 * timeout resets the state. onResume and onPause attach and detach the scanner listener and
 * Bluetooth receiver, and onResume re-posts any pending timeout.
 */
package jp.lanrador.telvenex.ui.callbell

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.base.BaseActivity
import app.base.BundleUtils
import app.base.WebViewFragment
import app.core.AnalyticsTracker
import app.core.LiveUrls
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.DialogFactory
import app.dialog2.DialogFactory.BluetoothOffDialog
import app.dialog2.DialogFactory.LoadErrorDialog
import app.dialog2.DialogFactory.PermissionConfirmDialog
import app.dialog2.DialogFactory.PermissionSettingsDialog
import app.dialog2.DialogFactory.WaitingDialog
import app.dialog2.Logger
import app.dialog2.PermissionHelper
import app.dialog2.PermissionResult
import beacon.util.BeaconType
import beacon.util.ErrorCode
import beacon.util.ManagerState
import beacon.util.LanraDor
import com.telvenex.app.R
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URLDecoder
import jp.lanrador.telvenex.webview.CustomWebView
import tgc.TgcManager

/**
 * Acts as the TgcManager listener while resumed and drives the page through javascript: URLs
 * passed to loadWebUrl.
 */
class CallBellFragment : WebViewFragment(), TgcManager.TgcListener {
    /**
     * Implemented by CallBellActivity; onCustomAttach picks it up and onDestroyView drops it.
     */
    interface CallBellListener {
        fun onCallReleased(serialId: String?, success: Boolean)
        fun onCallFailed()
    }

    /**
     * NORMAL means nothing is pending, SEARCHING_PAPER_BEACON means the button was pressed and a
     * beacon is awaited, and DISCOVER_PAPER_BEACON means a beacon was seen and a press is awaited.
     */
    private enum class BellState {
        NORMAL,
        SEARCHING_PAPER_BEACON,
        DISCOVER_PAPER_BEACON
    }

    private var listener: CallBellListener? = null
    private var scanner: TgcManager? = null
    private var state: BellState = BellState.NORMAL
    /**
     * Set by startCall from the beacon's serial_id and sent to the page by callbellCall();
     * resetState empties it.
     */
    private var serialId: String? = ""
    /**
     * Decoded from the hook URL's shop_name parameter and passed to the listener by releaseLock.
     */
    private var shopName = ""

    private var locked = false
    /**
     * While true, further call-bell hook URLs are swallowed; releaseLock, onErrorReload and
     * setCallBellBlocked(false) clear it.
     */
    private var blocked = false

    /**
     * Serialises startCall bodies; stateLock guards only the read in isLocked.
     */
    private val startLock = Any()
    private val stateLock = Any()

    /**
     * Fires five seconds after a press with no beacon and releases the call as cancelled.
     */
    private val searchTimeoutTask = Runnable { onCancelTimeout() }
    /**
     * Fires five seconds after a beacon with no press and switches the page's bell off.
     */
    private val discoverTimeoutTask = Runnable { sendCallOff() }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept apart from mainHandler so that removeCallbacksAndMessages(null) in onPause drops only
     * the timeouts, not queued beacon work.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())

    /**
     * Registered in onResume and unregistered in onPause, so it only acts while the fragment is
     * resumed.
     */
    private val bluetoothStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (BluetoothAdapter.ACTION_STATE_CHANGED != action)
                return
            val adapter = AppUtils.getBluetoothAdapter(context)
            val state = adapter?.state ?: BluetoothAdapter.ERROR
            val s = when (state) {
                BluetoothAdapter.STATE_CONNECTED -> "STATE_CONNECTED"
                BluetoothAdapter.STATE_CONNECTING -> "STATE_CONNECTING"
                BluetoothAdapter.STATE_OFF -> "STATE_OFF"
                BluetoothAdapter.STATE_ON -> {
                    // When Bluetooth comes back on, the scanner is refreshed; every other state
                    // only produces a log entry.
                    if (adapter != null && adapter.isEnabled && scanner != null) {
                        scanner?.refreshForCode(1600)
                    }
                    "STATE_ON"
                }
                BluetoothAdapter.STATE_DISCONNECTED -> "STATE_DISCONNECTED"
                BluetoothAdapter.STATE_DISCONNECTING -> "STATE_DISCONNECTING"
                BluetoothAdapter.STATE_TURNING_ON -> "STATE_TURNING_ON"
                BluetoothAdapter.STATE_TURNING_OFF-> "STATE_TURNING_OFF"
                else -> "STATE_UNKNOWN"
            }
            Logger.logError("BluetoothAdapter.ACTION_STATE_CHANGED:$s")
        }
    }

    fun isLocked(): Boolean {
        return synchronized(stateLock) { locked }
    }

    fun setCallBellBlocked(value: Boolean) {
        blocked = value
    }

    override fun onErrorReload() {
        super.onErrorReload()
        blocked = false
        setErrorDialogEnabled(true)
    }

    /**
     * Manager state, tag and list updates are ignored; only onLanraDor and onError drive the call
     * flow.
     */
    override fun onStateChanged(state: ManagerState?) {
    }

    override fun onTagsUpdated(list: List<*>?) {
    }

    override fun onListChanged(list: List<*>?) {
    }

    /**
     * Reports the failure to the activity first, then lets the scanner show its own error dialog
     * on the parent fragment manager.
     */
    override fun onError(error: ErrorCode?) {
        if (listener != null) {
            listener!!.onCallFailed()
        }
        Logger.logError("didFailWithError:$error")
        if (scanner != null) {
            scanner!!.showErrorDialog(error, parentFragmentManager)
        }
    }

    override fun onLanraDor(lanraDor: LanraDor?) {
        // A null beacon throws IllegalArgumentException here.
        requireNotNull(lanraDor)
        // Only paper beacons can start a call; other beacon types are dropped.
        if (lanraDor.tgcType == BeaconType.TGCTypePaperBeacon) {
            val details = lanraDor.details
            // Posting moves startCall onto the main looper, where the WebView and the state field
            // are touched.
            mainHandler.post { onBeaconDetected(details as Map<String?, String?>) }
        }
    }

    override fun onCustomAttach(context: Activity?) {
        super.onCustomAttach(context)
        if (context is CallBellActivity) {
            listener = context as CallBellListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Pull-to-refresh is turned off before the base class builds the view.
        setRefreshEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * URL choice: an explicit webview_url wins, then the page's full URL plus "?" and web_params,
     * then the page's default URL; with no pageinfo nothing loads.
     */
    override fun loadPageInfo() {
        val bundle = arguments!!
        val pageInfo = BundleUtils.getSerializableCompat(bundle, "pageinfo", LiveUrls.PageType::class.java) ?: return
        var url = bundle.getString("webview_url")
        if (TextUtils.isEmpty(url)) {
            val webParams = bundle.getString("web_params", null)
            if (!TextUtils.isEmpty(webParams)) {
                url = pageInfo.getFullUrl(requireContext()) + "?" + webParams
            }
        }
        loadWebUrl(url ?: pageInfo.getUrl(requireContext()))
    }

    override fun onPageLoaded(view: WebView?, url: String?) {
        super.onPageLoaded(view, url)
        // With the no-paper-beacon preference set to 1, the page's bell is switched on right away
        // because no beacon will be awaited.
        if (AppPreferences.getNoPaperBeacon(requireContext()) == 1) {
            loadWebUrl("javascript:callbell_on();")
        }
        setRefreshingSpinner(false)
    }

    override fun onPageLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onPageLoadError(view, errorCode, description, failingUrl)
        val rootView = this.view
        val currentActivity = activity
        if (rootView != null && currentActivity != null) {
            val webView = rootView.findViewById<View>(R.id.webview) as CustomWebView
            // The fragment shows its own LoadErrorDialog only when the web view's error-dialog
            // flag is off, as it is during a call (see setErrorDialogEnabled).
            if (!webView.canShowErrorDialog) {
                val errorDialog = LoadErrorDialog.create()
                DialogFactory.replaceFragment(
                    parentFragmentManager,
                    LoadErrorDialog::class.java.getSimpleName(),
                    errorDialog
                )
            }
        }
    }

    /**
     * The host must be a CallBellActivity, or the cast below throws ClassCastException.
     */
    fun requestPermissions(){
        val activity = activity ?: return
        Logger.logError("startPermissionEvent")

        (activity as CallBellActivity).requestPermissionsWithCallback(
            PermissionHelper.getRequiredPermissions(activity),
        object : BaseActivity.PermissionCallback {
            override fun onResult(
                requestResult: BaseActivity.PermissionResult,
                names: Array<out String>,
                results: IntArray
            ) {
                Logger.logError("requestPermissionsWithResult:$requestResult")
                Logger.logError("■searchAndDismiss:")
                // The confirmation dialog is removed on every result; the result branches
                // themselves do nothing.
                DialogFactory.removeFragment(
                    parentFragmentManager,
                    PermissionConfirmDialog::class.java.getSimpleName()
                )
                when (requestResult) {
                    BaseActivity.PermissionResult.GRANTED -> {}
                    BaseActivity.PermissionResult.DENIED -> {}
                    BaseActivity.PermissionResult.DENIED_CONTINUE -> {}
                }
            }
        })
    }

    /**
     * Refreshes the beacon scanner unless paper beacons are turned off or, for a CallBellActivity
     * host, a location or Bluetooth permission is denied or not yet confirmed.
     */
    fun startScan() {
        Logger.debug("startScan")
        if (AppPreferences.getNoPaperBeacon(requireContext()) == 1) return
        val currentActivity = activity
        if (currentActivity != null && currentActivity is CallBellActivity) {
            val hasPermissionResult =
                PermissionHelper.checkPermissions(
                    currentActivity,
                    PermissionHelper.getLocationBluetoothPermissions()
                )
            when (hasPermissionResult.getResultState()) {
                PermissionResult.PermissionState.ALL_GRANTED -> {
                    Logger.logError("■ALL_GRANTED")
                }
                else -> {
                    // Any other permission state, or a host that is not a CallBellActivity, falls
                    // through to the refresh below.
                    if (hasPermissionResult.getResultState() === PermissionResult.PermissionState.ANY_DENIED) {
                        Logger.logError("■ANY_DENIED")
                        return
                    } else if (hasPermissionResult.getResultState() === PermissionResult.PermissionState.ANY_NOT_CONFIRM) {
                        Logger.logError("■ANY_NOT_CONFIRM")
                        return
                    }
                }
            }
        }

        if (scanner != null) {
            scanner!!.refreshForCode(1600)
        }
    }

    override fun onDestroyView() {
        listener = null
        super.onDestroyView()
    }

    override fun onRefresh() {
        reloadWebView()
    }

    /**
     * Passing true shows the Bluetooth-off dialog whenever the adapter is missing or disabled.
     */
    override fun onResume() {
        super.onResume()
        ensureBluetoothEnabled(true)
        val context = activity ?: return

        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        context.registerReceiver(bluetoothStateReceiver, filter)
        scanner = TgcManager.getOrCreate(context.applicationContext)
        if (scanner != null) {
            scanner!!.setListener(this)
        }

        startScan()
        // onPause dropped the pending timeouts, so a half-finished pairing gets a fresh
        // five-second window here.
        when (state) {
            BellState.SEARCHING_PAPER_BEACON -> timeoutHandler.postDelayed(searchTimeoutTask, 5000)
            BellState.DISCOVER_PAPER_BEACON -> timeoutHandler.postDelayed(discoverTimeoutTask, 5000)
            else -> {}
        }

    }

    override fun onPause() {
        super.onPause()
        // Timeouts are removed even when there is no activity, before the early return below.
        timeoutHandler.removeCallbacksAndMessages(null)
        val context = activity ?: return
        context.unregisterReceiver(bluetoothStateReceiver)
        if (scanner != null) {
            scanner!!.dismissDialogs()
            scanner!!.clearListener()
        }
        // Also clears the base class handler, which holds the scanAgain rescan posted by
        // startCall.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Returns true when the no-paper-beacon preference is 1 or the adapter is on; otherwise false,
     * after showing BluetoothOffDialog under a fixed tag if showError is set.
     */
    private fun ensureBluetoothEnabled(showError: Boolean): Boolean {
        if (AppPreferences.getNoPaperBeacon(requireContext()) == 1) return true
        val bluetoothManager = requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val btAdapter = bluetoothManager.adapter
        if (btAdapter == null || !btAdapter.isEnabled) {
            if (showError) {
                val errDialog = BluetoothOffDialog.create()
                DialogFactory.replaceFragment(
                    parentFragmentManager,
                    "Bluetooth_Error_CantOrder",
                    errDialog
                )
            }
            return false
        }
        return true
    }

    private fun onBeaconDetected(details: Map<String?, String?>) {
        startCall(details["serial_id"])
    }

    /**
     * The serialId argument is not read; the listener receives shopName, then blocking and the
     * error-dialog flag are reset.
     */
    private fun releaseLock(serialId: String, success: Boolean) {
        if (listener != null) {
            listener!!.onCallReleased(shopName, success)
        }
        blocked = false
        setErrorDialogEnabled(true)
        Logger.logError("■■■：callBell LockRelease")
    }

    /**
     * Needs a non-empty serial, an attached activity and a live view; if any is missing, the
     * beacon is ignored.
     */
    private fun startCall(serialId: String?) {
        synchronized(startLock) {
            if (TextUtils.isEmpty(serialId)) return
            if (isLocked()) return
            if (activity == null) return
            if (view == null) return

            if (scanner != null) {
                scanner!!.dismissDialogs()
            }

            // Schedules another scan five seconds later whether or not this beacon completes a
            // call.
            handler.postDelayed(Runnable { scanAgain() }, 5000)

            this.serialId = serialId
            // A beacon with no press waits five seconds for one; a beacon after a press rings at
            // once with this serial. In DISCOVER_PAPER_BEACON the newer serial only replaces the
            // stored one.
            when (state) {
                BellState.NORMAL -> {
                    state = BellState.DISCOVER_PAPER_BEACON
                    callbellOn()
                    timeoutHandler.postDelayed(discoverTimeoutTask, 5000)
                }
                BellState.SEARCHING_PAPER_BEACON -> {
                    dismissCurrentDialog()
                    timeoutHandler.removeCallbacks(searchTimeoutTask)
                    callbellCall()
                    resetState()
                }
                else -> { }
            }
        }
    }

    private fun scanAgain() {
        startScan()
    }

    /**
     * Press with no beacon in time: the waiting dialog closes and the listener gets success true
     * with the stored shopName.
     */
    private fun onCancelTimeout() {
        dismissCurrentDialog()
        Logger.debug("■■■：callBell Cancel")
        releaseLock(shopName, true)
        resetState()
    }

    /**
     * Does nothing without a view and an activity; otherwise flips the web view flag read in
     * onPageLoadError.
     */
    private fun setErrorDialogEnabled(enabled: Boolean) {
        val view = view ?: return
        val activity = activity ?: return
        val webView = view.findViewById<CustomWebView>(R.id.webview)
        webView.setCanShowErrorDialogFlag(enabled)
    }

    private fun callbellOn() {
        loadWebUrl("javascript:callbell_on();")
    }

    private fun callbellCall() {
        callbellCall(serialId)
    }

    /**
     * content.toString() turns a null serial into the text "null" before it is escaped.
     */
    private fun callbellCall(content: String?) {
        loadWebUrl("javascript:callbell_call(" + toJsStringLiteral(content.toString()) + ");")
    }

    private fun toJsStringLiteral(value: String): String {
        val sb = StringBuilder("\"")
        for (c in value) {
            if ((c in 'a'..'z') || (c in 'A'..'Z') || (c in '0'..'9') || c == '-' || c == '_') {
                sb.append(c)
            } else {
                val hex = Integer.toHexString(c.code)
                sb.append("\\u").append("0000".substring(hex.length)).append(hex)
            }
        }
        return sb.append('"').toString()
    }

    private fun dismissCurrentDialog() {
        WaitingDialog.dismiss(parentFragmentManager)
    }

    /**
     * Beacon with no press in time: the page's bell goes off and the pairing is cleared.
     */
    private fun sendCallOff() {
        callbellOff()
        resetState()
    }

    private fun callbellOff() {
        loadWebUrl("javascript:callbell_off();")
    }

    private fun resetState() {
        state = BellState.NORMAL
        serialId = ""
        shopName = ""
    }

    /**
     * Two hook hosts are handled here and each returns true; any other URL turns the refresh
     * spinner on and returns false.
     */
    override fun isBlockedUrl(url: String): Boolean {
        Logger.debug("specialUrlHandle:url:$url")
        try {
            if (LiveUrls.HookType.CALL_BELL.matchesHost(requireContext(), url)) {
                if (blocked) {
                    Logger.logError("■■■：callBell Block")
                    return true
                }
                // Set before the permission checks, so it stays true when a permission dialog
                // returns early below.
                blocked = true

                val currentActivity = activity
                if (currentActivity != null && currentActivity is CallBellActivity) {
                    val hasPermissionResult = PermissionHelper.checkPermissions(
                        currentActivity,
                        PermissionHelper.getLocationBluetoothPermissions()
                    )
                    when (hasPermissionResult.getResultState()) {
                        PermissionResult.PermissionState.ALL_GRANTED -> {
                            Logger.logError("■ALL_GRANTED")
                        }

                        // Denied permissions open the confirmation dialog, and unconfirmed ones
                        // open the settings dialog; either way the press is not passed on.
                        PermissionResult.PermissionState.ANY_DENIED -> {
                            Logger.logError("■ANY_DENIED")
                            val permissionConfirmDialog = PermissionConfirmDialog.FACTORY.create()
                            DialogFactory.replaceFragment(
                                parentFragmentManager,
                                permissionConfirmDialog.javaClass.getSimpleName(),
                                permissionConfirmDialog
                            )
                            return true
                        }

                        PermissionResult.PermissionState.ANY_NOT_CONFIRM -> {
                            Logger.logError("■ANY_NOT_CONFIRM")
                            val permissionSettingsDialog = PermissionSettingsDialog.FACTORY.create()
                            DialogFactory.replaceFragment(
                                parentFragmentManager,
                                permissionSettingsDialog.javaClass.getSimpleName(),
                                permissionSettingsDialog
                            )
                            return true
                        }

                        else -> {}
                    }
                }

                // The web view's own error dialog is turned off while the call is in progress.
                setErrorDialogEnabled(false)
                Logger.debug("■■■：callBell Start")
                // Takes everything after the first "?"; with no "?" indexOf gives -1 and the whole
                // URL is parsed.
                val params =
                    AppUtils.parseQueryString(url.substring(url.indexOf("?") + 1))
                val base64 = params["shop_name"]
                try {
                    // shop_name is URL-decoded, then Base64-decoded; if decoding fails it is only
                    // logged and shopName keeps its earlier value.
                    shopName = AppUtils.decodeBase64(URLDecoder.decode(base64, "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    Logger.error("", e)
                } catch (e: Exception) {
                    Logger.logError("Exception:" + e.message)
                }
                onCallBellClicked()
                return true
            } else if (LiveUrls.HookType.DIALOG_NO_PB.matchesHost(requireContext(), url)) {
                val params =
                    AppUtils.parseQueryString(url.substring(url.indexOf("?") + 1))
                val base64 = params["shop_name"]
                try {
                    shopName = AppUtils.decodeBase64(URLDecoder.decode(base64, "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    Logger.error("", e)
                } catch (e: Exception) {
                    Logger.logError("Exception:" + e.message)
                }
                releaseLock(shopName, false)
                callbellOff()
                resetState()
                return true
            } else {
                setRefreshingSpinner(true)
            }
            return false
        } catch (e: MalformedURLException) {
            Logger.error("", e)
            return false
        }
    }

    /**
     * Logs the press, then either calls straight away without a serial or starts or completes the
     * press-and-beacon pairing.
     */
    private fun onCallBellClicked() {
        AnalyticsTracker.getInstance(requireContext()).sendEvent(
            "Button",
            "CallBell",
            "CallBell"
        )

        if (AppPreferences.getNoPaperBeacon(requireContext()) == 1) {
            callbellCall("")
            return
        }

        // With Bluetooth off, the dialog is shown and the state stays as it was.
        if (!ensureBluetoothEnabled(true)) {
            return
        }

        // NORMAL => SEARCHING_PAPER_BEACON
        when (state) {
            // First press: shows the waiting dialog and gives a beacon five seconds to arrive
            // before onCancelTimeout.
            BellState.NORMAL -> {
                val dialog = WaitingDialog.create()
                DialogFactory.replaceFragment(
                    parentFragmentManager,
                    "Lanrador_Waiting",
                    dialog
                )
                state = BellState.SEARCHING_PAPER_BEACON
                timeoutHandler.postDelayed(searchTimeoutTask, 5000)
            }
            // A beacon was already seen, so its timeout is cancelled and the stored serial is sent
            // at once.
            BellState.DISCOVER_PAPER_BEACON -> {
                timeoutHandler.removeCallbacks(discoverTimeoutTask)
                callbellCall()
                resetState()
            }
            else -> {}
        }
    }

    companion object {
        /**
         * The bundle must hold "pageinfo" for loadPageInfo to load anything; "webview_url" and
         * "web_params" are optional.
         */
        fun newInstance(bundle: Bundle?): WebViewFragment {
            val fragment = CallBellFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
