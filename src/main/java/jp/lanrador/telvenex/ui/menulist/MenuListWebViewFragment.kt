/*
 * Shows a menu-list web page in a WebView and replaces links to certain page types with native
 * screens. loadPageInfo builds the first URL from the fragment arguments and can also post an
 * action that opens a detail screen over the list. isBlockedUrl checks each navigation against the
 * page types in a fixed order. Matching links open an activity, either directly or through the
 * shared view model's action LiveData; viewModel.url is set then and cleared in onResume. Touch,
 * scroll and page-load callbacks share the paused, bottomReached and hasLoadError flags and the
 * base pageDialog, and they drive the order-status and to-up visibility LiveData.
 */
package jp.lanrador.telvenex.ui.menulist

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.api2.LoadingDialogFragment
import app.base.ActionInfo
import app.base.ActionType
import app.base.BundleUtils
import app.base.WebViewFragment
import core.AdjustTracker
import app.core.AnalyticsTracker
import app.core.LiveUrls.PageType
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.Logger
import jp.lanrador.telvenex.ui.orderlist.NowOrderListFragment.AnimationStatus as VisibilityState
import app.voice.VoiceOrderViewModel
import com.telvenex.app.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import jp.lanrador.telvenex.ui.callbell.CallBellActivity
import jp.lanrador.telvenex.ui.menudetail.MenuDetailActivity
import jp.lanrador.telvenex.ui.prepaid.PrepaidCardActivity
import jp.lanrador.telvenex.ui.prepaid.PrepaidPaymentActivity
import jp.lanrador.telvenex.ui.shopdetail.ShopDetailActivity
import jp.lanrador.telvenex.ui.subscription.SubscriptionActivity
import jp.lanrador.telvenex.webview.CustomWebView

class MenuListWebViewFragment : WebViewFragment(){
    /**
     * Set through setMenuListCallback and called with safe calls, so a null callback means
     * touch-down and page-finished events reach no one.
     */
    private var callback: MenuListWebCallback? = null
    /**
     * Cleared in onPageLoadStarted and set in onPageLoadError. onPageLoaded reads it to decide
     * whether to reset the skip-start-API preference.
     */
    private var hasLoadError = false
    /**
     * Makes setToUpButtonVisible(true) fire once per scroll episode. updateScrollState sets it
     * when the button is shown and clears it when hide is false or noCheck is true.
     */
    private var bottomReached = false
    /**
     * A one-touch token. onTouchBegin sets it. Either the first onScrollChanged of that touch
     * (which hides the overlays) or onTouchEnd clears it.
     */
    private var paused = false
    /**
     * Both accessors below synchronize on this object, so reads and writes of paused from touch
     * and scroll callbacks never interleave.
     */
    private val stateLock = Any()
    private fun isPaused(): Boolean = synchronized(stateLock) { paused }
    private fun setPaused(value: Boolean) = synchronized(stateLock) { paused = value }

    /**
     * Scoped to the hosting activity, so the LiveData values set here (order status, to-up button,
     * action) are the ones the activity observes.
     */
    private val viewModel: VoiceOrderViewModel by activityViewModels()

    interface MenuListWebCallback {
        fun onPageFinished(url: String?)
        fun onWebViewTouched(motionEvent: MotionEvent?)
    }

    fun setMenuListCallback(callback: MenuListWebCallback?) {
        this.callback = callback
    }

