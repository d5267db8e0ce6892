/*
 * An abstract fragment that hosts a CustomWebView inside a swipe-refresh layout, sets it up, and
 * loads the URL found under the "pageinfo" argument. onCustomAttach must run first, because it
 * supplies the applicationContext and the scheme that view creation and URL handling read.
 * onCreateView builds the error page and the refresh wiring. onViewCreated applies settings,
 * localized dialog texts and the private WebViewClientCompat, then starts the first load. The load
 * methods check isBlockedUrl and turn the refresh spinner on, and the client turns it off and
 * dismisses pageDialog when a page finishes or fails. Link clicks pass through handleUrlOverride,
 * and subclasses react through the empty open hooks.
 */
package app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.provider.Browser
import android.text.TextUtils
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import app.api2.LoadingDialogFragment
import app.core.LangManager
import app.core.LiveUrls
import app.dialog2.AppUtils
import app.dialog2.DialogFactory
import app.dialog2.Logger
import app.util.WebViewCleaner
import com.telvenex.app.R
import jp.lanrador.telvenex.webview.CustomWebView
import java.net.MalformedURLException
import java.net.URL

/**
 * WebView表示機能を提供する基底Fragment
 * ページ読み込み、ナビゲーション等の
 * Web表示関連処理を集約
 */
abstract class WebViewFragment : LocationFragment() {
    
    // ===== Fields =====
    private var webView: CustomWebView? = null
    /**
     * Set by onErrorRetryClicked and closed through dismissDialog, which the client calls on page
     * finish, load error and SSL error. Subclasses may assign their own dialog here for the same
     * automatic dismissal.
     */
    protected var pageDialog: LoadingDialogFragment? = null
    /**
     * Read on every setRefreshingSpinner call, so false turns every spinner request into a no-op.
     * updateRefreshEnabled also reads it, but only during onCreateView.
     */
    private var refreshEnabled: Boolean = true
    /**
     * Used as a regex prefix in handleUrlOverride, so URLs of the form "<scheme>:..." are handed
     * to an external app instead of loading in the WebView.
     */
    private var scheme: String? = null
    /**
     * addRefreshSpacer only adds a Space when this is above zero.
     */
    private var errorSpaceHeight: Int = 0
    
    // ===== Override methods =====
    
    override fun onCustomAttach(activity: Activity?) {
        // Throws if attached with a null activity. applicationContext must be set before onCreateView and onViewCreated
        // use it.
        setApplicationContext(activity?.applicationContext!!)
        // Read once per attach, so the regex in handleUrlOverride always uses the scheme from the
        // attaching context.
        scheme = getSchemeDomain(applicationContext)
    }
    
