/*
 * A WebView screen that lists shops: it picks a location source, reloads the page with
 * coordinates, and turns certain links into native screen launches. The fragment shares an
 * activity-scoped ShopListViewModel, which holds the strongest LanraDor, the cached location
 * snapshot, dialog results and the action events that start other activities. Scanning and
 * location updates start in onResume and stop in onPause. Every reload ends in updateShopList,
 * which restarts scanning. hasWebError carries the error state of a load from its start callback
 * to its finish callback.
 */
package jp.lanrador.telvenex.ui.shoplist

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.os.Bundle
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.base.ActionInfo
import app.base.ActionType
import app.base.BundleUtils
import app.base.WebViewFragment
import beacon.util.LanraDor
import com.google.android.gms.location.LocationServices
import com.telvenex.app.R
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.DialogFactory
import app.dialog2.Logger
import app.core.AnalyticsTracker
import app.core.LiveUrls.HookType
import app.core.LiveUrls.PageType
import jp.lanrador.telvenex.ui.account.AccountActivity
import jp.lanrador.telvenex.ui.menulist.MenuListActivity
import jp.lanrador.telvenex.ui.myFoodGuide.MyFoodGuideActivity
import jp.lanrador.telvenex.ui.shopdetail.ShopDetailActivity
import tgc.SettingsLauncher
import java.net.MalformedURLException

class ShopListFragment : WebViewFragment() {

    /**
     * Scoped to the host activity, so the location snapshot and LanraDor result outlive this
     * fragment instance and are shared with other fragments of that activity.
     */
    private val viewModel: ShopListViewModel by activityViewModels()

    /**
     * Reset to false in onPageLoadStarted and set to true in onPageLoadError. onPageLoaded reads
     * it to decide whether the skip-start-API flag may be cleared.
     */
    private var hasWebError = false

    /**
     * Runs after each reload through reloadWebView or reloadWithLocation. It re-enables nothing:
     * it turns off the shop-info dialog preference, marks loading as finished, and restarts the
     * scan when permissions allow.
     */
    private fun updateShopList() {
        AppPreferences.setReceiveLanradorShopinfoDialog(applicationContext, false)
        viewModel.loading.value = false
        // Reloads can be triggered from asynchronous location callbacks after the fragment is
        // detached. Casting a null activity to MainActivity would throw, so the check comes first.
        if (isAdded && activity != null) {
            if (viewModel.checkPermissions(activity as MainActivity)) {
                viewModel.startScan()
            }
        }
    }

