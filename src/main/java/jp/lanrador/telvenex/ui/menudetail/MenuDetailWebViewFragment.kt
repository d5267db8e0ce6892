/*
 * Shows menu detail pages in a WebView and also listens for TgcManager tag events. loadPageInfo
 * builds the first URL from the fragment arguments. From then on, every special URL the page opens
 * passes through isBlockedUrl. That method either handles the URL natively (a dialog, a
 * PromoAction posted to the activity-scoped PromoViewModel, or a reload value given to the host
 * activity) or lets the WebView load it and starts the spinner, which onPageLoaded stops again. On
 * a separate path, onLanraDor fetches and caches shop info on a background executor, and a
 * lock-guarded flag lets only one such task run at a time.
 */
package jp.lanrador.telvenex.ui.menudetail

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import app.api2.ApiClient
import app.api2.LoadingDialogFragment
import app.base.BundleUtils
import app.base.WebViewFragment
import beacon.util.ErrorCode
import beacon.util.ManagerState
import beacon.util.LanraDor
import com.telvenex.app.R
import core.AdjustTracker
import app.core.AnalyticsTracker
import app.core.LangManager
import app.core.LiveUrls.HookType as Hook
import app.core.LiveUrls.PageType
import jp.lanrador.telvenex.core.AppInfo
import okhttp3.Call
import promo.PromoAction
import app.promo.PromoViewModel
import app.api.LanradorRequest
import app.order.ShopInfoResponse
import tgc.SpotCache
import tgc.TgcManager
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.BackgroundExecutor
import app.dialog2.DialogFactory
import app.dialog2.Logger
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URLDecoder
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap

/**
 * Acts both as the page host and as the TgcManager listener; of the listener callbacks only
 * onError and onLanraDor do any work.
 */
class MenuDetailWebViewFragment : WebViewFragment(), TgcManager.TgcListener {
    /**
     * Read only in onError; while it is null, error codes are logged and no dialog appears.
     */
    private var tgcManager: TgcManager? = null
    /**
     * Guarded by refreshLock and read through isStopped; when true, the onLanraDor task skips its
     * lookup and goes straight to clearing the flag.
     */
    private var stopped = false
    /**
     * Guarded by loadingLock; tryStartRequest sets it and clearRequestInFlight resets it at the
     * end of each executor task, so one onLanraDor task per fragment runs at a time.
     */
    private var requestInFlight = false
    /**
     * Scoped to the host activity, so PromoActions posted to errorData from ADDED_ORDER and
     * RELOAD_CART reach any observer that shares the activity's ViewModel.
     */
    private val promoViewModel: PromoViewModel by activityViewModels()
    private val loadPageInfoTimeout = 10000

    /**
     * Takes the same lock as tryStartRequest, so the reset is seen by the next caller on any
     * thread.
     */
    private fun clearRequestInFlight() {
        synchronized(loadingLock) {
            requestInFlight = false
        }
    }

    // Returns true when a request is already running; otherwise marks one as started.
    private fun tryStartRequest(): Boolean {
        // The check and the set happen under one lock, so two concurrent callers can never both
        // get false.
        synchronized(loadingLock) {
            return if (requestInFlight) {
                true
            } else {
                requestInFlight = true
                false
            }
        }
    }