    @Override
    override fun onResume() {
        super.onResume()

        // Clearing url here reopens the guard in isBlockedUrl after the user returns from a screen
        // it opened.
        viewModel.url = "";
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MenuListActivity.
        viewModel.bindMenuList(requireActivity() as MenuListActivity)

        var sno: String? = null
        val currentUrl = currentUrl
        if (currentUrl != null) {
            // If the URL has no '?', indexOf returns -1 and substring(0) parses the whole URL as
            // the query. For "…/list?sno=12&mode=food" the query is "sno=12&mode=food" and sno is
            // "12".
            val query = currentUrl.substring(currentUrl.indexOf("?") + 1)
            sno = AppUtils.parseQueryString(query)["sno"]
        }
        // Falls back to the sno argument the fragment was created with when the current URL does
        // not carry one.
        if (TextUtils.isEmpty(sno)) {
            if (arguments != null && arguments!!.containsKey("sno")) {
                sno = arguments!!.getString("sno")
            }
        }
        // Order detail is requested only while the menu-list page is showing. The early return
        // skips the two HIDE steps below, so the overlays keep their state.
        if (!TextUtils.isEmpty(sno)) {
            if (currentUrl != null && currentUrl!!.contains(PageType.MENU_LIST.getFullUrl(requireContext()))) {
                viewModel.requestOrderDetail(parentFragmentManager, false, sno)
                return
            }
        }
        viewModel.orderStatusLayoutStatus.setValue(VisibilityState.HIDE)
        viewModel.toUpButtonStatus.setValue(VisibilityState.HIDE)
    }

    @Override
    override fun onPause() {
        super.onPause()
    }