    /**
     * Keeps the inflated CustomWebView in the webView field, which onPause, onResume,
     * onSaveInstanceState, onDestroy, setTimeoutSettings and onErrorRetryClicked use. The other
     * methods look the view up again by R.id.webview.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_customwebview, container, false) as RelativeLayout
        
        // Initialize WebView
        webView = rootView.findViewById(R.id.webview)
        if (webView != null) {
            webView!!.id = R.id.webview
            
            // The same bundle is applied again in onViewStateRestored, so a saved history is
            // restored twice from the same data.
            if (savedInstanceState != null) {
                webView!!.restoreState(savedInstanceState)
            }
            
            // Setup error view
            val langData = LangManager.getInstance().getSection(applicationContext, getString(R.string.json_common))
            // Without the common language section, no error page view is created or handed to the
            // WebView.
            if (langData != null) {
                val errorView = createErrorView(
                    applicationContext,
                    langData.optString(getString(R.string.common_webview_error_retry_message)),
                    langData.optString(getString(R.string.common_webview_error_retry_sub_message)),
                    langData.optString(getString(R.string.common_webview_error_retry_button_message))
                )
                // The error view starts out GONE. It is added after the inflated children so that
                // it draws over them within the RelativeLayout when it becomes visible.
                webView!!.setErrorPageView(errorView)
                rootView.addView(errorView)
            }
            
            // A pull on the layout calls the abstract onRefresh. The subclass decides whether it
            // reloads, for example by calling reloadWebView.
            setRefreshListener(rootView)
            // The layout's enabled flag is read only here, when the view is created. A later
            // setRefreshEnabled changes whether setRefreshingSpinner acts, but not whether
            // pull-to-refresh works.
            updateRefreshEnabled(rootView)
            // Runs after the refresh layout exists, because the spacer is placed with a BELOW rule
            // relative to R.id.refresh_layout.
            addRefreshSpacer(rootView)
        }
        
        return rootView
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Without a host activity, nothing is configured and no page is loaded.
        val activity = activity ?: return
        
        // The cast throws if the layout's R.id.webview is not a CustomWebView.
        val wv = view.findViewById<View>(R.id.webview) as CustomWebView
        wv.id = R.id.webview
        
        // Configure WebView settings
        wv.apply {
            settings.apply {
                // With multiple windows off, links with target=_blank and window.open load in this
                // same WebView instead of asking for a new one.
                setSupportMultipleWindows(false)
                // Pages also get the viewport meta tag (useWideViewPort) and start zoomed out to
                // fit the width (loadWithOverviewMode).
                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                // A value of 100 keeps page text at its own size, whatever the system font scale
                // is.
                textZoom = 100
            }
            
            // Set timeout configuration
            setTimeOutConfig(10000L, true, 5000L, 4)
            
            // Initialize WebView with client
            initialize(activity, false, false, this@WebViewFragment.webViewClient)
            
            // Set dialog texts
            val lang = LangManager.getInstance()
            // Both applicationContext!! uses here throw if onCustomAttach has not set the context.
            val langData = lang.getSection(applicationContext, applicationContext!!.getString(R.string.json_common))
            val appContext = applicationContext!!
            
            val dialogTitle: String? = null
            // The resource strings after ?: are used only when the whole language section is null.
            val message = langData?.optString(appContext.getString(R.string.common_dialog_connection_error_retry_message)) 
                ?: appContext.getString(R.string.retry_network_dialog_message)
            val okButton = langData?.optString(appContext.getString(R.string.common_dialog_ok)) 
                ?: appContext.getString(R.string.retry_network_btn_ok)
            val cancelButton = langData?.optString(appContext.getString(R.string.common_dialog_cancel)) 
                ?: appContext.getString(R.string.retry_network_btn_cancel)
            // The neutral button reuses the OK text, and the error dialog below reuses the same OK
            // and cancel labels.
            val neutralButton = okButton
            
            setTimeOutErrorTexts(dialogTitle, message, okButton, cancelButton, neutralButton)
            
            // Set error dialog texts
            val errorTitle: String? = null
            // Only the message differs between the timeout dialog and the page-error dialog.
            val errorMessage = langData?.optString(appContext.getString(R.string.common_dialog_connection_error_message)) 
                ?: appContext.getString(R.string.error_network_dialog_message)
            val errorOkButton = okButton
            val errorCancelButton = cancelButton
            val errorNeutralButton = okButton
            
            setPageErrorTexts(errorTitle, errorMessage, errorOkButton, errorCancelButton, errorNeutralButton)
            
            // Registered with the application rather than the activity.
            WebViewCleaner.setWebViewClean(activity.application, this)
        }
        
        // Called last so the first load already goes through this fragment's client, timeout
        // settings and dialog texts.
        loadPageInfo()
    }
    
    override fun onPause() {
        super.onPause()
        
        if (webView != null) {
            // Pausing stops the WebView's own processing while the fragment is off screen, and
            // onResume restarts it.
            webView?.onPause()
        }
    }
    
    override fun onResume() {
        super.onResume()
        
        if (webView != null) {
            webView?.onResume()
        }
        
        // Touch and dialog listeners are set again on every resume, each time on the view
        // currently found by R.id.webview.
        attachTouchListeners()
        
        // Attach dialog listeners
        setTimeOutCancelListener()
        setPageErrorCancelListener()
        setAfterErrorReloadListener()
    }
    
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (webView != null && savedInstanceState != null) {
            // This runs after onViewCreated has already called loadPageInfo, so the restored
            // history is applied after the first load has been started.
            webView?.restoreState(savedInstanceState)
        }
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (webView != null) {
            // WebView history is saved into the fragment's state bundle so onViewStateRestored can restore it.
            webView?.saveState(outState)
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        if (webView != null) {
            // The WebView is destroyed with the fragment, not with its view. The webView field
            // still refers to it afterwards.
            webView?.destroy()
        }
    }
    
    // ===== Public API methods =====
    
    /**
     * Show in-app browser dialog for external links
     */
    protected open fun showExternalLinkDialog(url: String?): Boolean {
        try {
            val targetUrl = url
            // A string without a protocol, such as "orderhost.example/a", throws here and is
            // handled by the catch, which returns false.
            val targetUri = URL(targetUrl)
            val targetHost = targetUri.host
            
            Logger.logError("targetHost=$targetHost")
            
            // Only the trusted host itself or its subdomains stay in the WebView.
            // Returns true only when the browser dialog was shown. A malformed URL or a matching
            // host returns false so the caller can continue.
            if (targetHost != null && !targetHost.equals("orderhost.example", ignoreCase = true) &&
                !targetHost.endsWith(".orderhost.example", ignoreCase = true)) {
                // The URL is passed unchanged under "webview_url" for BrowserLoadUrlDialog to
                // read.
                val args = Bundle().apply {
                    putString("webview_url", url)
                }
                
                val dialog = DialogFactory.BrowserLoadUrlDialog.newInstance(args)
                showDialog(parentFragmentManager, "BrowserLoadUrlDialog", dialog)
                // The spinner is cleared because the WebView itself will not load this URL.
                setRefreshingSpinner(false)
                return true
            }
        } catch (e: MalformedURLException) {
            Logger.error("", e)
        }
        
        return false
    }
    