    /**
     * Read from the BackgroundExecutor thread in onLanraDor, so it goes through refreshLock, not a
     * plain field read.
     */
    private val isStopped: Boolean
        get() {
            synchronized(refreshLock) { return stopped }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Pull-to-refresh is turned off for this screen before the base view is created.
        setRefreshEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Picks the start URL from the arguments. Cart and history pages build it through
     * PageType.getUrl from shop, menu and dining numbers. Other page types use webview_url if
     * present, then the page's full URL plus web_params, and last getUrl from the shop and menu
     * numbers. Example: with no webview_url and web_params "sno=1&mno=2", the result is getFullUrl
     * + "?sno=1&mno=2".
     */
    override fun loadPageInfo() {
        // arguments!! throws when the fragment was created without arguments, for example without
        // going through create.
        val bundle = arguments!!
        // If pageinfo is missing or unreadable, nothing is loaded.
        val pageInfo =
            BundleUtils.getSerializableCompat(bundle, "pageinfo", PageType::class.java) ?: return
        if (pageInfo === PageType.MENU_DETAIL_FROM_CART) {
            val shopNo = bundle.getString("sno")
            val menuNo = bundle.getString("mno")
            val diningNo = bundle.getString("dno")
            // dt is read as an Int, which is 0 when absent, while the fallback branch below reads
            // stype as a String.
            val diningType = bundle.getInt("dt")
            val shopPlan = bundle.getString("shop_plan_id")
            val linkID = bundle.getString("key_link_id")
            Logger.logError("fromCart linkId=$linkID")
            val url = pageInfo.getUrl(
                requireContext(),
                shopNo,
                menuNo,
                diningNo,
                diningType,
                shopPlan,
                linkID
            )
            loadWebUrl(url)
        } else if (pageInfo === PageType.MENU_DETAIL_FROM_HISTORY) {
            val shopNo = bundle.getString("sno")
            val menuNo = bundle.getString("mno")
            val orderNo = bundle.getString("ono")
            val diningNo = bundle.getString("dno")
            val shopPlan = bundle.getString("shop_plan_id")
            val linkID = bundle.getString("key_link_id")
            Logger.logError("fromHistory linkId=$linkID")
            val url = pageInfo.getUrl(
                requireContext(),
                shopNo,
                menuNo,
                orderNo,
                diningNo,
                shopPlan,
                linkID
            )
            loadWebUrl(url)
        } else {
            var url = bundle.getString("webview_url", null)
            // A null or empty webview_url both fall through to the web_params check.
            if (TextUtils.isEmpty(url)) {
                val params = bundle.getString("web_params", null)
                if (!TextUtils.isEmpty(params)) {
                    url = pageInfo.getFullUrl(requireContext()) + "?" + params
                }
            }
            if (url != null) {
                loadWebUrl(url)
            } else {
                // In the last fallback, orderNo and shopPlan are passed as empty strings, and the
                // link id defaults to empty when scheme_option_link_id is absent.
                val shopNo = bundle.getString("sno")
                val menuNo = bundle.getString("mno")
                val diningType = bundle.getString("stype")
                val linkID = bundle.getString("scheme_option_link_id", "")
                val orderNo = ""
                loadWebUrl(
                    pageInfo.getUrl(
                        requireContext(),
                        shopNo, menuNo, orderNo, diningType, "", linkID
                    )
                )
            }
        }
    }

    /**
     * Reloads the current page instead of rebuilding the URL through loadPageInfo.
     */
    override fun onRefresh() {
        reloadWebView()
    }

    override fun onGestureScroll(e1: MotionEvent?, e2: MotionEvent?, dx: Float, dy: Float) {
        super.onGestureScroll(e1, e2, dx, dy)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
    }

    override fun onTouchMove() {
        super.onTouchMove()
        Logger.logError("scrollMoved")
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onTouchBegin() {
        super.onTouchBegin()
    }

    override fun onTouchEnd() {
        super.onTouchEnd()
        Logger.logError("scrollStopped")
    }

    /**
     * Manager state changes, tag updates and list changes are ignored by this fragment.
     */
    override fun onStateChanged(state: ManagerState?) {}

    override fun onTagsUpdated(tags: List<*>?) {}

    /**
     * Logs the code and, when tgcManager is set, lets it show its error dialog on this fragment's
     * parent manager.
     */
    override fun onError(errorCode: ErrorCode?) {
        Logger.logError("didFailWithError:$errorCode")
        tgcManager?.showErrorDialog(errorCode, parentFragmentManager)
    }

    /**
     * Only one lanrador is handled at a time: while the flag is set, later tagcasts return here and
     * are dropped, not queued.
     */
    override fun onLanraDor(lanrador: LanraDor?) {
        // A true result means another task still holds the flag; returning here leaves that flag
        // as it is.
        if (tryStartRequest()) {
            return
        }
        // The preference read, the cache access and the start of the request all happen on the
        // executor thread, not the caller's.
        BackgroundExecutor.getInstance()?.execute {
            val activity: FragmentActivity? = getActivity()
            // A null lanrador, a detached fragment (null activity) or a stopped fragment skips all
            // work but still reaches the flag reset below.
            if (lanrador != null && activity != null && !isStopped) {
                val suppressReceiveLanradorShopInfo =
                    AppPreferences.isReceiveLanradorShopinfoDialog(
                        activity.applicationContext
                    )
                // When this preference returns true, the spot lookup and shop number selection are
                // skipped entirely.
                if (!suppressReceiveLanradorShopInfo) {
                    val spotId = lanrador.spotId
                    val application = activity.application as AppInfo
                    // Spot info is cached by spotId in the application's helper; if the helper is
                    // null, this behaves like a cache miss and the put below is skipped.
                    var cacheEntry: SpotCache.CacheEntry? =
                        application.helper?.get(spotId)
                    if (cacheEntry == null) {
                        // Unknown spot: look up its shop info and cache it.
                        val req = LanradorRequest()
                        req.init(object : ApiClient.Callback {
                            override fun onStart() {}

                            // A null shopNo or shopName from the parsed response is stored as an
                            // empty string, so the cached entry never holds null text.
                            override fun onSuccess(response: String?) {
                                val so = ShopInfoResponse()
                                so.parse(response)
                                cacheEntry = SpotCache.CacheEntry(
                                    spotId,
                                    so.shopNo ?: "",
                                    so.shopName ?: ""
                                )
                                application.helper?.put(spotId, cacheEntry)
                            }

                            // A failed lookup caches nothing, so the next lanrador for the same
                            // spot requests again.
                            override fun onFailure(call: Call, e: IOException) {}
                        })
                        // Called from the executor thread with this fragment's context and parent
                        // manager; requireContext throws if the fragment detached after the
                        // activity check above.
                        req.requestWithLoading(requireContext(), parentFragmentManager, false, spotId)
                    }
                    // For the recommend and menu_detail actions, shopNo comes from the sno
                    // argument; for any other action it comes from the sno query parameter of
                    // webview_url.
                    var shopNo: String? = null
                    val bundle = arguments!!
                    val action = bundle.getString("action")
                    if ("recommend" == action) {
                        shopNo = bundle.getString("sno")
                    } else if ("menu_detail" == action) {
                        shopNo = bundle.getString("sno")
                    } else {
                        val url =
                            bundle.getString("webview_url", null)
                        if (url != null) {
                            val queries =
                                url.substring(url.indexOf("?") + 1)
                            val params = AppUtils.parseQueryString(queries)
                            if (params != null) {
                                shopNo = params["sno"].toString()
                            }
                        }
                    }
                }
            }
            // This runs on the executor thread after every branch above, so the next lanrador can
            // start once this one's work ends.
            clearRequestInFlight()
        }
    }

    override fun onListChanged(taglist: List<*>?) {}

    /**
     * Returns true when the URL was handled natively and the WebView must not load it. Menu-detail
     * URLs are first only reported to analytics. Then each hook is tested in turn, and the first
     * whose host matches handles the URL and returns true. Unmatched URLs go to the external-link
     * check; if that declines, the spinner starts and false lets the WebView load the page.
     */
    override fun isBlockedUrl(specialUrl: String): Boolean {
        Logger.logError("MenuDetailWebViewFragment:specialUrlHandle\n$specialUrl")

        // When dt is empty or "0", a ViewMenuDetail event is sent with the label sno_mno (sno=12,
        // mno=34 gives "12_34"). When dt is "1", a HowTo event is sent with the shop number. Any
        // other dt sends nothing. This block never returns, so hook matching still runs
        // afterwards.
        if (specialUrl.startsWith(PageType.MENU_DETAIL.getFullUrl(requireContext()))) {
            val query = specialUrl.substring(specialUrl.indexOf("?") + 1)
            val params = AppUtils.parseQueryString(query)
            val dt = params["dt"]
            if (!TextUtils.isEmpty(dt) && "0" != dt) {
                if ("1" == dt) {
                    AnalyticsTracker.Factory.create(requireContext())
                        .sendEvent("Screen", "HowTo", params["sno"])
                }
            } else {
                val sno = params["sno"]
                val mno = params["mno"]
                val label = "${sno}_${mno}"
                AnalyticsTracker.Factory.create(requireContext())
                    .sendEvent("Screen", "ViewMenuDetail", label)
            }
        }
        // Each hook has its own try, so a MalformedURLException from one matchesHost check is
        // logged and the next hook is still tested.
        try {
            // ADDED_ORDER and RELOAD_CART both post a PromoAction carrying the URL, the hook type
            // and this fragment's arguments; ADDED_ORDER also sends an AddOrder button event.
            Hook.ADDED_ORDER.let {
                if (it.matchesHost(requireContext(), specialUrl)) {
                    Logger.logError("Hook.ADDED_ORDER")
                    AnalyticsTracker.Factory.create(requireContext())
                        .sendEvent("Button", "AddOrder", "注文に追加")
                    val promoAction = PromoAction()
                    promoAction.setUrl(specialUrl)
                    promoAction.setHookType(it)
                    promoAction.setBundle(arguments)
                    // What follows is up to whatever observes errorData; this fragment only hands
                    // the action over.
                    promoViewModel.errorData.setValue(promoAction)
                    return true
                }
            }
        } catch (e: MalformedURLException) {
            Logger.error("", e)
        }
        try {
            // Reads the order details from the query and shows OtherShopFixDialog with them.
            // seat_no is URL-decoded here, while shop_name is decoded later inside the dialog.
            Hook.OTHER_SHOP_FIX.let {
                if (it.matchesHost(requireContext(), specialUrl)) {
                    Logger.logError("Hook.OTHER_SHOP_FIX")
                    val query = specialUrl.substring(specialUrl.indexOf("?") + 1)
                    val params = AppUtils.parseQueryString(query)
                    val shopNo = params["shop_no"]
                    val menuNo = params["menu_no"]
                    val amount = params["amount"]
                    val shopName = params["shop_name"]
                    val orderNo: String? = params["order_no"]
                    var seatNo: String? = params["seat_no"]
                    try {
                        // If UTF-8 is rejected, seatNo keeps its raw, still-encoded value.
                        if (seatNo != null) seatNo = URLDecoder.decode(seatNo, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                        Logger.error("", e)
                    }
                    val dialog =
                        OtherShopFixDialog.create(
                            shopNo,
                            menuNo,
                            amount,
                            shopName,
                            orderNo,
                            seatNo
                        )
                    // The dialog's simple class name is passed as its fragment tag.
                    DialogFactory.replaceFragment(
                        parentFragmentManager,
                        dialog.javaClass.simpleName,
                        dialog
                    )
                    return true
                }
            }
        } catch (e: MalformedURLException) {
            Logger.error("", e)
        }
        try {
            // The raw query string goes to the dialog without being parsed here.
            Hook.OTHER_SHOP.let {
                if (it.matchesHost(requireContext(), specialUrl)) {
                    Logger.logError("Hook.OTHER_SHOP")
                    val query = specialUrl.substring(specialUrl.indexOf("?") + 1)
                    val dialog = DialogFactory.OtherShopDialog.create(query)
                    DialogFactory.replaceFragment(
                        parentFragmentManager,
                        dialog.javaClass.simpleName,
                        dialog
                    )
                    return true
                }
            }
        } catch (e: MalformedURLException) {
            Logger.error("", e)
        }
        try {
            // reload must parse as an Int; reload=2, for example, calls setReload(2) when the host
            // is a MenuDetailActivity. A missing reload returns true at once, and a non-number is
            // logged. In every case the URL is consumed.
            Hook.RELOAD_MENU_LIST.let {
                if (it.matchesHost(requireContext(), specialUrl)) {
                    Logger.logError("Hook.RELOAD_MENU_LIST")
                    val query = specialUrl.substring(specialUrl.indexOf("?") + 1)
                    val params = AppUtils.parseQueryString(query)
                    val reload = params["reload"]
                    try {
                        val value = reload?.toInt() ?: return true
                        val activity: FragmentActivity? = getActivity()
                        // Any other host activity ignores the value.
                        if (activity != null && activity is MenuDetailActivity) {
                            activity.setReload(value)
                        }
                    } catch (e: NumberFormatException) {
                        Logger.error("", e)
                    }
                    return true
                }
            }
        } catch (e: MalformedURLException) {
            Logger.error("", e)
        }
        try {
            // A type of "1" shows the unpaid ticket dialog and "2" the unordered data dialog. Any
            // other or missing type shows nothing, yet still returns true, so the WebView does not
            // load the URL.
            Hook.ALERT_ORDER.let {
                if (it.matchesHost(requireContext(), specialUrl)) {
                    val query = specialUrl.substring(specialUrl.indexOf("?") + 1)
                    val params = AppUtils.parseQueryString(query)
                    val type = params["type"]
                    try {
                        if (!TextUtils.isEmpty(type) && type.equals("1", ignoreCase = true)) {
                            val dialog =
                                DialogFactory.UnpaidTicketDialog.create()
                            DialogFactory.replaceFragment(
                                parentFragmentManager,
                                dialog.javaClass.simpleName,
                                dialog
                            )
                        } else if (!TextUtils.isEmpty(type) && type.equals("2", ignoreCase = true)) {
                            val dialog =
                                DialogFactory.UnorderedDataDialog.create()
                            DialogFactory.replaceFragment(
                                parentFragmentManager,
                                dialog.javaClass.simpleName,
                                dialog
                            )
                        }
                    } catch (e: NumberFormatException) {
                        Logger.error("", e)
                    }
                    return true
                }
            }
        } catch (e: MalformedURLException) {
            Logger.error("", e)
        }
        try {
            // Types "1", "2" and "0" map to the other-ticket, other-paid and other-normal order
            // dialogs. Only "1" and "2" also send the View_CartAnotherMenu screen view. Other
            // values show nothing but still consume the URL.
            Hook.ALERT_OTHER_ORDER.let {
                if (it.matchesHost(requireContext(), specialUrl)) {
                    Logger.logError("Hook.ALERT_OTHER_ORDER")
                    val query = specialUrl.substring(specialUrl.indexOf("?") + 1)
                    val params = AppUtils.parseQueryString(query)
                    val type = params["type"]
                    try {
                        if (!TextUtils.isEmpty(type) && type.equals("1", ignoreCase = true)) {
                            val dialog = DialogFactory.AlertOtherTicketOrderDialog.create()
                            DialogFactory.replaceFragment(
                                parentFragmentManager,
                                dialog.javaClass.simpleName,
                                dialog
                            )
                            AnalyticsTracker.Factory.create(requireContext())
                                .sendScreenView("View_CartAnotherMenu")
                        } else if (!TextUtils.isEmpty(type) && type.equals("2", ignoreCase = true)) {
                            val dialog: DialogFactory.AlertOtherPaymentedOrderDialog =
                                DialogFactory.AlertOtherPaymentedOrderDialog.create()
                            DialogFactory.replaceFragment(
                                parentFragmentManager,
                                dialog.javaClass.simpleName,
                                dialog
                            )
                            AnalyticsTracker.Factory.create(requireContext())
                                .sendScreenView("View_CartAnotherMenu")
                        } else if (!TextUtils.isEmpty(type) && type.equals("0", ignoreCase = true)) {
                            val dialog: DialogFactory.AlertOtherNormalOrderDialog =
                                DialogFactory.AlertOtherNormalOrderDialog.create()
                            DialogFactory.replaceFragment(
                                parentFragmentManager,
                                dialog.javaClass.simpleName,
                                dialog
                            )
                        }
                    } catch (e: NumberFormatException) {
                        Logger.error("", e)
                    }
                    return true
                }
            }
        } catch (e: MalformedURLException) {
            Logger.error("", e)
        }
        try {
            // Handled like ADDED_ORDER but with no analytics event; the hook type stored in the
            // PromoAction lets observers tell the two apart.
            Hook.RELOAD_CART.let {
                if (it.matchesHost(requireContext(), specialUrl)) {
                    Logger.logError("Hook.RELOAD_CART")
                    val promoAction = PromoAction()
                    promoAction.setUrl(specialUrl)
                    promoAction.setHookType(it)
                    promoAction.setBundle(arguments)
                    promoViewModel.errorData.setValue(promoAction)
                    return true
                }
            }
        } catch (e: MalformedURLException) {
            Logger.error("", e)
        }
        try {
            // Passes the raw query to QrInProgressErrorDialog, in the same way as OTHER_SHOP.
            Hook.PROGRESSING_ORDER.let {
                if (it.matchesHost(requireContext(), specialUrl)) {
                    Logger.logError("Hook.PROGRESSING_ORDER")
                    val query = specialUrl.substring(specialUrl.indexOf("?") + 1)
                    val dialog = DialogFactory.QrInProgressErrorDialog.create(query)
                    DialogFactory.replaceFragment(
                        parentFragmentManager,
                        dialog.javaClass.simpleName,
                        dialog
                    )
                    return true
                }
            }
        } catch (e: MalformedURLException) {
            Logger.error("", e)
        }
        // Asked only after every hook missed; a true result consumes the URL.
        if (showExternalLinkDialog(specialUrl)) {
            return true
        }
        // The spinner started here is stopped in onPageLoaded.
        setRefreshingSpinner(true)
        return false
    }

    /**
     * For menu-detail pages with shopplan=psq, sends a tracking event with the shop and product
     * numbers, the session token and the load time. If the numbers fail the check, an
     * AdjustEventError analytics event is sent instead. Every URL stops the spinner.
     */
    override fun onPageLoaded(webView: WebView?, url: String?) {
        super.onPageLoaded(webView, url)
        val regex = PageType.MENU_DETAIL.getFullUrl(requireContext())
        if (!TextUtils.isEmpty(url)) {
            if (url?.startsWith(regex) == true) {
                val uri = Uri.parse(url)
                val pageType = uri.getQueryParameter("shopplan")
                if (!TextUtils.isEmpty(pageType) && pageType == "psq") {
                    val shopNo = uri.getQueryParameter("sno")
                    val menuNo = uri.getQueryParameter("mno")
                    // Both numbers must pass AppUtils.isNonNegativeNumber; otherwise the error
                    // label is built as shopNo_menuNo, and a missing value appears in it as the
                    // text null.
                    if (AppUtils.isNonNegativeNumber(shopNo) && AppUtils.isNonNegativeNumber(menuNo)) {
                        val map: MutableMap<String?, String?> = HashMap()
                        map["ShopId"] = shopNo
                        map["ProductId"] = menuNo
                        val inid = AppPreferences.getSessionToken(requireContext())
                        map["INID"] = inid
                        // Uses the default locale and time zone down to the minute, so a load at
                        // 14:05 ends the value in "1405".
                        val sdf: DateFormat = SimpleDateFormat("yyyyMMddHHmm")
                        val currentDatetime = Calendar.getInstance()
                        currentDatetime.setTimeInMillis(System.currentTimeMillis())
                        map["Date"] = sdf.format(currentDatetime.getTime())
                        AdjustTracker.trackEvent("ADJUST_EVENT_TOKEN", map)
                    } else {
                        val label = "${shopNo}_${menuNo}"
                        AnalyticsTracker.Factory.create(requireContext())
                            .sendEvent("AdjustEventError", "ViewMenuDetail", label)
                    }
                }
            }
        }
        // Runs for every loaded URL and ends the spinner started in isBlockedUrl.
        setRefreshingSpinner(false)
    }

    override fun onInterceptRequest(webView: WebView?, request: WebResourceRequest?) {
        super.onInterceptRequest(webView, request)
        // Only main-frame requests show the loading dialog. Subresource requests of the same page
        // do not.
        // This runs on the WebView's background thread, so the dialog is shown from the main one.
        if (request != null && request.isForMainFrame) activity?.runOnUiThread {
            // Each main-frame request creates a new dialog and stores it in pageDialog, replacing
            // the reference to the previous one.
            pageDialog = LoadingDialogFragment.newInstance()
            showDialog(
                parentFragmentManager,
                LoadingDialogFragment::class.java.canonicalName,
                pageDialog
            )
        }
    }

    /**
     * Message dialog that takes a localized menu-detail template from LangManager and fills in the
     * shop name, order number and seat number from the arguments set by create.
     */
    class OtherShopFixDialog : DialogFactory.BaseMessageDialog() {
        override val dialogId: Int
            get() = R.id.dialog_other_shop_fix

        override fun getMessage(applicationContext: Context): String? {
            val jsonObject =
                LangManager.Instance.get()
                    ?.getSection(applicationContext, getString(R.string.json_menu_detail))
            Logger.warning(
                "message:" + jsonObject?.optString(getString(R.string.key_menu_detail_dialog_other_restaurant_ordered_order_message))
            )
            var message =
                jsonObject?.optString(getString(R.string.key_menu_detail_dialog_other_restaurant_ordered_order_message)) as String
            // Without arguments, the template is returned with its placeholders unreplaced.
            val arguments: Bundle = getArguments() ?: return message
            var key: String = getString(R.string.key_menu_detail_replace_shop_name)
            // Each placeholder is replaced only when both the template contains it and the
            // argument has a non-null value. String.replace substitutes every occurrence.
            if (message.contains(key) && arguments.getString("shop_name") != null) {
                val shop_name = arguments.getString("shop_name")
                try {
                    // shop_name is URL-decoded first and then Base64-decoded before substitution;
                    // if UTF-8 is rejected, the placeholder is replaced with an empty string.
                    val shopName = URLDecoder.decode(shop_name, "UTF-8")
                    message = message.replace(key, AppUtils.decodeBase64(shopName))
                } catch (e: UnsupportedEncodingException) {
                    message = message.replace(key, "")
                }
            }
            key = getString(R.string.key_menu_detail_replace_order_no)
            // order_no and seat_no are substituted as they are; seat_no was already URL-decoded in
            // isBlockedUrl.
            if (message.contains(key) && arguments.getString("order_no") != null) {
                val order_no = arguments.getString("order_no")!!
                message = message.replace(key, order_no)
            }
            key = getString(R.string.key_menu_detail_replace_seat_no)
            if (message.contains(key) && arguments.getString("seat_no") != null) {
                val seat_no = arguments.getString("seat_no")!!
                message = message.replace(key, seat_no)
            }
            return message
        }

        /**
         * The OK label comes from the common language section, not the menu-detail one.
         */
        override fun getPositiveLabel(applicationContext: Context): String? {
            val jsonObject =
                LangManager.Instance.get()?.getSection(applicationContext, getString(R.string.json_common))
            return jsonObject?.optString(getString(R.string.common_dialog_ok))
        }

        companion object {
            /**
             * Stores all six values under fixed keys; of these, getMessage reads only shop_name,
             * order_no and seat_no.
             */
            fun create(
                shopNo: String?,
                menuNo: String?,
                amount: String?,
                shopName: String?,
                orderNo: String?,
                seatNo: String?
            ): OtherShopFixDialog {
                val dialog = OtherShopFixDialog()
                val args = Bundle()
                args.putString("shop_no", shopNo)
                args.putString("menu_no", menuNo)
                args.putString("amount", amount)
                args.putString("shop_name", shopName)
                args.putString("order_no", orderNo)
                args.putString("seat_no", seatNo)
                dialog.setArguments(args)
                return dialog
            }
        }
    }

    companion object {
        /**
         * Both locks live in the companion object, so all instances share them; each instance
         * still keeps its own flags, and the lock only serializes the brief check and set.
         */
        private val loadingLock = Any()
        private val refreshLock = Any()

        /**
         * Writes pageinfo into the caller's Bundle itself rather than a copy; loadPageInfo reads
         * it back and loads nothing when it yields null.
         */
        fun create(pageType: PageType?, args: Bundle): WebViewFragment {
            val fragment = MenuDetailWebViewFragment()
            args.putSerializable("pageinfo", pageType)
            fragment.setArguments(args)
            return fragment
        }
    }
}