    @Override
    protected override fun isBlockedUrl(url: String): Boolean {
        // Branches are tested in order with contains(), and the first match wins. A URL that
        // contains the menu-detail full URL as a substring is treated as menu detail. Returning
        // true stops the web view from loading the link.
        if (url.contains(PageType.MENU_DETAIL.getFullUrl(requireContext()))) {
            // Returns true without opening anything when isUrlEmpty is false. Otherwise url is set
            // to this link, and it stays set until onResume clears it.
            if (!viewModel.isUrlEmpty) {
                return true
            }
            viewModel.url = url

            // URLを分解してパラメータを抽出
            val query = url.substring(url.indexOf("?") + 1)
            val params = AppUtils.parseQueryString(query);

            // Extras read by MenuDetailActivity. The scheme_page_kind value marks this as the
            // for-result path from a web link.
            val bundle = Bundle()
            bundle.putString("sno", params["sno"])
            bundle.putString("webview_url", url)
            bundle.putSerializable("pageinfo", PageType.MENU_DETAIL)
            bundle.putString("scheme_page_kind", "menu_detail_for_result")

            val intent = Intent()
            intent.setClass(requireContext(), MenuDetailActivity::class.java)
            intent.putExtras(bundle)

            val ai = ActionInfo()
            ai.type = ActionType.START_ACTIVITY_FOR_RESULT
            ai.url = ""
            ai.intent = intent
            ai.isAnimated = true
            // Handed to action rather than started here. postValue delivers on the main
            // thread later, and START_ACTIVITY_FOR_RESULT marks that a result is expected back.
            viewModel.action.postValue(ai)
            return true
        }
        // Call bell is started directly rather than through the action LiveData, and only the URL
        // and page type are passed to it.
        if (url.contains(PageType.CALL_BELL.getFullUrl(requireContext()))) {
            if (!viewModel.isUrlEmpty) {
                return true
            }
            viewModel.url = url

            val query = url.substring(url.indexOf("?") + 1)
            val params = AppUtils.parseQueryString(query)

            val bundle = Bundle()
            bundle.putString("webview_url", url)
            bundle.putSerializable("pageinfo", PageType.CALL_BELL)

            val intent = Intent()
            intent.setClass(requireContext(), CallBellActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)

            // Called right after startActivity so the bottom-up animation applies to this
            // transition.
            activity?.overridePendingTransition(
                R.animator.bottom_up,
                R.animator.no_animation_d400
            )
            return true
        }
        // Shop detail gets only sno and the page type, not the web URL, and is started directly.
        if (url.contains(PageType.SHOP_DETAIL.getFullUrl(requireContext()))) {
            if (!viewModel.isUrlEmpty) {
                return true
            }
            viewModel.url = url

            // URLを分解してパラメータを抽出
            val query = url.substring(url.indexOf("?") + 1)
            val params = AppUtils.parseQueryString(query);

            val bundle = Bundle()
            bundle.putString("sno", params["sno"])
            bundle.putSerializable("pageinfo", PageType.SHOP_DETAIL)

            val intent = Intent()
            intent.setClass(requireContext(), ShopDetailActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            return true
        }
        if (url.contains(PageType.SHOP_DETAIL.getFullUrl(requireContext()))) {
            if (!viewModel.isUrlEmpty) {
                return true
            }
            viewModel.url = url

            // URLを分解してパラメータを抽出
            val query = url.substring(url.indexOf("?") + 1)
            val params = AppUtils.parseQueryString(query);

            val bundle = Bundle()
            bundle.putString("sno", params["sno"])
            bundle.putSerializable("pageinfo", PageType.SHOP_DETAIL)

            val intent = Intent()
            intent.setClass(requireContext(), ShopDetailActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            return true
        }

        // This branch only sends analytics and does not return. Menu-list links therefore fall
        // through to the loading-dialog step and return false, so they load in the web view.
        if (url.contains(PageType.MENU_LIST.getFullUrl(requireContext()))) {
            // URLを分解してパラメータを抽出
            val query = url.substring(url.indexOf("?") + 1)
            val params = AppUtils.parseQueryString(query);
            // ボタンの情報を追加
            val sel = params["sel"]
            // A filter-category event is sent only when sel is exactly "cat".
            if (sel != null) {
                if ("cat" == sel) {
                    AnalyticsTracker.getInstance(requireContext())
                        .sendEvent("Button", "FilterCategory", params["sno"])
                }
            }
            // Known modes map to their own screen event. Any other mode value sends nothing, while
            // a URL with no mode key sends the generic ViewMenuList event.
            if (params.containsKey("mode")) {
                // 画面情報を追加
                val mode = params["mode"]
                if ("food" == mode) {
                    AnalyticsTracker.getInstance(requireContext())
                        .sendEvent("Screen", "ViewMenuListFood", params["sno"])
                } else if ("drink" == mode) {
                    AnalyticsTracker.getInstance(requireContext())
                        .sendEvent("Screen", "ViewMenuListDrink", params["sno"])
                } else if ("other" == mode) {
                    AnalyticsTracker.getInstance(requireContext())
                        .sendEvent("Screen", "ViewMenuListOther", params["sno"])
                }
            } else {
                // 画面情報を追加
                AnalyticsTracker.getInstance(requireContext())
                    .sendEvent("Screen", "ViewMenuList", params["sno"])
            }
        }
        // Same guard and for-result action flow as menu detail, with the web URL and sno passed to
        // SubscriptionActivity.
        if (url.contains(PageType.SUBSCRIPTION.getFullUrl(requireContext()))) {
            if (!viewModel.isUrlEmpty) {
                return true
            }
            viewModel.url = url

            // URLを分解してパラメータを抽出
            val query = url.substring(url.indexOf("?") + 1)
            val params = AppUtils.parseQueryString(query);

            val bundle = Bundle()
            bundle.putString("webview_url", url)
            bundle.putString("sno", params["sno"])
            bundle.putSerializable("pageinfo", PageType.SUBSCRIPTION)
            bundle.putString("scheme_page_kind", "subscription_for_result")

            val intent = Intent()
            intent.setClass(requireContext(), SubscriptionActivity::class.java)
            intent.putExtras(bundle)

            val ai = ActionInfo()
            ai.type = ActionType.START_ACTIVITY_FOR_RESULT
            ai.url = ""
            ai.intent = intent
            ai.isAnimated = true
            viewModel.action.postValue(ai)
            return true
        }

        // This branch neither checks isUrlEmpty nor sets viewModel.url. It starts
        // PrepaidCardActivity directly on every interception.
        if (url.contains(PageType.PREPAID_CARD.getFullUrl(requireContext()))) {
            // URLを分解してパラメータを抽出
            val query = url.substring(url.indexOf("?") + 1)
            val params = AppUtils.parseQueryString(query);

            val bundle = Bundle()
            bundle.putString("webview_url", url)
            bundle.putSerializable("pageinfo", PageType.PREPAID_CARD)

            val intent = Intent()
            intent.setClass(requireContext(), PrepaidCardActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            return true
        }

        // Guarded like the others, but posted as START_ACTIVITY, so no result is expected back.
        if (url.contains(PageType.PREPAID_PAY.getFullUrl(requireContext()))) {
            if (!viewModel.isUrlEmpty) {
                return true
            }
            viewModel.url = url

            // URLを分解してパラメータを抽出
            val query = url.substring(url.indexOf("?") + 1)
            val params = AppUtils.parseQueryString(query);

            val bundle = Bundle()
            bundle.putString("webview_url", url)
            bundle.putString("sno", params["sno"])
            bundle.putSerializable("pageinfo", PageType.PREPAID_PAY)

            val intent = Intent()
            intent.setClass(requireContext(), PrepaidPaymentActivity::class.java)
            intent.putExtras(bundle)

            val ai = ActionInfo()
            ai.type = ActionType.START_ACTIVITY
            ai.url = ""
            ai.intent = intent
            ai.isAnimated = true
            viewModel.action.postValue(ai)
            return true
        }
        // Any other non-empty URL loads in the web view (false is returned) under a loading
        // dialog. The dialog is dismissed in onPageLoaded, onPageLoadError and the two cancel
        // callbacks.
        if (!TextUtils.isEmpty(url)) {
            // pageDialog is replaced with a fresh instance for each non-empty link that reaches
            // this step.
            pageDialog = LoadingDialogFragment.newInstance()
            showDialog(parentFragmentManager, "MenuListLoadingDialog", pageDialog)
        }
        return false
    }

    @Override
    protected override fun onGestureScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ) {
        super.onGestureScroll(e1, e2, distanceX, distanceY)
    }

    @Override
    protected override fun onGestureDown(e: MotionEvent?) {
        // Base handling runs first, and then the touch-down event goes to the callback, which may
        // be null.
        super.onGestureDown(e)

        callback?.onWebViewTouched(e)
    }

    @Override
    protected override fun onTouchBegin() {
        super.onTouchBegin()

        // Marks the start of a touch. The next scroll change or touch end consumes the mark.
        setPaused(true)
    }

    @Override
    protected override fun onTouchMove() {
        super.onTouchMove()
    }

    @Override
    protected override fun onTouchEnd() {
        super.onTouchEnd()

        // A plain tap sets paused on begin and only clears it here, so nothing changes. A drag has
        // its first scroll clear paused while hiding the overlays, so on release this branch shows
        // them again.
        if (!isPaused()) {
            viewModel.toUpButtonStatus.value = VisibilityState.SHOW
            viewModel.orderStatusLayoutStatus.value = VisibilityState.SHOW
        } else {
            setPaused(false)
        }
    }

    @Override
    protected override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // Only the first scroll change after a touch begins hides the overlays. Later ones,
        // including a fling after release, find paused false and do nothing.
        if (isPaused()) {
            viewModel.toUpButtonStatus.value = VisibilityState.HIDE
            viewModel.orderStatusLayoutStatus.value = VisibilityState.HIDE

            setPaused(false)
        }
    }

    @Override
    protected override fun onPageErrorCancel() {
        super.onPageErrorCancel()

        // Dismisses through onDismiss with the live dialog only if one is showing. pageDialog is
        // not cleared here; onPageLoaded clears it.
        if (pageDialog != null) {
            pageDialog!!.dialog?.let { pageDialog!!.onDismiss(it) }
        }
    }

    @Override
    protected override fun onTimeOutCancel() {
        super.onTimeOutCancel()

        if (pageDialog != null) {
            pageDialog!!.dialog?.let { pageDialog!!.onDismiss(it) }
        }
    }

    @Override
    protected override fun onResourceLoaded(view: android.webkit.WebView?, url: String?) {
        super.onResourceLoaded(view, url)
    }

    @Override
    public override fun onPageLoaded(view: android.webkit.WebView?, url: String?) {
        // The callback is notified before any tracking or dialog handling.
        callback?.onPageFinished(url)

        // trackPending is set in loadPageInfo and cleared below whatever the outcome, so tracking
        // runs for the first finished page with a non-empty URL after each loadPageInfo.
        if (trackPending && !TextUtils.isEmpty(url)) {
             // Unlike the manual substring split elsewhere, Uri.getQueryParameter decodes the
             // value.
             val uri = Uri.parse(url)
             val sno = uri.getQueryParameter("sno")

            // A conversion is recorded only when sno passes isNonNegativeNumber. Otherwise an
            // error event is sent with the raw sno, which may be null.
            if (AppUtils.isNonNegativeNumber(sno)) {
                Logger.logError("MenuListWebViewFragment#customOnPageFinished:uri=$uri")
                Logger.logError("MenuListWebViewFragment#customOnPageFinished:sno=$sno")
                // 店舗IDが指定されていた場合はコンバージョンを計測
                val optionalParameters: MutableMap<String, String?> = HashMap()
                optionalParameters["ShopId"] = sno
                optionalParameters["INID"] = AppPreferences.getSessionToken(requireContext())
                // Twelve-digit minute-precision timestamp in the device's default time zone and
                // locale.
                val sf: DateFormat = SimpleDateFormat("yyyyMMddHHmm")
                val date = Calendar.getInstance()
                date.timeInMillis = System.currentTimeMillis()
                optionalParameters["Date"] = sf.format(date.time)
                // Records the conversion with the shop ID, the session token and the timestamp.
                AdjustTracker.trackEvent("qsfphs", optionalParameters)
            } else {
                AnalyticsTracker.getInstance(requireContext())
                    .sendEvent("AdjustEventError", "ViewMenuList", sno)
            }
            trackPending = false
        }
        // hasLoadError is cleared in onPageLoadStarted and set in onPageLoadError, so this runs only
        // for a page that loaded without error.
        if (!hasLoadError) {
            // The skip-start-API preference is reset only after a page finished without a load
            // error.
            AppPreferences.setSkipStartApi(requireContext(), false)
        }
        Logger.logError("loadingDialog == null: " + (pageDialog == null))
        // pageDialog can be null, for example after the fragment is recreated. The dialog is then
        // looked up by the tag used in showDialog.
        if (pageDialog == null) {
            val fragment: Fragment? = parentFragmentManager.findFragmentByTag("MenuListLoadingDialog")
            if (fragment is LoadingDialogFragment) {
                pageDialog = fragment
            }
        }
        // Dismissed and released, so a later cancel or error callback finds no dialog.
        if (pageDialog != null) {
            pageDialog!!.dialog?.let { pageDialog!!.onDismiss(it) }
            pageDialog = null
        }
        // Pull-to-refresh stays enabled only on the menu-list page. Any other page hides both
        // overlays and disables it.
        if (url != null && url.contains(PageType.MENU_LIST.getFullUrl(requireContext()))) {
            val swipeRefreshLayout: View? = this.view?.findViewById(R.id.refresh_layout)
            swipeRefreshLayout?.setEnabled(true)
        } else {
            viewModel.orderStatusLayoutStatus.value = VisibilityState.HIDE
            viewModel.toUpButtonStatus.value = VisibilityState.HIDE

            val swipeRefreshLayout: View? = this.view?.findViewById(R.id.refresh_layout)
            swipeRefreshLayout?.setEnabled(false)
        }
    }

    @Override
    protected override fun onPageLoadError(
        view: android.webkit.WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onPageLoadError(view, errorCode, description, failingUrl)
        // Blocks the preference reset in onPageLoaded until the next onPageLoadStarted clears the
        // flag.
        hasLoadError = true

        if (pageDialog != null) {
            pageDialog!!.dialog?.let { pageDialog!!.onDismiss(it) }
        }
    }

    @Override
    public override fun onPageLoadStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        hasLoadError = false
    }