    /**
     * Error reload handler
     * Override in subclasses for custom behavior
     */
    protected open fun onErrorReload() {
        // Default implementation empty
    }
    
    /**
     * Evaluate JavaScript
     */
    open fun evaluateJavascript2(script: String, showLoading: Boolean) {
        // The connectivity result is not used, so the script runs even when offline.
        if (applicationContext != null) {
            AppUtils.isNetworkConnected(applicationContext)
        }
        
        // Without a view, neither the script nor the spinner runs.
        val view = view ?: return
        
        Logger.logError("evaluateJavascript:$script")
        val wv = view.findViewById<WebView>(R.id.webview)
        // evaluateJavascript delivers its result later on the main thread, so the log line comes
        // after this method has returned.
        wv.evaluateJavascript(script) { replay ->
            Logger.logError("replay=$replay")
        }
        
        if (showLoading) {
            // Nothing here turns this spinner off; it stops only when a client callback such as
            // onPageFinished or onLoadError calls setRefreshingSpinner(false).
            setRefreshingSpinner(true)
        }
    }
    
    /**
     * Get webview's current URL
     */
    open val currentUrl: String?
        get() {
            // Returns null until onCreateView has produced a view, and after the view is
            // destroyed.
            val view = view ?: return null
            val wv = view.findViewById<WebView>(R.id.webview)
            return wv.url
        }
    
    /**
     * Go back in WebView history
     */
    open fun goBack(): Boolean {
        Logger.warning("[${javaClass.simpleName}]goBack")
        val view = view ?: return false
        val wv = view.findViewById<WebView>(R.id.webview)
        
        // Returns true only when there was history to go back to, so a caller handling the back
        // key can fall back to its default behavior when this returns false.
        if (wv.canGoBack()) {
            wv.goBack()
            return true
        }
        return false
    }
    
    /**
     * Load page info from arguments
     */
    protected open fun loadPageInfo() {
        loadFromPageInfo(true)
    }
    
    /**
     * Load URL from page info in arguments
     */
    protected open fun loadFromPageInfo(doRefresh: Boolean) {
        // Throws if arguments is null. A missing pageinfo entry returns quietly without loading.
        val args = arguments!!
        // The stored value must be a LiveUrls.PageType, which resolves the URL itself through
        // getUrl.
        val pageType = BundleUtils.getSerializableCompat(
            args,
            "pageinfo",
            LiveUrls.PageType::class.java
        ) ?: return
        
        // This runs through loadWebUrl, so isBlockedUrl and the spinner rule apply to the initial
        // page too.
        loadWebUrl(pageType.getUrl(applicationContext), doRefresh)
    }
    
    /**
     * Load URL with auto refresh
     */
    open fun loadWebUrl(url: String) {
        loadWebUrl(url, true)
    }
    