    /**
     * If SettingsLauncher yields no latitude or no longitude for this LanraDor, nothing reloads
     * and updateShopList is not called.
     */
    private fun reloadWithReceiveLanraDor2(tgc: LanraDor) {
        val lat2 = SettingsLauncher.INSTANCE.getLatitude(tgc)
        val lng2 = SettingsLauncher.INSTANCE.getLongitude(tgc)
        Logger.logError("reloadWithReceiveLanraDor():lat = $lat2")
        Logger.logError("reloadWithReceiveLanraDor():lng = $lng2")
        if (lat2 != null && lng2 != null) {
            reloadWithLocation(lat2, lng2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host is assumed to be MainActivity; any other host throws ClassCastException here.
        viewModel.observeMainActivity(activity as MainActivity)
        // The result bundle carries "isPositiveClick" and "dialogId", and for the near-restaurant
        // dialog also "ShopNo". A positive near-restaurant answer opens that shop's menu list
        // inside this WebView. A negative one turns the shop-info dialog preference back on.
        viewModel.dialogResult.observe(this) { result: Bundle ->
            if (result.getBoolean("isPositiveClick")) {
                when (result.getInt("dialogId")) {
                    R.id.dialog_my_food_pending -> {
                        // Passing false gives refresh behaviour: with no LanraDor and no snapshot,
                        // the page is just reloaded and no fused-location lookup is made.
                        loadShopList(false)
                    }
                    R.id.dialog_near_restaurant -> {
                        viewModel.setDialogShown(false)
                        AppPreferences.setStopScanForShopMenu(applicationContext, true)
                        loadWebUrl(PageType.MENU_LIST.getUrl(applicationContext, result.getString("ShopNo")))
                        AnalyticsTracker.getInstance(applicationContext).sendEvent("Button", "View_MenuShortcut_Ok", null)
                    }
                }
            } else {
                when (result.getInt("dialogId")) {
                    R.id.dialog_near_restaurant -> {
                        viewModel.setDialogShown(false)
                        AppPreferences.setReceiveLanradorShopinfoDialog(applicationContext, true)
                        AnalyticsTracker.getInstance(applicationContext).sendEvent("Button", "View_MenuShortcut_Close", null)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun loadFromPageInfo(isRefresh: Boolean) {
        arguments
        // Only the presence of pageinfo matters; its value and isRefresh are not used. A missing
        // pageinfo means nothing loads.
        val pageInfo = BundleUtils.getSerializableCompat(requireArguments(), "pageinfo", PageType::class.java)
        pageInfo ?: return
        loadShopList(true)
    }

    override fun onRefresh() {
        loadShopList(false)
    }

    override fun onPause() {
        super.onPause()
        // Loading is marked as in progress while paused; updateShopList sets it back to false
        // after the next reload.
        viewModel.loading.value = true
        viewModel.stopLocationUpdates()
    }

    override fun reloadWebView() {
        super.reloadWebView()
        updateShopList()
    }

    override fun reloadWithLocation(lat: Double, lng: Double) {
        super.reloadWithLocation(lat, lng)
        updateShopList()
    }

    override fun onResume() {
        Logger.logError("TopWebViewFragment:onResume")
        super.onResume()
        // Clears the URL recorded by isBlockedUrl when a native screen was opened, since the user
        // is back on this page.
        viewModel.setCurrentUrl("")
        // The scan needs the permission check, but location updates are requested whether or not
        // it passes.
        if (viewModel.checkPermissions(activity as MainActivity)) {
            viewModel.startScan()
        }
        viewModel.startLocationUpdates(activity as MainActivity)
    }

    override fun onStop() {
        super.onStop()
    }

    public override fun onCustomAttach(activity: Activity?) {
    }

    /**
     * Returning true consumes the URL so the WebView does not load it. The prefixes are tested in
     * order (shop detail, menu list, my food guide, account), so the first match wins. When
     * canNavigate is false, the URL is still consumed but nothing opens.
     */
    override fun isBlockedUrl(url: String): Boolean {
        Logger.warning("[${javaClass.simpleName}]****specialUrlHandle:$url")
        val pageShopDetail = PageType.SHOP_DETAIL
        val shopUrl = pageShopDetail.getFullUrl(applicationContext)
        if (url.startsWith(shopUrl)) {
            if (!viewModel.canNavigate()) {
                return true
            }
            viewModel.setCurrentUrl(url)
            // The query is the text after the first '?'. For a URL ending "...?sno=12&a=1", the
            // string parsed is "sno=12&a=1" and sno is "12". With no '?', indexOf gives -1, so the
            // whole URL is parsed.
            val query = AppUtils.parseQueryString(url.substring(url.indexOf("?") + 1))
            val args = Bundle()
            args.putString("webview_url", url)
            args.putString("sno", query["sno"])
            args.putSerializable("pageinfo", pageShopDetail)
            args.putString("scheme_page_kind", "page_shop_detail")
            val intent = Intent()
            intent.setClass(applicationContext!!, ShopDetailActivity::class.java)
            intent.putExtras(args)
            val actionInfo = ActionInfo()
            actionInfo.type = ActionType.START_ACTIVITY
            actionInfo.url = ""
            actionInfo.intent = intent
            actionInfo.isAnimated = false
            // The activity is not started here. Setting actionEvent hands the ActionInfo to
            // whatever observes that LiveData.
            viewModel.actionEvent.value = actionInfo
            return true
        }
        val pageMenuList = PageType.MENU_LIST
        val menuListUrl = pageMenuList.getFullUrl(applicationContext)
        if (url.startsWith(menuListUrl)) {
            if (!viewModel.canNavigate()) {
                return true
            }
            viewModel.setCurrentUrl(url)
            val query = AppUtils.parseQueryString(url.substring(url.indexOf("?") + 1))
            val args = Bundle()
            args.putString("webview_url", url)
            args.putString("sno", query["sno"])
            args.putSerializable("pageinfo", pageMenuList)
            args.putString("scheme_page_kind", "page_menu_list")
            val intent = Intent()
            intent.setClass(applicationContext!!, MenuListActivity::class.java)
            intent.putExtras(args)
            val actionInfo = ActionInfo()
            actionInfo.type = ActionType.START_ACTIVITY
            actionInfo.url = ""
            actionInfo.intent = intent
            actionInfo.isAnimated = false
            viewModel.actionEvent.value = actionInfo
            return true
        }
        // マイフードガイドセッティング
        val pageMyFoodGuide = PageType.MY_FOOD_GUIDE
        val myFoodGuideUrl = pageMyFoodGuide.getFullUrl(applicationContext)
        if (url.startsWith(myFoodGuideUrl)) {
            if (!viewModel.canNavigate()) {
                return true
            }
            viewModel.setCurrentUrl(url)
            AnalyticsTracker.getInstance(applicationContext).sendEvent("Button", "MyFoodGuidesetting", "")
            val query = AppUtils.parseQueryString(url.substring(url.indexOf("?") + 1))
            val args = Bundle()
            args.putSerializable("pageinfo", pageMyFoodGuide)
            args.putString("scheme_page_kind", "page_my_food_guide")
            val intent = Intent()
            intent.setClass(applicationContext!!, MyFoodGuideActivity::class.java)
            intent.putExtras(args)
            val actionInfo = ActionInfo()
            // The my food guide and account screens use the for-result launch type, unlike shop
            // detail and menu list.
            actionInfo.type = ActionType.START_ACTIVITY_FOR_RESULT
            actionInfo.url = ""
            actionInfo.intent = intent
            actionInfo.isAnimated = false
            viewModel.actionEvent.value = actionInfo
            return true
        }
        val pageAccount = PageType.ACCOUNT
        val accountUrl = pageAccount.getFullUrl(applicationContext)
        if (url.startsWith(accountUrl)) {
            if (!viewModel.canNavigate()) {
                return true
            }
            viewModel.setCurrentUrl(url)
            val query = AppUtils.parseQueryString(url.substring(url.indexOf("?") + 1))
            val args = Bundle()
            args.putSerializable("pageinfo", pageAccount)
            args.putString("scheme_page_kind", "account_link")
            val intent = Intent()
            intent.setClass(applicationContext!!, AccountActivity::class.java)
            intent.putExtras(args)
            val actionInfo = ActionInfo()
            actionInfo.type = ActionType.START_ACTIVITY_FOR_RESULT
            actionInfo.url = ""
            actionInfo.intent = intent
            actionInfo.isAnimated = false
            viewModel.actionEvent.value = actionInfo
            return true
        }
        // Each hook check has its own try. A MalformedURLException from one is logged, and
        // checking goes on to the next hook.
        try {
            if (HookType.PENDING_MYFOOD.matchesHost(applicationContext, url)) {
                Logger.logError("Hook.PENDING_MYFOOD")
                AnalyticsTracker.getInstance(applicationContext).sendEvent("Button", "MyFoodGuideNotSetNow", "")
                val dialog = DialogFactory.MyFoodPendingDialog.FACTORY.create()
                // The pending dialog's answer returns through viewModel.dialogResult, where a
                // positive click calls loadShopList(false).
                DialogFactory.replaceFragment(activity?.supportFragmentManager, dialog.javaClass.simpleName, dialog)
                return true
            }
        } catch (e: MalformedURLException) {
            Logger.error("", e)
        }
        try {
            if (HookType.ACCOUNT_REMINDER_CLOSE.matchesHost(applicationContext, url)) {
                Logger.logError("Hook.ACCOUNT_REMINDER_CLOSE")
                // The current time is stored as the reminder time before the index page is loaded
                // in place of the hooked URL.
                AppPreferences.updateAccountReminderTime(applicationContext, System.currentTimeMillis())
                loadWebUrl(PageType.INDEX.getUrl(applicationContext))
                return true
            }
        } catch (e: MalformedURLException) {
            Logger.error("", e)
        }
        // Any URL that matches no prefix and no hook is left for the WebView to load.
        return false
    }

    override fun onPageLoaded(view: WebView?, url: String?) {
        super.onPageLoaded(view, url)
        // The skip-start-API flag is cleared only after a load with no error. hasWebError is reset
        // in onPageLoadStarted and set in onPageLoadError.
        if (hasWebError == false) {
            AppPreferences.setSkipStartApi(applicationContext, false)
        }
        // The page dialog is dismissed both here and in onPageLoadError, so it closes whether the
        // load succeeds or fails.
        val d = pageDialog
        if (d != null) {
            val dd = d.getDialog()
            if (dd != null) {
                d.onDismiss(dd)
            }
        }
    }

    /**
     * Location is chosen in this order: strongest-RSSI LanraDor, then the cached location snapshot,
     * then a plain reload (refresh only), then the fused provider's last location, then the
     * location saved in preferences, and finally the index page without coordinates.
     */
    fun loadShopList(isOnCreate:Boolean) {
        Logger.logError("loadShopListWeb:$isOnCreate")
        Logger.logError("mStrongestRssiLanrador != null : " + (viewModel.strongestRssiLanrador.value != null))
        val result = viewModel.strongestRssiLanrador.value
        // A received LanraDor takes priority over any device location, even when a snapshot
        // exists.
        if (result != null) {
            reloadWithReceiveLanraDor2(result)
        } else {
            val lat = viewModel.locationSnapshot.value?.getLatitude()
            val lng = viewModel.locationSnapshot.value?.getLongitude()
            if (lat != null && lng != null) {
                reloadWithLocation(lat, lng)
            } else if (isOnCreate == false) {
                reloadWebView()
            } else if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(requireActivity(), "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                loadWebUrl(PageType.INDEX.getUrl(applicationContext))
            } else {
                val client = LocationServices.getFusedLocationProviderClient(requireActivity())
                val task = client.lastLocation
                // The fused provider may return a null last location, or fail, so the location saved
                // in preferences is the fallback. Whichever is used is cached in the snapshot, so the
                // next load skips this lookup.
                val loadSavedLocation = {
                    val locationBackup = AppPreferences.getLastLocation(applicationContext)
                    if (locationBackup != null) {
                        viewModel.locationSnapshot.value = ShopListViewModel.LocationSnapshot(locationBackup)
                        reloadWithLocation(locationBackup.latitude, locationBackup.longitude)
                    } else {
                        loadWebUrl(PageType.INDEX.getUrl(applicationContext))
                    }
                }
                // These listeners run asynchronously, so loadShopList returns before any reload
                // happens. A null location counts as success and falls back to the saved location.
                task.addOnSuccessListener { it: Location? ->
                    if (it != null) {
                        viewModel.locationSnapshot.value = ShopListViewModel.LocationSnapshot(it)
                        reloadWithLocation(it.latitude, it.longitude)
                    } else {
                        loadSavedLocation()
                    }
                }
                task.addOnFailureListener { loadSavedLocation() }
            }
        }
    }

    override fun onPageLoadStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageLoadStarted(view, url, favicon)
        hasWebError = false
    }

    override fun onPageLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onPageLoadError(view, errorCode, description, failingUrl)
        hasWebError = true
        val d = pageDialog
        if (d != null) {
            val dd = d.getDialog()
            if (dd != null) {
                d.onDismiss(dd)
            }
        }
    }

    /**
     * The coordinates are appended with "&", so the index URL is expected to carry a query
     * already. With lat 35.0 and lng 139.5 the suffix is "&lat=35.0&lng=139.5". With no snapshot,
     * the bare index URL is loaded.
     */
    fun loadIndexUrl() {
        val indexUrl = StringBuilder()
        indexUrl.append(PageType.INDEX.getUrl(applicationContext))
        val lat = viewModel.locationSnapshot.value?.getLatitude()
        val lng = viewModel.locationSnapshot.value?.getLongitude()
        if (lat != null && lng != null) {
            indexUrl.append("&lat=")
            indexUrl.append("" + lat)
            indexUrl.append("&lng=")
            indexUrl.append("" + lng)
        }
        // The refresh spinner is shown before the load starts.
        setRefreshingSpinner(true)
        loadWebUrl(indexUrl.toString())
    }

    companion object {
        /**
         * loadFromPageInfo needs the "pageinfo" argument stored here. If pageinfo is null, it
         * returns early and no shop list is loaded.
         */
        fun newInstance(pageinfo: PageType?): ShopListFragment {
            val fragment = ShopListFragment()
            val args = Bundle()
            args.putSerializable("pageinfo", pageinfo)
            fragment.arguments = args
            return fragment
        }
    }
}
