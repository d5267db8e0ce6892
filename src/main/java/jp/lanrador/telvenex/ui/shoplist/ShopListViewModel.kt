/*
 * Backs the shop list screen by turning beacon scan events, fused location fixes and server
 * replies into LiveData that the main activity observes. observeMainActivity connects the beacon
 * manager's listener. Each tag list update makes its first element the current shop, stores its
 * coordinates and switches a HIDE/SHOW overlay depending on distance to the last location fix or
 * the previous shop. Single-tag events pass through a synchronized search flag, so only one spot
 * lookup runs at a time, and a lookup may end in a menu shortcut dialog. Deep-link extras, promo
 * reads, link token registration and top-screen requests run in IO coroutines and report back
 * through postValue, mostly as ActionInfo navigation requests followed by loading=false.
 */
package jp.lanrador.telvenex.ui.shoplist

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import beacon.util.ErrorCode
import beacon.util.LanraDor
import beacon.util.ManagerState
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.telvenex.app.R
import jp.lanrador.telvenex.core.AppInfo
import jp.lanrador.telvenex.ui.account.AccountActivity
import jp.lanrador.telvenex.ui.evaluation.EvaluationActivity
import jp.lanrador.telvenex.ui.externalService.list.ExternalServiceListActivity
import jp.lanrador.telvenex.ui.help.HelpActivity
import jp.lanrador.telvenex.ui.infolist.InfoListNativeActivity
import jp.lanrador.telvenex.ui.infolist.ShopNoticeActivity
import jp.lanrador.telvenex.ui.menulist.MenuListActivity
import jp.lanrador.telvenex.ui.orderlist.OrderListActivity
import jp.lanrador.telvenex.ui.paymentComplete.QrPaymentCompleteActivity
import jp.lanrador.telvenex.ui.privacy.PrivacyPolicyActivity
import jp.lanrador.telvenex.ui.shopdetail.ShopDetailActivity
import jp.lanrador.telvenex.ui.terms.AgreementActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import okhttp3.Call
import app.api.InfoRequest
import app.api.GetOrderCountRequest
import app.api.PromoReadRequest
import app.api.PromoRequest
import app.api.SetLineLinkTokenRequest
import app.api.LanradorRequest
import app.api.TopRequest
import app.api2.ApiClient
import app.api2.BaseTwoButtonDialogFragment
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import app.order.AuthResponse
import app.order.InfoCountResponse
import app.order.OrderCountResponse
import app.order.PromoBanners
import app.order.ResponseBundle
import app.order.ShopDetailResponse
import app.order.ShopInfoResponse
import app.core.AnalyticsTracker
import app.core.LiveUrls
import tgc.SettingsLauncher
import tgc.TgcManager
import tgc.SpotCache
import app.base.ActionInfo
import app.base.ActionType
import state.OverlayState
import app.dialog2.AppUtils
import app.dialog2.DialogFactory
import app.dialog2.LocationUtils
import app.dialog2.Logger
import app.dialog2.PermissionHelper
import app.dialog2.PermissionResult
import app.dialog2.AppPreferences
import java.io.IOException
import java.util.ArrayList

/**
 * Holds one TgcManager taken at construction plus private MutableLiveData fields, which the
 * getters near the end of the class hand out; most getters return the mutable type.
 */
class ShopListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Can be null; startScan and stopScan do nothing then, while observeMainActivity asserts it
     * with !!.
     */
    private val beaconManager: TgcManager? = TgcManager.getOrCreate(application)

    private val locationMutable = MutableLiveData<LocationSnapshot>()
    private val locationData: LiveData<LocationSnapshot> = locationMutable

    private val shopListMutable = MutableLiveData<MutableList<LanraDor>>(ArrayList())
    private val shopList: LiveData<MutableList<LanraDor>> = shopListMutable

    /**
     * Receives every ActionInfo navigation request, from the deep-link handlers and openPromoLink;
     * exposed as actionEvent.
     */
    private val navigationMutable = MutableLiveData<ActionInfo>()
    private val navigationEvents = navigationMutable

    /**
     * Receives the nonTicketing value of the order count reply in ShopInfoCallback; exposed as
     * dialogType.
     */
    private val actionMutable = MutableLiveData<Any?>()
    private val actionEvents = actionMutable

    private val menuMutable = MutableLiveData<Boolean>(false)
    private val menuEvents = menuMutable

    /**
     * onDeepLink sets this to true on the calling thread. Each deep-link branch that posts a
     * navigation also posts false. Branches that post nothing, such as cookcompletion, the top
     * page or a menu kind without a shop id, leave it unchanged.
     */
    private val loadingMutable = MutableLiveData<Boolean>()
    private val loadingEvents = loadingMutable

    /**
     * Filled with the parsed InfoRequest reply by ShopDetailCallback.
     */
    private val infoCountMutable = MutableLiveData<InfoCountResponse>()
    private val infoCountEvents = infoCountMutable

    /**
     * Carries the parsed link-token reply, with its token field replaced by the token that was
     * sent.
     */
    private val authMutable = MutableLiveData<AuthResponse>()
    private val authEvents = authMutable

    /**
     * Carries the promo banner bundle posted by PromoBannerCallback.
     */
    private val promoBannersMutable = MutableLiveData<ResponseBundle>()
    private val promoBannersEvents = promoBannersMutable

    private val shopInfoMutable = MutableLiveData<Bundle>()
    private val shopInfoEvents = shopInfoMutable

    private val shopMenuVisibilityMutable = MutableLiveData<OverlayState>(OverlayState.HIDE)
    private val shopMenuVisibilityEvents = shopMenuVisibilityMutable

    /**
     * Written on the main looper by the location callback and read by isNearCurrentLocation as the
     * last known position.
     */
    private val locationSnapshotMutable = MutableLiveData<LocationSnapshot>()
    private val locationSnapshotEvents = locationSnapshotMutable

    /**
     * currentShop is the first tag of the latest non-empty list. resetPreviousShop copies it into
     * previousShop, and isNearPrevious compares later tags against that copy.
     */
    private var currentShop: LanraDor? = null
    private var previousShop: LanraDor? = null
    /**
     * Public mirror of currentShop. It is assigned with value, so onShopsLoaded has to run on the
     * main thread.
     */
    val strongestRssiLanrador = MutableLiveData<LanraDor?>()

    /**
     * Set through setDialogShown. While true, fetchSpotIfNeeded shows no menu shortcut dialog.
     */
    private var pendingPermission = false
    /**
     * Holds whatever setCurrentUrl stored; canNavigate is true only while it is null or empty.
     */
    private var linkToken: String? = null

    /**
     * All three are created lazily in startLocationUpdates. A non-null fusedClient means updates
     * are registered, and stopLocationUpdates clears it so the next start registers again.
     */
    private var fusedClient: FusedLocationProviderClient? = null
    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null

    /**
     * Read and written only through the synchronized tryStartSearch and resetSearch, because tag
     * callbacks and IO coroutines both touch it.
     */
    private var searchInProgress = false
    /**
     * Used as the interval for LocationRequest.Builder, which takes milliseconds, so a fix is
     * requested about every 30 s.
     */
    private val scanTimeout = 30000L
    private val refreshIntervalMs = 10_000

    fun setCurrentUrl(i2: String?) {
        linkToken = i2
    }

    fun setDialogShown(f1: Boolean) {
        pendingPermission = f1
    }

    /**
     * Call this before a new list arrives, so isNearPrevious compares the next strongest tag with
     * the one that is current now. With no current shop, this clears previousShop.
     */
    fun resetPreviousShop() {
        previousShop = currentShop
    }

    /**
     * Routes beacon manager callbacks into this ViewModel. Single-tag events go to onLanraDor with
     * this activity's fragment manager, and tag updates go to onShopsLoaded. List changes, errors
     * and state changes are ignored. The listener holds the fragment manager until stopScan(true)
     * clears it or another call replaces it.
     */
    fun observeMainActivity(activity: MainActivity) {
        val fragmentManager = activity.supportFragmentManager
        beaconManager!!.setListener(object : TgcManager.TgcListener {
            override fun onListChanged(list: List<Any?>?) {}

            override fun onLanraDor(tag: LanraDor?) {
                onLanraDor(tag, fragmentManager)
            }

            override fun onTagsUpdated(list: List<Any?>?) {
                // The cast checks nothing about the elements; each one is read as a LanraDor in
                // onShopsLoaded.
                @Suppress("UNCHECKED_CAST")
                onShopsLoaded(list as List<LanraDor>?)
            }

            override fun onError(error: ErrorCode?) {}

            override fun onStateChanged(state: ManagerState?) {}
        })
    }

    /**
     * Returns silently when fine location permission is missing. The request and callback are
     * built once and reused. An existing client means updates are already registered, so repeated
     * calls do not register twice. Results arrive on the main looper, which lets the callback
     * assign LiveData value directly.
     */
    fun startLocationUpdates(activity: MainActivity) {
        if (ContextCompat.checkSelfPermission(getApplication<Application>(), "android.permission.ACCESS_FINE_LOCATION") ==
            PackageManager.PERMISSION_GRANTED) {
            if (locationRequest == null) {
                locationRequest = createLocationRequest()
            }
            if (locationCallback == null) {
                locationCallback = createLocationCallback()
            }
            if (fusedClient == null) {
                val client = LocationServices.getFusedLocationProviderClient(activity)
                fusedClient = client
                client.requestLocationUpdates(locationRequest!!, locationCallback!!, Looper.getMainLooper())
            }
        }
    }

    /**
     * Unregisters the shared callback and drops the client; the request and callback objects are
     * kept for the next start.
     */
    fun stopLocationUpdates() {
        fusedClient?.removeLocationUpdates(locationCallback!!)
        fusedClient = null
    }

    /**
     * Clears the search flag before refreshing, so a tag from the new scan can start a fresh spot
     * lookup even if an earlier lookup left the flag set.
     */
    fun startScan() {
        val manager = beaconManager
        if (manager != null) {
            resetSearch()
            manager.refreshForCode(refreshIntervalMs)
        }
    }

    /**
     * With clear true, the listener set in observeMainActivity is removed too, so no tag callbacks
     * reach this ViewModel until observeMainActivity runs again.
     */
    fun stopScan(clear: Boolean) {
        Logger.debug("■stopScan:$clear")
        val manager = beaconManager
        if (manager != null) {
            manager.stopScan()
            if (clear) {
                manager.clearListener()
            }
        }
    }

    /**
     * Shows loading at once on the calling thread, then handles the extras in an IO coroutine
     * through SchemeHandler; the handlers post their results back.
     */
    fun onDeepLink(data: Intent) {
        loadingMutable.value = true
        val extras = data.extras
        SchemeHandler(extras).run()
    }

    /**
     * Starts the order count, info count and promo banner requests together in one IO coroutine.
     */
    fun loadTopInfo(fragmentManager: FragmentManager) {
        PromoInfoLoader(fragmentManager).run()
    }

    /**
     * Reports the promoId in args as read to the server. On success with toDetail set, it opens
     * the Url extra in a browser; on failure, it shows a promo error dialog.
     */
    fun readPromo(fragmentManager: FragmentManager, args: Bundle) {
        viewModelScope.launch(Dispatchers.IO) {
            PromoHandler(args, this@ShopListViewModel, fragmentManager).run()
        }
    }

    /**
     * Sends the link token to the server. The parsed reply is posted to authResult with the token
     * attached, and a network failure offers a retry with the same token.
     */
    fun fetchLinkToken(context: Context, fragmentManager: FragmentManager, linkToken: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val owner = this@ShopListViewModel
            val fetchBody = SetLineLinkTokenRequest()
            fetchBody.setCallback(LinkFetchCallback(linkToken, owner, fragmentManager, fetchBody))
            fetchBody.execute(owner.getApplication<Application>(), fragmentManager, true, linkToken)
        }
    }

    /**
     * Returns true when scanning may go ahead. A stored request-permission flag returns true, and
     * the shop-list check flag returns false, both before any runtime check. Otherwise the
     * location and Bluetooth permission state decides the result.
     */
    fun checkPermissions(activity: MainActivity): Boolean {
        val fm = activity.supportFragmentManager
        Logger.debug("■CheckPermission")
        if (AppPreferences.isRequestPermission(getApplication<Application>())) return true
        if (AppPreferences.isShopListPermissionCheck(getApplication<Application>())) return false

        // resultState sums up all permissions from getLocationBluetoothPermissions in a single
        // state.
        val result = PermissionHelper.checkPermissions(activity, PermissionHelper.getLocationBluetoothPermissions()).resultState
        when (result) {
            PermissionResult.PermissionState.ALL_GRANTED -> {
                Logger.debug("■ALL_GRANTED")
                AppPreferences.setRequestPermission(getApplication<Application>(), true)
                return true
            }
            PermissionResult.PermissionState.ANY_DENIED -> {
                Logger.debug("■ANY_DENIED")
                // The stored flag is always false here, since a true flag returned earlier. So the
                // dialog is shown and the flag stored. Example: the first call with a denied
                // permission shows the dialog and returns false, and the next call returns true at
                // the first check without checking again.
                if (!AppPreferences.isRequestPermission(getApplication<Application>())) {
                    Logger.debug("■DescriptionRequestPermissionDialog:")
                    AppPreferences.setRequestPermission(getApplication<Application>(), true)
                    val dialog = DialogFactory.PermissionDescriptionDialog.newInstance()
                    DialogFactory.showDialog(fm, dialog.javaClass.simpleName, dialog)
                }
                return false
            }
            PermissionResult.PermissionState.ANY_NOT_CONFIRM -> {
                Logger.debug("■ANY_NOT_CONFIRM")
                if (!AppPreferences.isRequestPermission(getApplication<Application>())) {
                    AppPreferences.setRequestPermission(getApplication<Application>(), true)
                    val dialog = DialogFactory.PermissionDescriptionDialog.newInstance()
                    DialogFactory.showDialog(fm, dialog.javaClass.simpleName, dialog)
                }
                return false
            }
            else -> {}
        }
        // Any state other than the three handled ones ends up here and allows scanning.
        return true
    }

    /**
     * Builds a browsable VIEW intent for the URL and posts it as a non-animated START_ACTIVITY
     * action. The browser application id extra is this app's package name, which requires the
     * Application to be an AppInfo.
     */
    fun openPromoLink(s: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val owner = this@ShopListViewModel
            val intent = Intent("android.intent.action.VIEW", Uri.parse(s))
            intent.addCategory("android.intent.category.BROWSABLE")
            intent.putExtra("com.android.browser.application_id", (owner.getApplication<Application>() as AppInfo).packageName)
            val info = ActionInfo()
            info.type = ActionType.START_ACTIVITY
            info.url = "to_promo_web_browser"
            info.intent = intent
            info.isAnimated = false
            owner.navigationMutable.postValue(info)
            owner.loadingMutable.postValue(false)
        }
    }

    /**
     * Calls the top endpoint and reports through runOnAfterProcessing whether a popup dialog was
     * shown. On network failure, nothing is reported until the user picks a button in the retry
     * dialog.
     */
    fun showMenuShortcut(fragmentManager: FragmentManager, runOnAfterProcessing: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val owner = this@ShopListViewModel
            val request = TopRequest()
            request.setCallback(AccountCheckCallback(fragmentManager, runOnAfterProcessing, owner, request))
            request.execute(owner.getApplication<Application>(), fragmentManager, false)
        }
    }

    /**
     * Sends an analytics Spot event for any tag with a spotId. A spot lookup starts on IO only if
     * tryStartSearch finds no search running; a tag arriving during a search is dropped, not
     * queued. A null tag still claims the flag, and fetchSpotIfNeeded releases it.
     */
    fun onLanraDor(tag: LanraDor?, fragmentManager: FragmentManager) {
        if (tag != null) {
            val tracker = AnalyticsTracker.getInstance(getApplication<Application>())
            if (tracker != null && !TextUtils.isEmpty(tag.spotId)) {
                tracker.sendEvent("Spot", "店舗一覧", tag.spotId)
            }
        }
        if (!tryStartSearch()) {
            viewModelScope.launch(Dispatchers.IO) {
                fetchSpotIfNeeded(tag, fragmentManager)
            }
        }
    }

    /**
     * The first element is taken as the current shop and handed to strongestRssiLanrador. A null
     * or empty list clears both and hides the overlay if it was showing.
     */
    fun onShopsLoaded(list: List<LanraDor>?) {
        if (list != null && list.size > 0) {
            val shop = list[0]
            currentShop = shop
            strongestRssiLanrador.value = shop
            // The shop's coordinates must be non-null, because updateLocationPrefs asserts them
            // with !!.
            updateLocationPrefs(shop)
            // Visibility only flips between HIDE and SHOW; it starts as HIDE.
            if (shopMenuVisibilityMutable.value === OverlayState.HIDE && isNearAny(shop)) {
                shopMenuVisibilityMutable.value = OverlayState.SHOW
            }
        } else {
            currentShop = null
            strongestRssiLanrador.value = null
            if (shopMenuVisibilityMutable.value === OverlayState.SHOW) {
                shopMenuVisibilityMutable.value = OverlayState.HIDE
            }
        }
    }

    // Returns true when a search is already running; otherwise marks a new one as started.
    @Synchronized
    private fun tryStartSearch(): Boolean {
        val wasInProgress = searchInProgress
        if (!wasInProgress) {
            searchInProgress = true
        }
        return wasInProgress
    }

    /**
     * Called by startScan and at the end of every path of fetchSpotIfNeeded.
     */
    @Synchronized
    private fun resetSearch() {
        searchInProgress = false
    }

    /**
     * Runs in an IO coroutine. Looks the spot up in the app's SpotCache and, on a miss, executes a
     * LanradorRequest whose callback fills both the cache and holder. The dialog check reads
     * holder right after execute. So unless the reply has already filled holder, a miss shows no
     * dialog on this pass, and the cached entry serves a later tag event.
     */
    private fun fetchSpotIfNeeded(tag: LanraDor?, fragmentManager: FragmentManager) {
        // A null tag, the dialog-shown flag or the stored stop-scan flag skips the whole lookup;
        // the search flag is still reset at the end.
        if (tag != null && !isPendingPermission() && !AppPreferences.isStopScanForShopMenu(getApplication<Application>())) {
            val spotId = tag.spotId
            // An empty spotId cannot be looked up, so the flag is released and the method returns
            // at once.
            if (TextUtils.isEmpty(spotId)) {
                resetSearch()
                return
            }
            val owner = this
            val appInfo = owner.getApplication<Application>() as AppInfo
            // Ref.ObjectRef lets SpotFetchCallback write the fetched entry back into this local.
            val holder = Ref.ObjectRef<SpotCache.CacheEntry?>()
            val cache = appInfo.getHelper()
            holder.element = cache?.get(spotId)
            if (holder.element == null) {
                val fetch: ApiClient = LanradorRequest()
                fetch.setCallback(SpotFetchCallback(holder, spotId, appInfo))
                fetch.execute(owner.getApplication<Application>(), fragmentManager, false, spotId)
            }
            // A fragment under the interrupt tag blocks the shortcut only if it is a bell or
            // shop-message dialog whose Dialog object still exists.
            val existingDialog = fragmentManager.findFragmentByTag("tag_interrupt_dialog")
            val interruptShown =
                (existingDialog is DialogFactory.BellSuccessDialog && existingDialog.dialog != null) ||
                (existingDialog is DialogFactory.MessageFromShopDialog && existingDialog.dialog != null)
            val cached = holder.element
            // The shortcut needs a cached shop name and number, no dialog-shown flag, an interrupt
            // count of zero and no live interrupt dialog.
            if (cached != null && !TextUtils.isEmpty(cached.shopName) && !TextUtils.isEmpty(holder.element?.shopNo) &&
                !owner.isPendingPermission() && AppInfo.getInterruptCount() == 0 && !interruptShown) {
                val dialog = DialogFactory.MenuShortcutDialog.newInstance(holder.element?.shopNo, holder.element?.shopName)
                DialogFactory.showDialog(fragmentManager, dialog.javaClass.simpleName, dialog)
                // Setting this flag blocks further shortcut dialogs, both here and in the guard
                // above, until setDialogShown(false) is called.
                owner.setDialogShown(true)
                AnalyticsTracker.getInstance(owner.getApplication<Application>()).sendEvent("Screen", "View_MenuShortcut", holder.element?.shopNo)
            }
        }
        // Reached on every path except the empty-spotId return, which resets the flag itself.
        resetSearch()
    }

    private fun isPendingPermission(): Boolean = pendingPermission

    /**
     * True if the shop is near the last location fix or near the previous shop.
     */
    private fun isNearAny(shop: LanraDor?): Boolean =
        isNearCurrentLocation(shop) || isNearPrevious(shop)

    // Without a known position on both sides the check counts as passed.
    private fun isNearCurrentLocation(shop: LanraDor?): Boolean {
        // Before the first location result there is no known position, so the check passes.
        val snapshot = locationSnapshotMutable.value
        // Both snapshot coordinates must be present. The shop's coordinates are asserted non-null
        // with !!, and the 500f threshold is passed to isDistanceAway for the comparison.
        return if (snapshot?.getLatitude() != null &&
            snapshot.getLongitude() != null && shop != null) {
            !LocationUtils.instance.isDistanceAway(snapshot.getLatitude()!!, snapshot.getLongitude()!!,
                SettingsLauncher.INSTANCE.getLatitude(shop)!!, SettingsLauncher.INSTANCE.getLongitude(shop)!!, 500f)
        } else true
    }

    /**
     * False without a previous shop, so before resetPreviousShop has been called only the location
     * check can show the overlay.
     */
    private fun isNearPrevious(shop: LanraDor?): Boolean =
        if (previousShop != null && shop != null) {
            !LocationUtils.instance.isDistanceAway(SettingsLauncher.INSTANCE.getLatitude(previousShop!!)!!, SettingsLauncher.INSTANCE.getLongitude(previousShop!!)!!,
                SettingsLauncher.INSTANCE.getLatitude(shop)!!, SettingsLauncher.INSTANCE.getLongitude(shop)!!, 500f)
        } else {
            false
        }

    /**
     * Each result replaces the snapshot. A result whose lastLocation is null gives a snapshot with
     * null coordinates, which isNearCurrentLocation treats as an unknown position.
     */
    private fun createLocationCallback(): LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            locationSnapshotMutable.value = LocationSnapshot(locationResult)
            if (locationSnapshot != null) {
                AppPreferences.setLastLocation(getApplication<Application>(), locationResult.lastLocation)
            }
        }

        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            super.onLocationAvailability(locationAvailability)
        }
    }

    private fun createLocationRequest(): LocationRequest {
        val builder = LocationRequest.Builder(scanTimeout)
        builder.setPriority(100)
        return builder.build()
    }

    /**
     * Stores the shop's coordinates in preferences; both must be non-null, or !! throws.
     */
    private fun updateLocationPrefs(shop: LanraDor) {
        val latitude = SettingsLauncher.INSTANCE.getLatitude(shop)
        val longitude = SettingsLauncher.INSTANCE.getLongitude(shop)
        AppPreferences.setPlayServiceLatitude(getApplication<Application>(), latitude!!)
        AppPreferences.setPlayServiceLongitude(getApplication<Application>(), longitude!!)
    }

    /**
     * Runs in an IO coroutine. The action extra is checked first: recommend and review open the
     * menu list and evaluation screens, cookcompletion is forwarded as a broadcast action, and
     * ss-qr_status picks a screen from status. Only when none of these match is a non-empty
     * scheme_page_kind tried, and after that the toOrderListActivity flag. The incoming bundle is
     * changed in place (pageinfo is added) before it is copied into the intent.
     */
    private fun handleSchemeExtras(extras: Bundle?) {
        if (extras == null) return
        when {
            extras.containsKey("action") && "recommend" == extras.getString("action") -> {
                val intent = Intent()
                intent.setClass(getApplication<Application>(), MenuListActivity::class.java)
                extras.putSerializable("pageinfo", LiveUrls.PageType.MENU_LIST)
                intent.putExtras(extras)
                val info = ActionInfo()
                info.type = ActionType.START_ACTIVITY
                info.url = extras.getString("action")
                info.intent = intent
                info.isAnimated = true
                navigationMutable.postValue(info)
                loadingMutable.postValue(false)
            }
            extras.containsKey("action") && "review" == extras.getString("action") -> {
                val intent = Intent()
                intent.setClass(getApplication<Application>(), EvaluationActivity::class.java)
                extras.putSerializable("pageinfo", LiveUrls.PageType.REVIEW)
                intent.putExtras(extras)
                val info = ActionInfo()
                info.type = ActionType.START_ACTIVITY
                info.url = extras.getString("action")
                info.intent = intent
                info.isAnimated = true
                navigationMutable.postValue(info)
                loadingMutable.postValue(false)
            }
            // The intent carries only the extras with no target class, and loading is left
            // unchanged here.
            extras.containsKey("action") && "cookcompletion" == extras.getString("action") -> {
                val intent = Intent()
                intent.putExtras(extras)
                val info = ActionInfo()
                info.type = ActionType.RECEIVE_BROADCAST
                info.url = extras.getString("action")
                info.intent = intent
                info.isAnimated = true
                navigationMutable.postValue(info)
            }
            extras.containsKey("action") && "ss-qr_status" == extras.getString("action") -> {
                // Example: status "1" or a missing status opens OrderListActivity; only exactly
                // "4" opens QrPaymentCompleteActivity.
                if ("4" != extras.getString("status")) {
                    val intent = Intent()
                    intent.setClass(getApplication<Application>(), OrderListActivity::class.java)
                    intent.putExtras(extras)
                    val info = ActionInfo()
                    info.type = ActionType.START_ACTIVITY
                    info.url = extras.getString("action")
                    info.intent = intent
                    info.isAnimated = true
                    navigationMutable.postValue(info)
                } else {
                    val intent = Intent()
                    intent.setClass(getApplication<Application>(), QrPaymentCompleteActivity::class.java)
                    intent.putExtras(extras)
                    val info = ActionInfo()
                    info.type = ActionType.START_ACTIVITY
                    info.url = extras.getString("action")
                    info.intent = intent
                    info.isAnimated = true
                    navigationMutable.postValue(info)
                }
                loadingMutable.postValue(false)
            }
            !extras.getString("scheme_page_kind").isNullOrEmpty() -> {
                handleSchemePage(extras)
            }
            // Uses the app's order list intent with CLEAR_TOP and the transition action type,
            // forwarding all extras.
            extras.getBoolean("toOrderListActivity", false) -> {
                val intent = AppUtils.createOrderListIntent(getApplication<Application>())
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtras(extras)
                val info = ActionInfo()
                info.type = ActionType.START_ACTIVITY_AND_TRANSITION
                info.url = extras.getString("action")
                info.intent = intent
                info.isAnimated = true
                navigationMutable.postValue(info)
                loadingMutable.postValue(false)
            }
        }
    }

    /**
     * Maps a page kind, compared against string resources or fixed literals, to one navigation
     * action. Menu-type kinds need a non-empty scheme_shop_id and add mode extras to the incoming
     * bundle. Most other kinds build a new bundle holding little more than pageinfo, so the
     * incoming extras are not forwarded.
     */
    private fun handleSchemePage(extras: Bundle) {
        val pageKind = extras.getString("scheme_page_kind")
        val shopId = extras.getString("scheme_shop_id")
        val menuId = extras.getString("scheme_menu_id")
        Logger.debug("SCHEME_PAGE_KIND:$pageKind")

        // Repeats the caller's check, so a direct call with no kind does nothing.
        if (TextUtils.isEmpty(pageKind)) return

        if (pageKind.equals(getString(R.string.scheme_page_top))) {
            // The top page needs no navigation.
        } else if (pageKind.equals(getString(R.string.scheme_page_menu_food)) ||
                   pageKind.equals(getString(R.string.scheme_page_menu_drink)) ||
                   pageKind.equals(getString(R.string.scheme_page_menu_detail)) ||
                   pageKind.equals(getString(R.string.scheme_page_subscription)) ||
                   pageKind.equals(getString(R.string.scheme_page_prepaidcard)) ||
                   pageKind.equals(getString(R.string.scheme_page_prepaid_pay))) {
            // Without a shop id these kinds post nothing, not even loading=false.
            if (!TextUtils.isEmpty(shopId)) {
                val intent = Intent()
                intent.setClass(getApplication<Application>(), MenuListActivity::class.java)
                extras.putBoolean("create_drawer_menu", false)
                extras.putSerializable("pageinfo", LiveUrls.PageType.MENU_LIST)
                extras.putString("sno", shopId)
                // Example: the food kind adds menu_list_mode=food. The detail kind adds
                // menu_detail_mode only when scheme_menu_id is non-empty. The subscription and
                // prepaid kinds store the kind string itself as the value.
                if (pageKind == getString(R.string.scheme_page_menu_food)) {
                    extras.putString("menu_list_mode", "food")
                }
                if (pageKind == getString(R.string.scheme_page_menu_drink)) {
                    extras.putString("menu_list_mode", "drink")
                }
                if (pageKind == getString(R.string.scheme_page_menu_detail) && !TextUtils.isEmpty(menuId)) {
                    extras.putString("menu_detail_mode", menuId)
                }
                if (pageKind == getString(R.string.scheme_page_subscription)) {
                    extras.putString("subscription_mode", pageKind)
                }
                if (pageKind == getString(R.string.scheme_page_prepaidcard)) {
                    extras.putString("prepaid_card_mode", pageKind)
                }
                if (pageKind == getString(R.string.scheme_page_prepaid_pay)) {
                    extras.putString("prepaid_pay_mode", pageKind)
                }
                intent.putExtras(extras)
                val info = ActionInfo()
                info.type = ActionType.START_ACTIVITY
                info.url = extras.getString("action")
                info.intent = intent
                info.isAnimated = true
                navigationMutable.postValue(info)
                loadingMutable.postValue(false)
            }
        } else if (pageKind.equals(getString(R.string.scheme_order_list)) ||
                   pageKind.equals(getString(R.string.scheme_ordered_list))) {
            // Unlike most page kinds, the order list kinds forward every incoming extra.
            val intent = AppUtils.createOrderListIntent(getApplication<Application>())
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtras(extras)
            val info = ActionInfo()
            info.type = ActionType.START_ACTIVITY_AND_TRANSITION
            info.url = extras.getString("action")
            info.intent = intent
            info.isAnimated = true
            navigationMutable.postValue(info)
            loadingMutable.postValue(false)
        } else if (pageKind == getString(R.string.scheme_restaurant_detail)) {
            // Only the shop number and pageinfo reach the detail screen; other incoming extras are
            // dropped.
            val shopDetail = Bundle()
            shopDetail.putString("sno", extras.getString("scheme_shop_id"))
            shopDetail.putSerializable("pageinfo", LiveUrls.PageType.SHOP_DETAIL)
            val intent = Intent()
            intent.setClass(getApplication<Application>(), ShopDetailActivity::class.java)
            intent.putExtras(shopDetail)
            val info = ActionInfo()
            info.type = ActionType.START_ACTIVITY
            info.url = extras.getString("action")
            info.intent = intent
            info.isAnimated = true
            navigationMutable.postValue(info)
            loadingMutable.postValue(false)
        } else if (pageKind == getString(R.string.scheme_notification)) {
            // The notification list gets no extras at all.
            val intent = Intent()
            intent.setClass(getApplication<Application>(), InfoListNativeActivity::class.java)
            val info = ActionInfo()
            info.type = ActionType.START_ACTIVITY
            info.url = extras.getString("action")
            info.intent = intent
            info.isAnimated = true
            navigationMutable.postValue(info)
            loadingMutable.postValue(false)
        } else if (pageKind == getString(R.string.scheme_restaurant_announcement)) {
            // scheme_page_kind is passed on, and the action type START_ACTIVITY_BY_VIEWPAGE
            // differs from the other pages.
            val noticeBundle = Bundle()
            noticeBundle.putSerializable("pageinfo", LiveUrls.PageType.SHOP_NEWS)
            noticeBundle.putString("scheme_page_kind", pageKind)
            val intent = Intent()
            intent.setClass(getApplication<Application>(), ShopNoticeActivity::class.java)
            intent.putExtras(noticeBundle)
            val info = ActionInfo()
            info.type = ActionType.START_ACTIVITY_BY_VIEWPAGE
            info.url = extras.getString("action")
            info.intent = intent
            info.isAnimated = true
            navigationMutable.postValue(info)
            loadingMutable.postValue(false)
        } else if (pageKind == getString(R.string.scheme_terms)) {
            val termsBundle = Bundle()
            termsBundle.putSerializable("pageinfo", LiveUrls.PageType.RULES)
            val intent = Intent()
            intent.setClass(getApplication<Application>(), AgreementActivity::class.java)
            intent.putExtras(termsBundle)
            val info = ActionInfo()
            info.type = ActionType.START_ACTIVITY
            info.url = extras.getString("action")
            info.intent = intent
            info.isAnimated = true
            navigationMutable.postValue(info)
            loadingMutable.postValue(false)
        } else if (pageKind == getString(R.string.scheme_help)) {
            val helpBundle = Bundle()
            helpBundle.putSerializable("pageinfo", LiveUrls.PageType.HELP)
            val intent = Intent()
            intent.setClass(getApplication<Application>(), HelpActivity::class.java)
            intent.putExtras(helpBundle)
            val info = ActionInfo()
            info.type = ActionType.START_ACTIVITY
            info.url = extras.getString("action")
            info.intent = intent
            info.isAnimated = true
            navigationMutable.postValue(info)
            loadingMutable.postValue(false)
        } else if (pageKind == "line_link") {
            // Posted as an API action carrying all extras, and only when link_token is non-empty;
            // otherwise nothing is posted and loading stays on.
            if (!TextUtils.isEmpty(extras.getString("link_token", ""))) {
                val intent = Intent()
                intent.putExtras(extras)
                val info = ActionInfo()
                info.type = ActionType.API
                info.url = extras.getString("action")
                info.intent = intent
                info.isAnimated = true
                navigationMutable.postValue(info)
                loadingMutable.postValue(false)
            }
        } else if (pageKind == "account_link") {
            // The only page kind posted as START_ACTIVITY_FOR_RESULT; scheme_page_kind is passed
            // on.
            val accountBundle = Bundle()
            accountBundle.putSerializable("pageinfo", LiveUrls.PageType.ACCOUNT)
            accountBundle.putString("scheme_page_kind", pageKind)
            val intent = Intent()
            intent.setClass(getApplication<Application>(), AccountActivity::class.java)
            intent.putExtras(accountBundle)
            val info = ActionInfo()
            info.type = ActionType.START_ACTIVITY_FOR_RESULT
            info.url = extras.getString("action")
            info.intent = intent
            info.isAnimated = true
            navigationMutable.postValue(info)
            loadingMutable.postValue(false)
        } else if (pageKind == "privacy_policy") {
            val privacyBundle = Bundle()
            privacyBundle.putSerializable("pageinfo", LiveUrls.PageType.PRIVACY)
            val intent = Intent()
            intent.setClass(getApplication<Application>(), PrivacyPolicyActivity::class.java)
            intent.putExtras(privacyBundle)
            val info = ActionInfo()
            info.type = ActionType.START_ACTIVITY
            info.url = extras.getString("action")
            info.intent = intent
            info.isAnimated = true
            navigationMutable.postValue(info)
            loadingMutable.postValue(false)
        } else if (pageKind == "external_service") {
            val serviceBundle = Bundle()
            serviceBundle.putSerializable("pageinfo", LiveUrls.PageType.EXTERNAL_SERVICE_LIST)
            val intent = Intent()
            intent.setClass(getApplication<Application>(), ExternalServiceListActivity::class.java)
            intent.putExtras(serviceBundle)
            val info = ActionInfo()
            info.type = ActionType.START_ACTIVITY
            info.url = extras.getString("action")
            info.intent = intent
            info.isAnimated = true
            navigationMutable.postValue(info)
            loadingMutable.postValue(false)
        }
    }

    fun getLocation(): LiveData<LocationSnapshot> = locationData

    /**
     * These getters return the backing MutableLiveData itself, so an observer holding one can also
     * set values.
     */
    val actionEvent: MutableLiveData<ActionInfo> get() = navigationEvents

    val dialogType: MutableLiveData<Any?> get() = actionEvents

    val loading: MutableLiveData<Boolean> get() = loadingEvents

    val infoLiveData: MutableLiveData<InfoCountResponse> get() = infoCountEvents

    val authResult: MutableLiveData<AuthResponse> get() = authEvents

    val promoBanners: MutableLiveData<ResponseBundle> get() = promoBannersEvents

    val dialogResult: MutableLiveData<Bundle> get() = shopInfoEvents

    /**
     * Read-only view of menuMutable, which starts as false.
     */
    val shopNoLiveData: LiveData<Boolean> get() = menuEvents

    val overlayState: MutableLiveData<OverlayState> get() = shopMenuVisibilityEvents

    /**
     * The same LiveData the location callback writes and isNearCurrentLocation reads.
     */
    val locationSnapshot: MutableLiveData<LocationSnapshot> get() = locationSnapshotEvents

    private fun getString(resId: Int): String = getApplication<Application>().getString(resId)

    /**
     * True only while no URL has been stored through setCurrentUrl, or the stored one is null or
     * empty.
     */
    fun canNavigate(): Boolean {
        Logger.debug("canTapIntentUrl:$linkToken")
        return TextUtils.isEmpty(linkToken)
    }

    /**
     * Handles the top request reply. The popup is shown when its title is "1", or when it is "2"
     * and the stored version-up-not-now flag is off; runOnAfterProcessing then gets true, and
     * otherwise false.
     */
    inner class AccountCheckCallback(
        private val manager: FragmentManager,
        private val runOnAfterProcessing: (Boolean) -> Unit,
        private val owner: ShopListViewModel,
        private val request: TopRequest,
    ) : ApiClient.Callback {
        override fun onFailure(call: Call, e: IOException) {
            val dialog: BaseTwoButtonDialogFragment = NetworkErrorDialogFragment()
            dialog.setButtonClickListener(ErrorRetryAction(request, owner, manager, runOnAfterProcessing))
            DialogFactory.showDialog(manager, "ErrorDialog.ErrorDialogA", dialog)
        }

        override fun onSuccess(body: String?) {
            val response = ShopDetailResponse()
            response.parse(body)
            // Example: title "2" with the not-now flag set falls through to the else branch and
            // reports false without a dialog.
            if ("1" == response.popup?.title) {
                val dialog = DialogFactory.PopupDialog.newInstance(response.popup)
                DialogFactory.showDialog(manager, dialog.javaClass.simpleName, dialog)
                runOnAfterProcessing(true)
            } else if ("2" == response.popup?.title && !AppPreferences.isVersionUpNotNow(owner.getApplication<Application>())) {
                val dialog = DialogFactory.PopupDialog.newInstance(response.popup)
                DialogFactory.showDialog(manager, dialog.javaClass.simpleName, dialog)
                runOnAfterProcessing(true)
            } else {
                runOnAfterProcessing(false)
            }
        }

        override fun onStart() {
        }

        /**
         * Retry runs the same TopRequest object again, which still has this callback attached, so
         * another failure shows the error dialog again.
         */
        inner class ErrorRetryAction(
            private val request: TopRequest,
            private val owner: ShopListViewModel,
            private val manager: FragmentManager,
            private val runOnAfterProcessing: (Boolean) -> Unit,
        ) : DialogButtonClickListener {
            override fun onNegativeClick() {
                runOnAfterProcessing(false)
            }

            override fun onPositiveClick() {
                request.execute(owner.getApplication<Application>(), manager, false)
            }
        }
    }

    /**
     * Always posts a bundle whose body is the parsed banners. Example: a promoId with an empty
     * banner list yields a bundle with no header. The header is set only when promoId is non-empty
     * and the first banner has a non-empty URL.
     */
    inner class PromoBannerCallback(
        private val owner: ShopListViewModel,
        private val manager: FragmentManager,
        private val request: PromoRequest,
    ) : ApiClient.Callback {
        override fun onFailure(call: Call, e: IOException) {
            val dialog: BaseTwoButtonDialogFragment = NetworkErrorDialogFragment()
            dialog.setButtonClickListener(PromoRetryAction(request, owner, manager))
            DialogFactory.showDialog(manager, "ErrorDialog.ErrorDialogA", dialog)
        }

        override fun onSuccess(body: String?) {
            val banners = PromoBanners()
            banners.parseBanners(body)
            val bundle = ResponseBundle()
            bundle.body = banners
            if (!TextUtils.isEmpty(banners.promoId) && banners.banners != null && banners.banners!!.size > 0) {
                // The first list element is cast to PromoBanners.Banner before its URL is read.
                val banner = banners.banners!![0] as PromoBanners.Banner
                if (!TextUtils.isEmpty(banner.bannerUrl)) {
                    bundle.header = banner
                }
            }
            owner.promoBannersMutable.postValue(bundle)
        }

        inner class PromoRetryAction(
            private val request: PromoRequest,
            private val owner: ShopListViewModel,
            private val manager: FragmentManager,
        ) : DialogButtonClickListener {
            /**
             * Cancelling leaves promoBanners unchanged.
             */
            override fun onNegativeClick() {
            }

            override fun onPositiveClick() {
                request.execute(owner.getApplication<Application>(), manager, false)
            }
        }

        override fun onStart() {
        }
    }

    /**
     * Writes the pre-order count and the in-process bell count to preferences, then posts
     * nonTicketing to dialogType. Failures are ignored, leaving the stored counts unchanged.
     */
    inner class ShopInfoCallback(
        private val owner: ShopListViewModel,
    ) : ApiClient.Callback {
        override fun onFailure(call: Call, e: IOException) {
        }

        override fun onSuccess(response: String?) {
            val orderBody = OrderCountResponse()
            orderBody.parse(response)
            val cartCount = orderBody.preOrderCount
            AppPreferences.setPreOrderCount(owner.getApplication<Application>(), cartCount)
            val orderCount = orderBody.orderBellInProcess
            AppPreferences.setOrderBellInProcessCount(owner.getApplication<Application>(), orderCount)
            owner.actionMutable.postValue(orderBody.nonTicketing)
        }

        override fun onStart() {
        }
    }

    /**
     * Posts the parsed InfoRequest reply to infoLiveData; failures post nothing.
     */
    inner class ShopDetailCallback(
        private val owner: ShopListViewModel,
    ) : ApiClient.Callback {
        override fun onFailure(call: Call, e: IOException) {
        }

        override fun onSuccess(body: String?) {
            val infoBody = InfoCountResponse()
            infoBody.parse(body)
            owner.infoCountMutable.postValue(infoBody)
        }

        override fun onStart() {
        }
    }

    inner class LinkFetchCallback(
        private val linkToken: String,
        private val owner: ShopListViewModel,
        private val manager: FragmentManager,
        private val request: SetLineLinkTokenRequest,
    ) : ApiClient.Callback {
        override fun onFailure(call: Call, e: IOException) {
            val dialog: BaseTwoButtonDialogFragment = NetworkErrorDialogFragment()
            dialog.setButtonClickListener(RetryLinkAction(request, owner, manager, linkToken))
            DialogFactory.showDialog(manager, "ErrorDialog.ErrorDialogA", dialog)
        }

        override fun onSuccess(body: String?) {
            val authBody = AuthResponse()
            authBody.parse(body)
            // The token that was sent replaces whatever the parser put in this field.
            authBody.token = linkToken
            owner.authMutable.postValue(authBody)
        }

        override fun onStart() {
        }

        /**
         * Retry resends the same request with the same token and the same true flag that
         * fetchLinkToken used.
         */
        inner class RetryLinkAction(
            private val request: SetLineLinkTokenRequest,
            private val owner: ShopListViewModel,
            private val manager: FragmentManager,
            private val linkToken: String,
        ) : DialogButtonClickListener {
            override fun onNegativeClick() {
            }

            override fun onPositiveClick() {
                request.execute(owner.getApplication<Application>(), manager, true, linkToken)
            }
        }
    }

    inner class PromoInfoLoader(
        private val manager: FragmentManager,
    ) {
        /**
         * The three requests are executed one after another in a single coroutine. Each callback
         * posts to its own LiveData, so no result waits on another.
         */
        fun run() {
            viewModelScope.launch(Dispatchers.IO) {
                val infoRequest: ApiClient = GetOrderCountRequest()
                infoRequest.setCallback(ShopInfoCallback(this@ShopListViewModel))
                infoRequest.execute(getApplication<Application>(), manager, false)

                val countRequest: ApiClient = InfoRequest()
                countRequest.setCallback(ShopDetailCallback(this@ShopListViewModel))
                countRequest.execute(getApplication<Application>(), manager, false)

                val promoRequest = PromoRequest()
                promoRequest.setCallback(PromoBannerCallback(this@ShopListViewModel, manager, promoRequest))
                promoRequest.execute(getApplication<Application>(), manager, false)
            }
        }
    }

    /**
     * Null shop name or number become empty strings. So a successful reply always yields a cache
     * entry, but fetchSpotIfNeeded's emptiness checks keep such an entry from producing a dialog.
     * The entry is stored under spotId only if the app's cache helper exists; holder is set either
     * way.
     */
    inner class SpotFetchCallback(
        private val holder: Ref.ObjectRef<SpotCache.CacheEntry?>,
        private val spotId: String,
        private val info: AppInfo,
    ) : ApiClient.Callback {
        override fun onFailure(call: Call, e: IOException) {
        }

        override fun onSuccess(body: String?) {
            val spotBody = ShopInfoResponse()
            spotBody.parse(body)
            var name = spotBody.shopName
            if (name == null) name = ""
            var shopNo = spotBody.shopNo
            if (shopNo == null) shopNo = ""
            holder.element = SpotCache.CacheEntry(spotId, shopNo, name)
            info.getHelper()?.put(spotId, holder.element!!)
        }

        override fun onStart() {
        }
    }

    inner class PromoHandler(
        private val extras: Bundle,
        private val owner: ShopListViewModel,
        private val manager: FragmentManager,
    ) {
        /**
         * Runs inside the coroutine started by readPromo and sends the promoId extra, null if
         * absent, as the only argument.
         */
        fun run() {
            val ids = arrayOf(extras.getString("promoId"))
            val request: ApiClient = PromoReadRequest()
            request.setCallback(PromoCallback(extras, owner, manager))
            request.execute(owner.getApplication<Application>(), manager, true, *ids)
        }

        inner class PromoCallback(
            private val extras: Bundle?,
            private val owner: ShopListViewModel,
            private val manager: FragmentManager,
        ) : ApiClient.Callback {
            /**
             * Shows the promo error dialog built from the original extras; there is no retry path
             * here.
             */
            override fun onFailure(call: Call, e: IOException) {
                val dialog = DialogFactory.PromoErrorDialog.newInstance(extras)
                dialog.show(manager, dialog.tag)
            }

            override fun onSuccess(body: String?) {
                // Only toDetail=true opens the link; otherwise a successful read shows nothing.
                if (extras != null && extras.getBoolean("toDetail", false)) {
                    val url = extras.getString("Url")
                    owner.openPromoLink(url)
                }
            }

            override fun onStart() {
            }
        }
    }

    inner class SchemeHandler(
        private val extras: Bundle?,
    ) {
        /**
         * Moves scheme handling onto an IO coroutine, which is why the handlers use postValue
         * rather than value.
         */
        fun run() {
            viewModelScope.launch(Dispatchers.IO) {
                handleSchemeExtras(extras)
            }
        }
    }

    /**
     * Latitude and longitude of one location fix. Both constructors swallow any exception, leaving
     * the coordinates null.
     */
    class LocationSnapshot {
        private var latitude: Double? = null
        private var longitude: Double? = null
        private var beacon: LanraDor? = null

        constructor(location: Location) {
            try {
                beacon = null
                latitude = location.latitude
                longitude = location.longitude
            } catch (e: Exception) {
            }
        }

        constructor(locationResult: LocationResult) {
            try {
                beacon = null
                // A result without a last location gives null latitude and longitude, which
                // isNearCurrentLocation treats as an unknown position.
                val location = locationResult.lastLocation
                latitude = if (location != null) location.latitude else null
                val location2 = locationResult.lastLocation
                longitude = if (location2 != null) location2.longitude else null
            } catch (e: Exception) {
            }
        }

        fun getLatitude(): Double? = latitude

        fun getLongitude(): Double? = longitude
    }
}
