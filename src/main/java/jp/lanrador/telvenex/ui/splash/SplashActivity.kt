package jp.lanrador.telvenex.ui.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import app.api.AppStartRequest
import app.api2.ApiClient
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import app.base.BaseActivity
import app.core.LiveUrls
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.DialogFactory
import app.dialog2.Logger
import app.order.ConfigResponse
import app.order.InitResponse
import jp.lanrador.telvenex.core.AppInfo
import jp.lanrador.telvenex.ui.tutorial.WalkthroughV154Activity
import jp.lanrador.telvenex.ui.tutorial.WebTutorialActivity
import okhttp3.Call
import java.io.IOException

/**
 * The launcher, also reopened by pushes, the review alarm and the app's own scheme links. It shows
 * the splash page, whose hook reports the window parameters the other pages send, runs the start
 * request (session token, TTO settings, language data) and then opens the next screen with the
 * launch extras: the walkthrough or web tutorial until the terms are agreed, else the target
 * activity. A scheme link is turned into the scheme_* extras the next screens read.
 */
class SplashActivity : BaseActivity() {
    private val dw get() = resources.displayMetrics.widthPixels.toString()
    private val dh get() = resources.displayMetrics.heightPixels.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = applicationContext
        // Until a language is chosen, the device's one is used for the start request and texts.
        if (AppPreferences.getUseLanguageCode(context) == null) {
            AppPreferences.setUseLanguageCode(context, AppUtils.getInitLanguageCode(context))
        }

        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!LiveUrls.HookType.SPLASH.matchesHost(context, url)) {
                    return false
                }
                // The hook carries the window parameters as its query: vw=..&vh=..&scale=..
                AppPreferences.parseSplashHookParams(context, url.substringAfter("?", ""))
                return true
            }
        }
        setContentView(webView)
        webView.loadUrl(LiveUrls.PageType.SPLASH.getUrl(context, dw, dh))

        val request = AppStartRequest()
        request.init(StartCallback(request))
        sendStart(request)
    }

    private fun sendStart(request: AppStartRequest) {
        request.requestWithLoading(applicationContext, supportFragmentManager, false,
            AppPreferences.getUseLanguageCode(applicationContext), dw, dh, intent.extras?.getString("stype"))
    }

    private inner class StartCallback(private val request: AppStartRequest) : ApiClient.Callback {
        override fun onStart() {
        }

        /**
         * Retry sends the start request again; cancel goes on with the stored settings.
         */
        override fun onFailure(call: Call, e: IOException) {
            val dialog = NetworkErrorDialogFragment()
            dialog.setOnDialogButtonClickListener(object : DialogButtonClickListener {
                override fun onPositiveClick() {
                    sendStart(request)
                }

                override fun onNegativeClick() {
                    route()
                }
            })
            DialogFactory.replaceFragment(supportFragmentManager, "ErrorDialog.ErrorDialogA", dialog)
        }

        override fun onSuccess(body: String) {
            val context = applicationContext
            val config = ConfigResponse()
            config.parse(context, body)
            // The language data in use is brought up to date before the next screen reads it.
            val code = AppPreferences.getUseLanguageCode(context)
            val lang = config.languages.firstOrNull { (it as InitResponse.LanguageEntry).language == code }
                    as InitResponse.LanguageEntry?
            if (lang == null) {
                route()
                return
            }
            Thread {
                AppUtils.updateLangFile(context, lang)
                runOnUiThread { route() }
            }.start()
        }
    }

    private fun route() {
        // A splash the user has left starts nothing.
        if (isFinishing || isDestroyed) return
        val next = Intent()
        // Notification and review extras go on unchanged.
        intent.extras?.let { next.putExtras(it) }
        intent.data?.let { putSchemeExtras(it, next) }
        val target = if (AppPreferences.isAgreementFlag(applicationContext)) {
            AppInfo.getTargetActivity()
        } else if (next.hasExtra("scheme_tutorial_id")) {
            WebTutorialActivity::class.java
        } else {
            WalkthroughV154Activity::class.java
        }
        Logger.debug("SplashActivity: next ${target.name}")
        next.setClass(applicationContext, target)
        startActivity(next)
        finish()
    }

    /**
     * <scheme>://<page kind>?shop_id=..&menu_id=.. gives scheme_page_kind and a scheme_<name> extra
     * for each parameter; link_token keeps its name, as the line_link page reads it.
     */
    private fun putSchemeExtras(uri: Uri, next: Intent) {
        if (uri.scheme != AppUtils.getSchemeDomain(applicationContext)) {
            return
        }
        next.putExtra("scheme_page_kind", uri.host ?: "")
        for (name in uri.queryParameterNames) {
            next.putExtra(if (name == "link_token") name else "scheme_$name", uri.getQueryParameter(name))
        }
    }
}