    @Override
    protected override fun onRefresh() {
        // A pull-to-refresh shows a new loading dialog and reloads the page. onPageLoaded or the
        // error and cancel callbacks dismiss the dialog.
        pageDialog = LoadingDialogFragment.newInstance()
        showDialog(parentFragmentManager, "MenuListLoadingDialog", pageDialog)

        reloadWebView()

        // Same sno lookup, order-detail request and overlay hiding as in onResume.
        var sno: String? = null
        val currentUrl = currentUrl
        if (currentUrl != null) {
            val query = currentUrl.substring(currentUrl.indexOf("?") + 1)
            sno = AppUtils.parseQueryString(query)["sno"]
        }
        if (TextUtils.isEmpty(sno)) {
            if (arguments != null && arguments!!.containsKey("sno")) {
                sno = arguments!!.getString("sno")
            }
        }
        if (!TextUtils.isEmpty(sno)) {
            if (currentUrl != null && currentUrl!!.contains(PageType.MENU_LIST.getFullUrl(requireContext()))) {
                viewModel.requestOrderDetail(parentFragmentManager, false, sno)
                return
            }
        }
        viewModel.orderStatusLayoutStatus.setValue(VisibilityState.HIDE)
        viewModel.toUpButtonStatus.setValue(VisibilityState.HIDE)
    }