    /**
     * Load URL with specified refresh behavior
     */
    open fun loadWebUrl(url: String, doRefresh: Boolean) {
        // The connectivity result is not used, so the load goes ahead regardless.
        if (applicationContext != null) {
            AppUtils.isNetworkConnected(applicationContext)
        }
        
        Logger.warning("[${javaClass.simpleName}]loadUrl:$url")
        
        // A blocked URL is dropped before any view work, so the spinner is not started.
        if (isBlockedUrl(url)) {
            return
        }
        
        // Without a view, a call made before onCreateView or after onDestroyView loads nothing.
        val view = view ?: return
        val wv = view.findViewById<WebView>(R.id.webview)
        wv.loadUrl(url)
        
        if (doRefresh) {
            setRefreshingSpinner(true)
        }
    }
    
    /**
     * Post URL with data
     */
    open fun postUrl(url: String, postData: ByteArray?, doRefresh: Boolean) {
        if (applicationContext != null) {
            AppUtils.isNetworkConnected(applicationContext)
        }
        
        Logger.warning("[${javaClass.simpleName}]loadUrl:$url")
        
        if (isBlockedUrl(url)) {
            return
        }
        
        val view = view ?: return
        val wv = view.findViewById<WebView>(R.id.webview)
        // postData must be non-null; the !! throws otherwise, despite the nullable parameter.
        wv.postUrl(url, postData!!)
        
        if (doRefresh) {
            setRefreshingSpinner(true)
        }
    }
    
    /**
     * Reload webview
     */
    open fun reloadWebView() {
        Logger.warning("[${javaClass.simpleName}]reload")
        val view = view ?: return
        // The spinner is turned on before reload, and there is no isBlockedUrl check here, unlike
        // loadWebUrl.
        setRefreshingSpinner(true)
        val wv = view.findViewById<WebView>(R.id.webview)
        wv.reload()
    }
    
    /**
     * Reload with location parameters
     */
    open fun reloadWithLocation(lat: Double, lon: Double) {
        Logger.warning("[${javaClass.simpleName}]reload(lat,lng)")
        val view = view ?: return
        val wv = view.findViewById<WebView>(R.id.webview) ?: return
        // Without arguments or a "pageinfo" entry, the method returns without reloading.
        val args = arguments ?: return
        
        try {
            var pageType: LiveUrls.PageType? = null
            pageType = BundleUtils.getSerializableCompat(
                args,
                "pageinfo",
                LiveUrls.PageType::class.java
            ) ?: return
            
            var url = StringBuffer()
            val baseUrl = pageType.getUrl(applicationContext)
            url.append("" + baseUrl)
            url.append("&lat=").append(lat.toString())
            url.append("&lng=").append(lon.toString())
            
            // Any exception is swallowed by the empty catch. If loadUrl throws, the spinner that
            // was just turned on stays on.
            setRefreshingSpinner(true)
            wv.loadUrl(url.toString())
        } catch (e: Exception) {
        }
    }
    
    // ===== Abstract and override methods =====
    
    /**
     * Check if URL is blocked
     * Must be implemented by subclasses
     */
    protected abstract fun isBlockedUrl(url: String): Boolean
    
    /**
     * Called when the refresh layout is pulled
     */
    protected abstract fun onRefresh()
    
    /**
     * Set refresh enabled state
     */
    fun setRefreshEnabled(enabled: Boolean) {
        // To affect pull-to-refresh as well as the spinner, this has to be called before
        // onCreateView runs.
        this.refreshEnabled = enabled
    }
    
    // ===== Protected methods for customization =====
    
    /**
     * Notify page finished loading
     */
    protected open fun notifyPageFinished(webView: WebView?, url: String?) {
        val activity = activity
        // Titles are updated only when the host is a BaseActivity.
        if (webView != null && activity != null && activity is BaseActivity) {
            (activity as BaseActivity).updateTitleFromWebView(webView, url)
        }
    }
    