    @Override
    protected override fun loadPageInfo() {
        // Re-arms conversion tracking for the next onPageLoaded.
        trackPending = true
        // Throws if no arguments were set. newInstance always sets them.
        val arguments = this.arguments!!

        val pageinfo = BundleUtils.getSerializableCompat(
            arguments,
            "pageinfo",
            PageType::class.java
        )
        // Without a page type, nothing is loaded and no action is posted.
        if (pageinfo == null) {
            return
        }
        // An explicit webview_url wins. Otherwise web_params is appended to the page's full URL,
        // so "sno=12&mode=food" becomes "<full url>?sno=12&mode=food".
        var url = arguments.getString("webview_url")
        if (TextUtils.isEmpty(url)) {
            val params = arguments.getString("web_params", null)
            if (!TextUtils.isEmpty(params)) {
                url = pageinfo.getFullUrl(requireContext()) + "?" + params
            }
        }
        // With no URL, the mode keys are tested in this order, and only the first non-empty one
        // applies. Each mode loads the list page and may also post an action to open a screen over
        // it.
        if (url != null) {
            loadWebUrl(url)
        } else if (!TextUtils.isEmpty(arguments.getString("menu_list_mode"))) {
            // The menu-list mode value is passed to getUrl together with sno, adm_force and
            // uri_serial.
            val sno = arguments.getString("sno")
            val mno = arguments.getString("menu_list_mode")
            val force = arguments.getString("adm_force")
            val serial = arguments.getString("uri_serial")
            loadWebUrl(
                pageinfo.getUrl(
                    requireContext(),
                    sno,
                    mno,
                    force,
                    serial
                )
            )
        } else if (!TextUtils.isEmpty(arguments.getString("menu_detail_mode"))) {
            // Loads the list for sno with an empty mode. It then posts a for-result action that
            // opens menu detail on top, passing mno and the option link ID.
            val sno = arguments.getString("sno")
            val force = arguments.getString("adm_force")
            loadWebUrl(pageinfo.getUrl(requireContext(), sno, "", force))

            val mno = arguments.getString("menu_detail_mode")
            val optionId = arguments.getString("scheme_option_link_id", "")

            val bundle = Bundle()
            bundle.putString("sno", sno)
            // Null webview_url and web_params make the opened screen rely on sno, mno and pageinfo
            // instead of an inherited URL.
            bundle.putString("webview_url", null)
            bundle.putString("web_params", null)
            bundle.putString("mno", mno)
            // The option link ID is passed on only when it is non-empty.
            if (!TextUtils.isEmpty(optionId)) {
                bundle.putString("scheme_option_link_id", optionId)
            }
            bundle.putString("action", "menu_detail")
            bundle.putSerializable("pageinfo", PageType.MENU_DETAIL)
            bundle.putString("scheme_page_kind", "menu_detail_from_url_scheme")

            val intent = Intent()
            intent.setClass(requireContext(), MenuDetailActivity::class.java)
            intent.putExtras(bundle)

            val ai = ActionInfo()
            ai.type = ActionType.START_ACTIVITY_FOR_RESULT
            ai.url = ""
            ai.intent = intent
            ai.isAnimated = true
            viewModel.action.postValue(ai)

        } else if (!TextUtils.isEmpty(arguments.getString("subscription_mode"))) {
            // Same pattern as menu detail, opening SubscriptionActivity for a result with action
            // "subsc_plan".
            val sno = arguments.getString("sno")
            val force = arguments.getString("adm_force")
            loadWebUrl(pageinfo.getUrl(requireContext(), sno, "", force))

            val bundle = Bundle()
            bundle.putString("sno", sno)
            bundle.putString("webview_url", null)
            bundle.putString("web_params", null)
            bundle.putString("action", "subsc_plan")
            bundle.putSerializable("pageinfo", PageType.SUBSCRIPTION)
            bundle.putString("scheme_page_kind", "subscription_from_url_scheme")

            val intent = Intent()
            intent.setClass(requireContext(), SubscriptionActivity::class.java)
            intent.putExtras(bundle)

            val ai = ActionInfo()
            ai.type = ActionType.START_ACTIVITY_FOR_RESULT
            ai.url = ""
            ai.intent = intent
            ai.isAnimated = true
            viewModel.action.postValue(ai)

        } else if (!TextUtils.isEmpty(arguments.getString("prepaid_card_mode"))) {
            val sno = arguments.getString("sno")
            val force = arguments.getString("adm_force")
            loadWebUrl(pageinfo.getUrl(requireContext(), sno, "", force))

            // The action value comes from a string resource, not a literal as in the branches
            // above.
            val action = getString(R.string.scheme_page_prepaidcard)

            val bundle = Bundle()
            bundle.putString("sno", sno)
            bundle.putString("webview_url", null)
            bundle.putString("web_params", null)
            bundle.putString("action", action)
            bundle.putSerializable("pageinfo", PageType.PREPAID_CARD)
            bundle.putString("scheme_page_kind", "prepaid_card_from_url_scheme")

            val intent = Intent()
            intent.setClass(requireContext(), PrepaidCardActivity::class.java)
            intent.putExtras(bundle)

            val ai = ActionInfo()
            ai.type = ActionType.START_ACTIVITY
            ai.url = ""
            ai.intent = intent
            ai.isAnimated = true
            viewModel.action.postValue(ai)
        } else if (!TextUtils.isEmpty(arguments.getString("prepaid_pay_mode"))) {
            val sno = arguments.getString("sno")
            // Defaults to an empty string when no price was given, so pay_price is never null.
            val price = arguments.getString("scheme_pay_price", "")
            val force = arguments.getString("adm_force")
            loadWebUrl(pageinfo.getUrl(requireContext(), sno, "", force))

            val action = getString(R.string.scheme_page_prepaid_pay)

            val bundle = Bundle()
            bundle.putString("sno", sno)
            bundle.putString("pay_price", price)
            bundle.putString("webview_url", null)
            bundle.putString("web_params", null)
            bundle.putString("action", action)
            bundle.putSerializable("pageinfo", PageType.PREPAID_PAY)
            bundle.putString("scheme_page_kind", "prepaid_payment_from_url_scheme")

            val intent = Intent()
            intent.setClass(requireContext(), PrepaidPaymentActivity::class.java)
            intent.putExtras(bundle)

            val ai = ActionInfo()
            ai.type = ActionType.START_ACTIVITY
            ai.url = ""
            ai.intent = intent
            ai.isAnimated = true
            viewModel.action.postValue(ai)
        } else {
            // Plain case: loads the page's URL built from sno alone.
            val sno = arguments.getString("sno")
            loadWebUrl(pageinfo.getUrl(requireContext(), sno))
        }
    }
    /**
     * hide and noCheck select the path. For example, hide=true, noCheck=false, height 1000 and
     * scrollY 1500 hide the order status and show the to-up button once. Because hide is true and
     * noCheck false, the flags are kept. Calling it again does not show the button again. It only
     * acts when hosted by MenuListActivity with a CustomWebView.
     */
    fun updateScrollState(hide: Boolean, noCheck: Boolean) {
        val view: View = this.view ?: return
        val activity: Activity = getActivity() ?: return
        if (activity is MenuListActivity) {
            val webView: WebView = view.findViewById(R.id.webview)
            if (webView is CustomWebView) {
                Logger.logError("customWebView.getScrollY():" + webView.scrollY)
                Logger.logError("customWebView.getHeight():" + webView.height)
                // The scroll position is saved once per episode, and the reset step below clears
                // it.
                if (!scrollSaved) {
                    scrollSaved = true
                    savedScrollY = webView.scrollY
                }
                // With noCheck set, the order-status visibility is left as it is.
                if (!noCheck) {
                    if (!hide) {
                        viewModel.orderStatusLayoutStatus.value = VisibilityState.SHOW
                    } else {
                        viewModel.orderStatusLayoutStatus.value = VisibilityState.HIDE
                    }
                }
                // True once the content has scrolled more than one view height. With hide=false
                // the to-up button is hidden in that case.
                if (webView.height < webView.scrollY) {
                    if (hide) {
                        if (!bottomReached) {
                            activity.setToUpButtonVisible(true)
                            bottomReached = true
                        }
                    } else {
                        activity.setToUpButtonVisible(false)
                    }
                } else {
                    // After scheduleScrollReset, scrollY is 0, so this branch runs. It shows the
                    // to-up button unless bottomReached is already set.
                    if (noCheck) {
                        if (!bottomReached) {
                            activity.setToUpButtonVisible(true)
                            bottomReached = true
                        }
                    }
                }
                // A show request or a noCheck pass ends the episode, clearing bottomReached and
                // the saved scroll position.
                if (!hide || noCheck) {
                    bottomReached = false
                    scrollSaved = false
                    savedScrollY = 0
                }
            }
        }
    }

    /**
     * Posts the reset on the web view's message queue, delayed by scrollDelayMs (100 ms). It does
     * nothing if the view is not created or is not a CustomWebView.
     */
    fun scheduleScrollReset() {
        val view: View = this.view ?: return
        val webView: WebView = view.findViewById(R.id.webview)
        if (webView is CustomWebView) {
            val self = this
            webView.postDelayed({
                resetScrollAndRecheck(webView, self)
            }, scrollDelayMs.toLong())
        }
    }

    private fun resetScrollAndRecheck(
        webView: WebView, fragment: MenuListWebViewFragment) {
        (webView as CustomWebView).scrollY = 0
        fragment.updateScrollState(true, true)
    }

    /**
     * Paired with savedScrollY: set on the first updateScrollState call of an episode and cleared
     * when the episode ends.
     */
    private var scrollSaved = false
    private var savedScrollY =0
    private var trackPending = true
    private val timeoutMs = 10000
    /**
     * Delay in milliseconds used by scheduleScrollReset.
     */
    private val scrollDelayMs = 100

    companion object {
        private val PAGE_LOCK = Any()
        private val SCROLL_LOCK = Any()
        private val LOAD_LOCK = Any()

        /**
         * The bundle must hold a serializable pageinfo entry, or loadPageInfo loads nothing.
         */
        fun newInstance(bundle: Bundle): MenuListWebViewFragment {
            val fragment = MenuListWebViewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