    /**
     * Attach touch listeners to WebView
     */
    protected open fun attachTouchListeners() {
        val view = view ?: return
        val wv = view.findViewById<WebView>(R.id.webview)
        
        // Only a CustomWebView supports these callbacks, so hooks on any other view type are never
        // called.
        if (wv is CustomWebView) {
            val customWv = wv as CustomWebView
            
            customWv.setmOnTouchEventCallback(object : CustomWebView.TouchEventCallback {
                override fun onTouchEvent2(motionEvent: MotionEvent) {
                    // Only DOWN, MOVE and UP are matched. ACTION_CANCEL and pointer actions reach
                    // no hook, so onTouchEnd is not called when a gesture is cancelled.
                    val action = motionEvent.action
                    
                    when (action) {
                        MotionEvent.ACTION_DOWN -> {
                            onTouchBegin()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            onTouchMove()
                        }
                        MotionEvent.ACTION_UP -> {
                            onTouchEnd()
                        }
                    }
                }
                
                override fun onScrollChanged2(l: Int, t: Int, oldl: Int, oldt: Int) {
                    onScrollChanged(l, t, oldl, oldt)
                }
            })
            
            // The callbacks return the SimpleOnGestureListener defaults, which are false, so the
            // hooks observe gestures without consuming them.
            customWv.setGestureDetector(GestureDetector(applicationContext, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent): Boolean {
                    onGestureDown(e)
                    return super.onDown(e)
                }
                
                override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                    onGestureFling(e1, e2, velocityX, velocityY)
                    return super.onFling(e1, e2, velocityX, velocityY)
                }
                
                override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                    onGestureScroll(e1, e2, distanceX, distanceY)
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }
            }))
        }
    }
    
    /**
     * These hooks are empty by default and are called from the touch and gesture listeners set up
     * in attachTouchListeners.
     */
    protected open fun onTouchBegin() {}
    protected open fun onTouchEnd() {}
    protected open fun onTouchMove() {}
    protected open fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {}
    protected open fun onGestureDown(e: MotionEvent?) {}
    protected open fun onGestureFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float) {}
    protected open fun onGestureScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) {}
    
    /**
     * Set timeout settings
     */
    protected open fun setTimeoutSettings(timeout: Long, autoRetry: Boolean, retryInterval: Long, retryCount: Int) {
        // The !! throws if called before onCreateView has stored the webView.
        webView!!.setTimeOutConfig(timeout, autoRetry, retryInterval, retryCount)
    }
    
    /**
     * Dismiss the loading dialog
     */
    open fun dismissDialog() {
        try {
            // Does nothing when no loading dialog exists or it has no Dialog yet. pageDialog is
            // not cleared, so repeated calls reach the same fragment.
            if (pageDialog != null) {
                val dialog = pageDialog!!.dialog
                if (dialog != null) {
                    pageDialog!!.onDismiss(dialog)
                }
            }
        } catch (e: Exception) {
            Logger.logError("Exception:" + e.message)
        }
    }
    
    /**
     * Show dialog safely
     */
    open fun showDialog(fragmentManager: FragmentManager?, tag: String?, dialog: Fragment?) {
        // With a null manager, nothing is shown and no exception is thrown.
        if (fragmentManager == null) {
            return
        }
        
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag(tag)
        // Removing an earlier fragment with the same tag in the same transaction keeps at most one
        // dialog per tag, so repeated retries never stack loading dialogs.
        if (prev != null) {
            ft.remove(prev)
        }
        
        // A null dialog throws here. commitAllowingStateLoss lets the transaction run even after
        // state is saved, in which case it is not kept across a state restore.
        ft.add(dialog!!, tag)
        ft.commitAllowingStateLoss()
    }
    
    /**
     * Create error view
     */
    open fun createErrorView(context: Context?, title: String?, subTitle: String?, buttonTitle: String?): View {
        // Root layout
        val rootLayout = RelativeLayout(context)
        rootLayout.setBackgroundColor(-1118482) // 0xFFEEEEEE
        val rootLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        rootLayout.setLayoutParams(rootLayoutParams)
        // The view starts hidden, and the CustomWebView that receives it through setErrorPageView
        // controls its visibility afterwards.
        rootLayout.setVisibility(View.GONE)
        
        // Content layout
        val contentLayout = LinearLayout(context)
        contentLayout.setOrientation(LinearLayout.VERTICAL)
        contentLayout.setBackgroundColor(0)
        val contentLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // All sizes scale from a fixed base by scale. With scale 0.5 the button is
        // 219×60 px and the title is 32.5 px.
        contentLayoutParams.leftMargin = Math.round(30 * scale)
        contentLayoutParams.rightMargin = Math.round(30 * scale)
        contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        rootLayout.addView(contentLayout, contentLayoutParams)
        
        // Title TextView
        val titleView = TextView(context)
        titleView.setText(title)
        titleView.setTextColor(-13421773) // 0xFF333333
        // The size is in pixels, so it follows scale and not the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 65 * scale)
        val titleParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        titleParams.gravity = Gravity.CENTER_HORIZONTAL
        contentLayout.addView(titleView, titleParams)
        
        // Subtitle TextView
        val subTitleView = TextView(context)
        subTitleView.setText(subTitle)
        subTitleView.setTextColor(-10066330) // 0xFF666666
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43 * scale)
        val subTitleParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        subTitleParams.topMargin = Math.round(60 * scale)
        subTitleParams.gravity = Gravity.CENTER_HORIZONTAL
        contentLayout.addView(subTitleView, subTitleParams)
        
        // Retry Button
        val retryButton = TextView(context)
        retryButton.setText(buttonTitle)
        retryButton.setTextColor(-1) // White
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * scale)
        // Only the background comes from a resource; the text sizes and colors here are fixed in
        // code.
        retryButton.setBackgroundResource(R.drawable.custom_webview_error_retry_btn_check)
        retryButton.setGravity(Gravity.CENTER)
        val retryParams = LinearLayout.LayoutParams(
            Math.round(438 * scale),
            Math.round(120 * scale)
        )
        retryParams.gravity = Gravity.CENTER_HORIZONTAL
        retryParams.topMargin = Math.round(120 * scale)
        contentLayout.addView(retryButton, retryParams)
        
        // The retry button is the only interactive part of the error view.
        retryButton.setOnClickListener { view ->
            onErrorRetryClicked(view)
        }
        
        return rootLayout
    }
    
    /**
     * Shows a loading dialog, then retries the load. The dialog stays up until onPageFinished or
     * an error callback calls dismissDialog.
     */
    private fun onErrorRetryClicked(view: View) {
        // クリック時にダイアログを表示
        try {
            if (webView != null) {
                val currentUrl = webView!!.getUrl()
                pageDialog = LoadingDialogFragment.newInstance()
                showDialog(parentFragmentManager, LoadingDialogFragment::class.java.getCanonicalName(), pageDialog)
                
                // An empty URL means the WebView never committed a page, so the original
                // "pageinfo" URL is loaded again instead of reloading nothing.
                if (TextUtils.isEmpty(currentUrl)) {
                    loadFromPageInfo(true)
                } else {
                    webView!!.reload()
                }
            }
        } catch (e: Exception) {
            Logger.logError("Exception:" + e.message)
        }
    }
    
    // ===== Private methods =====
    
    private fun setRefreshListener(view: View?) {
        val rootView = view ?: return
        val refreshLayout = rootView.findViewById<View>(R.id.refresh_layout) as SwipeRefreshLayout
        // The listener only forwards to onRefresh. The spinner it shows stays on until a later
        // setRefreshingSpinner(false).
        refreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }
    
    private fun updateRefreshEnabled(view: View?) {
        val rootView = view ?: return
        val refreshLayout = rootView.findViewById<View>(R.id.refresh_layout) as SwipeRefreshLayout
        // Example: if setRefreshEnabled(false) was called before onCreateView, pulling does
        // nothing and spinner requests are ignored.
        refreshLayout.isEnabled = refreshEnabled
    }
    
    // Adds a spacer below the refresh layout when a height is set
    private fun addRefreshSpacer(layout: RelativeLayout?) {
        // Runs only for a non-null layout and a positive errorSpaceHeight.
        if (layout != null && errorSpaceHeight > 0) {
            val space = Space(applicationContext)
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // The width is WRAP_CONTENT with no content, so the spacer only reserves vertical
            // space.
            params.height = errorSpaceHeight
            params.addRule(RelativeLayout.BELOW, R.id.refresh_layout)
            layout.addView(space, params)
        }
    }
    
    protected open fun setRefreshingSpinner(refreshing: Boolean) {
        Logger.logError("setRefreshing:$refreshing")
        Logger.logError("setRefreshing useRefreshLayout:$refreshEnabled")
        
        // This early return happens on the calling thread, before anything is posted.
        if (!refreshEnabled) {
            return
        }
        
        // Posted to the main thread because callers include WebView client callbacks. By the time
        // it runs the view may be gone, so the view is checked again inside.
        handler.post(Runnable {
            val view = view
            Logger.logError("setRefreshing rootView != null:${view != null}")
            if (view == null) {
                return@Runnable
            }
            val refreshLayout = view.findViewById<View>(R.id.refresh_layout) as SwipeRefreshLayout
            // Setting the same state twice is harmless, so repeated false calls from several
            // callbacks on one failed page need no guard.
            refreshLayout.isRefreshing = refreshing
        })
    }
    
    /**
     * This is used only to fill scheme in onCustomAttach.
     */
    private fun getSchemeDomain(context: Context): String {
        return context.getString(R.string.scheme_domain)
    }
    
    /**
     * Installed by onViewCreated through initialize. Every callback logs and then forwards to an
     * open hook or a fragment method.
     */
    private val webViewClient: WebViewClientCompat = object : WebViewClientCompat() {
        // This fires for subresource failures as well as the main page. Any failed image or script
        // therefore clears the spinner and dialog and reaches onPageLoadError.
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
            // The description is converted to a String so both error overloads can share
            // onLoadError.
            val errorCode = error.errorCode
            val description = error.description.toString()
            val failingUrl = request.getUrl().toString()
            onLoadError(view, errorCode, description, failingUrl)
        }
        
        // The spinner and dialog are cleared before onPageLoadError runs, so a subclass hook sees
        // the cleaned-up state and may start a new load.
        fun onLoadError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            setRefreshingSpinner(false)
            dismissDialog()
            onPageLoadError(view, errorCode, description, failingUrl)
        }
        
        // The spinner is not started here; only the fragment's load and reload methods turn it on.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Logger.warning("[${javaClass.getSimpleName()}]onPageStarted:$url")
            onPageLoadStarted(view, url, favicon)
        }
        
        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
            Logger.warning("[${javaClass.getSimpleName()}]onLoadResource:$url")
            onResourceLoaded(view, url)
        }
        
        // The title is updated from the finished page before the spinner and dialog are cleared
        // and onPageLoaded runs.
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.warning("[${javaClass.getSimpleName()}]onPageFinished:$url")
            notifyPageFinished(view, url)
            setRefreshingSpinner(false)
            dismissDialog()
            onPageLoaded(view, url)
        }
        
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // The default handling cancels the request, so the page never continues past the
            // certificate error. Only the spinner and dialog are cleared; onPageLoadError is not
            // called.
            super.onReceivedSslError(view, handler, error)
            dismissDialog()
            setRefreshingSpinner(false)
        }
        
        // Both error overloads lead to onLoadError, so subclasses handle errors only through
        // onPageLoadError.
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            onLoadError(view, errorCode, description, failingUrl)
        }
        
        // Returning true cancels the navigation in the WebView; false lets it load normally.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.getUrl().toString()
            return handleUrlOverride(view, url)
        }
        
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return handleUrlOverride(view, url)
        }
        
        // WebView calls this on a background thread, so onInterceptRequest overrides must not
        // touch views. The request is always passed on unchanged.
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            onInterceptRequest(view, request)
            return super.shouldInterceptRequest(view, request)
        }
        
        // The checks run in a fixed order and the first match wins: loading-close hooks, blocked
        // URLs, webto:, external:, the app scheme, and then share-order PDF links.
        fun handleUrlOverride(view: WebView, url: String): Boolean {
            Logger.warning("[${javaClass.getSimpleName()}]shouldOverrideUrlLoading:$url")
            
            // Check loading-close hooks
            try {
                // A matching hook host is consumed without a spinner reset or any other action.
                if (LiveUrls.HookType.LOADING_CLOSE_HTTPS.matchesHost(view.getContext(), url)) {
                    return true
                } else if (LiveUrls.HookType.LOADING_CLOSE_HTTP.matchesHost(view.getContext(), url)) {
                    return true
                }
            } catch (e: MalformedURLException) {
                Logger.error("", e)
            }
            
            // Check blocked URLs
            if (isBlockedUrl(url)) {
                setRefreshingSpinner(false)
                return true
            }
            
            // Handle special schemes
            if (Regex("webto:.*").matches(url)) {
                openInBrowser(Regex("webto:").replace(url, ""))
                setRefreshingSpinner(false)
                return true
            }
            
            if (Regex("external:.*").matches(url)) {
                openInBrowser(Regex("external:").replace(url, ""))
                setRefreshingSpinner(false)
                return true
            }
            
            // Unlike the two prefixes above, the URL is passed on with its scheme kept.
            if (Regex(scheme + ":.*").matches(url)) {
                openInBrowser(url)
                setRefreshingSpinner(false)
                return true
            }
            
            // Handle share order
            try {
                if (LiveUrls.HookType.SHARE_ORDER_PDF.matchesHost(view.getContext(), url)) {
                    // A missing sno or ono query parameter is stored as null in the bundle.
                    val uri = Uri.parse(url)
                    val data = Bundle().apply {
                        putString("sno", uri.getQueryParameter("sno"))
                        putString("ono", uri.getQueryParameter("ono"))
                    }
                    
                    val host = activity
                    // The link is consumed even when the host is not a BaseActivity, in which case
                    // no download starts.
                    if (host != null && host is BaseActivity) {
                        host.startPdfDownload(data)
                    }
                    
                    setRefreshingSpinner(false)
                    return true
                }
            } catch (e: MalformedURLException) {
                Logger.error("", e)
            }
            
            // Anything not matched above loads inside this WebView.
            return false
        }
    }
    
    private fun openInBrowser(url: String) {
        // startActivity throws ActivityNotFoundException if no app can handle the URI, and nothing
        // here catches it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        // EXTRA_APPLICATION_ID lets a browser reuse one tab for links from this app instead of
        // opening a new tab each time.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, applicationContext.getPackageName())
        startActivity(intent)
    }
    
    /**
     * Called after the spinner and dialog are cleared, for both error overloads.
     */
    protected open fun onPageLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {}
    
    protected open fun onInterceptRequest(view: WebView?, request: WebResourceRequest?) {}
    
    /**
     * Unlike the other page hooks, this one and onPageLoaded are public, so code outside
     * subclasses can override them in anonymous subclasses.
     */
    open fun onPageLoadStarted(view: WebView?, url: String?, favicon: Bitmap?) {}
    
    protected open fun onResourceLoaded(view: WebView?, url: String?) {}
    
    open fun onPageLoaded(view: WebView?, url: String?) {}
    
    // ===== Dialog listener attachment =====
    
    private fun setTimeOutCancelListener() {
        // Without a view or a CustomWebView, the timeout dialog's button never reaches
        // onTimeOutCancel.
        val view = view ?: return
        val wv = view.findViewById<WebView>(R.id.webview)
        if (wv is CustomWebView) {
            wv.setOnTimeOutCancelClick(object : CustomWebView.WebTimeOutCancelPositiveClickListener {
                override fun onTimeoutCancelPositiveClick() {
                    onTimeOutCancel()
                }
            })
        }
    }
    
    /**
     * Reached when the timeout dialog's positive button fires the cancel listener. It does nothing
     * by default.
     */
    protected open fun onTimeOutCancel() {}
    
    private fun setPageErrorCancelListener() {
        val view = view ?: return
        val wv = view.findViewById<WebView>(R.id.webview)
        // Same pattern as setTimeOutCancelListener, for the page-error dialog.
        if (wv is CustomWebView) {
            wv.setOnPageErrorCancelClick(object : CustomWebView.WebPageErrorCancelPositiveClickListener {
                override fun onWebPageErrorCancelPositiveClick() {
                    onPageErrorCancel()
                }
            })
        }
    }
    
    /**
     * Reached from the page-error dialog's cancel listener. It does nothing by default.
     */
    protected open fun onPageErrorCancel() {}
    
    private fun setAfterErrorReloadListener() {
        val view = view ?: return
        val wv = view.findViewById<WebView>(R.id.webview)
        if (wv is CustomWebView) {
            // onErrorReload is the only route from the CustomWebView's reload-after-error callback
            // into a subclass.
            wv.setOnAfterErrorReloadFunctionListener(object : CustomWebView.OnAfterErrorReload {
                override fun onReload() {
                    onErrorReload()
                }
            })
        }
    }
}
