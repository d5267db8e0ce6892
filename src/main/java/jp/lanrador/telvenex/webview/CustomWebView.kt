/*
 * Wraps a WebView with page-load supervision: a watchdog that reloads when load progress stalls,
 * dialogs for page, timeout and SSL errors, a loading spinner, a Basic-auth prompt, and routing of
 * store, phone, mail, PDF and app-scheme links to other activities. initialize must run before any
 * load, because it installs the inner WebClient and a WebChromeClient whose onProgressChanged
 * writes loadSequence, the counter the TimeoutThread polls. WebClient.onPageStarted resets
 * per-load flags and starts the watchdog, and onPageFinished stops it, shows or hides
 * errorPageView and dismisses the spinner. The error callbacks set flgVisibleErrorPage, queue work
 * for the next onPageStarted and ask for a dialog. The dialog fragments keep only webViewId in
 * their arguments and find this view again through Activity.findViewById when a button is pressed,
 * so the view needs an id that setId has recorded.
 */
package jp.lanrador.telvenex.webview

import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.webkit.WebViewClientCompat
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager
import jp.lanrador.telvenex.ui.onlinepay.OnlinePaySelectionActivity
import jp.lanrador.telvenex.ui.splash.SplashActivity
import app.dialog2.AppUtils
import app.dialog2.DialogFactory
import app.dialog2.Logger
import java.util.LinkedList

/**
 * WebViewを継承したCustomWebView
 */
class CustomWebView : WebView {

    /**
     * A null context fails at once on the non-null assertion, before the WebView superclass is
     * built; the same holds for the two-argument constructor.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    /**
     * Title handed to the SSL error dialog. The dialog's onCreateDialog sets a title only when it
     * is non-null, so while this stays null the dialog has none. authTitle works the same way for
     * the Basic-auth dialog.
     */
    private var sslTitle: String? = null
    private var authTitle: String? = null


    /**
     * Receives every touch event after the gesture detector has seen it, and every scroll change
     * after the superclass has handled it.
     */
    private var onTouchEventCallback: TouchEventCallback? = null
    /** ダブルタップなどのジェスチャー操作のイベントを受け取るリスナー */
    private var gestureDetector: GestureDetector? = null
    /**
     * Called from TimeoutErrorDialogFragment's cancel button through notifyTimeoutCancel.
     */
    private var onTimeOutCancelClick: WebTimeOutCancelPositiveClickListener? = null
    /**
     * Called from PageErrorDialogFragment's cancel button through notifyPageErrorCancel.
     */
    private var onPageErrorCancelClicked: WebPageErrorCancelPositiveClickListener? = null
    /**
     * Called after a retry button in the timeout or page-error dialog reloads this view, but only
     * on the reload branch and not when the dialog loads its stored URL instead.
     */
    private var onAfterErrorReload: OnAfterErrorReload? = null
    /**
     * When canShowErrorDialog is false, it is called in place of every error dialog: page errors,
     * timeouts and SSL errors all end up here.
     */
    private var timeOutErrorCallBack: WebViewTimeOutCallBack? = null

    // 読み込みの進捗
    @Volatile
    private var loadSequence : Int = 0
    /**
     * Base stall interval for the watchdog in milliseconds. A value of 0 or less means
     * onPageStarted never starts a TimeoutThread. Only setTimeOutConfig changes it.
     */
    var timeoutMillis: Long = 0
        private set
    /**
     * Chooses the buttons of the timeout dialog: true gives retry and cancel, false gives a single
     * OK button.
     */
    private var isRetry: Boolean = false
    /**
     * Optional extra client that most WebClient callbacks are also forwarded to. For URL overrides
     * its answer is checked first.
     */
    private var composeClient: WebViewClientCompat? = null

    /**
     * Overlay whose visibility onPageFinished sets from flgVisibleErrorPage: VISIBLE after an
     * error, INVISIBLE otherwise. Nothing else touches it.
     */
    private var errorPageView: View? = null
    /**
     * Set true by onReceivedError, onReceivedSslError and the watchdog's final timeout, and set
     * false at each onPageStarted. onPageFinished reads it to toggle errorPageView.
     */
    private var flgVisibleErrorPage = false

    /**
     * False from onPageStarted until onPageFinished. The watchdog does nothing after a stall once
     * this is true.
     */
    private var pageFinished = false
    /**
     * True only from a watchdog-triggered reload until the next onPageStarted. While it is true,
     * an onPageFinished keeps retryCount instead of zeroing it.
     */
    private var timeoutRetrying = false
    /**
     * Number of automatic reloads done for the current stalled load. It also lengthens each
     * watchdog sleep. Example: timeoutMillis 10000, retryIntervalMillis 5000 and retryCount 2 give
     * a 20000 ms wait.
     */
    private var retryCount = 0
    /** 再読み込みを行う間隔（ミリ秒） */
    private var retryIntervalMillis: Long = 5000
    /** ユーザーがタイムアウトを行うまでに実施する再読み込み回数 */
    private var maxRetryCount: Int = 4
    /**
     * When true, every onPageStarted that is not redirected elsewhere shows LoadingDialogFragment
     * with loadingMessage.
     */
    var flgLoadingDialog: Boolean = false
        private set
    /**
     * Spinner text read each time the loading dialog is shown, so a change takes effect from the
     * next page start.
     */
    var loadingMessage: String = "読み込み中"
    /**
     * When false, onReceivedHttpAuthRequest leaves the request to the superclass and shows no
     * prompt.
     */
    var flgEnableBasicAuth: Boolean = false
        private set

    /** このWebViewのID */
    @JvmField
    var webViewId: Int = -1
    /**
     * Host activity from initialize. Nearly every handler dereferences it with !!, so any load
     * before initialize throws. The dialog helpers also cast it to FragmentActivity.
     */
    private var activity_: Activity? = null
    /**
     * The client installed by initialize; it holds the watchdog thread, the spinner and the queue
     * of work run after the next page start.
     */
    private var webClient_: WebClient? = null
    /**
     * The one outstanding Basic-auth request. A newer request overwrites it, and proceedAuth or
     * cancelAuthDialog clears it.
     */
    private var pendingAuth: HttpAuthRequest? = null
    /**
     * Raised once an auth request is answered, so the next onPageFinished returns the orientation
     * that onReceivedHttpAuthRequest fixed to UNSPECIFIED.
     */
    private var flgLockOrientation = false
    /**
     * URL of the load in progress: set by onPageStarted and cleared to null by onPageFinished.
     * retryLoad reads it.
     */
    private var currentUrl: String? = ""

    /**
     * Timeout dialog texts. A null title means no title; null button labels become empty strings
     * in the dialog.
     */
    private var timeoutTitle: String? = null
    private var timeout: String? = "通信できませんでした。\n" +
            "通信環境の良いところで再度お試しください。"
    private var timeoutOk: String? = "OK"
    private var timeoutCancel: String? = "キャンセル"
    private var timeoutRetry: String? = "再通信"

    /**
     * Page-error dialog texts, with the same null handling as the timeout texts.
     */
    private var pageErrorTitle: String? = null
    private var pageError: String? = "ページの取得に失敗しました。"
    private var pageErrorOk: String? = "OK"
    private var pageErrorCancel: String? = "キャンセル"
    private var pageErrorRetry: String? = "再通信"

    /**
     * SSL error dialog texts, passed to SslErrorDialogFragment when a certificate error is
     * reported.
     */
    private var sslError: String? = "通信できませんでした。\n" +
            "通信状況をご確認の上、しばらく待って再度お試しください。\n" +
            "端末時間がずれていると通信に失敗することがあるので、あわせてご確認ください。"
    private var sslErrorOk: String? = "OK"
    private var sslErrorCancel: String? = "キャンセル"
    private var sslErrorRetry: String? = "再通信"

    /**
     * Texts and field hints of the Basic-auth prompt. A null hint leaves its field without one.
     */
    private var authDialogMessage: String? = "ID・パスワードを入力してください。"
    private var authDialogOk: String? = "OK"
    private var authDialogCancel: String? = "キャンセル"
    private var authDialoguserHint: String? = "ID"
    private var authDialogPasswordHint: String? = "パスワード"


    /** エラーダイアログの表示可否
     * trueなら通常表示する
     * falseなら非表示にしてクライアントに通知する */
    var canShowErrorDialog : Boolean = true
        /**
         * When false, showPageErrorDialog, showTimeoutErrorDialog and showSslErrorDialog call
         * timeOutErrorCallBack instead of showing anything, whatever the kind of error.
         */
        private set

    /** エラーページを表示すべき状態かどうか */
    val isErrorPageVisible: Boolean
        get() = flgVisibleErrorPage

    /**
     * タイムアウト時に再び読み込みする
     */
    fun retryLoad() {
        if (TextUtils.isEmpty(this.currentUrl)) {
            this.reload()
        } else {
            if (!TextUtils.isEmpty(this.currentUrl) && this.currentUrl!!.contains("&retry=loadurl")) {
                this.loadUrl(this.currentUrl!!)
            } else {
                this.reload()
            }
        }
    }
    /**
     * WebViewタイムアウト時に表示するダイアログのテキストを設定する<br/>
     *
     */
    fun setTimeOutErrorTexts(title: String?, msg: String?, okBtn: String?, cancelBtn: String?, retryBtn: String?) {
        // Stores the five texts read later by showTimeoutErrorDialog. A null value is passed on
        // unchanged and handled by the dialog as described at the fields.
        timeoutTitle = title
        timeout = msg
        timeoutOk = okBtn
        timeoutCancel = cancelBtn
        timeoutRetry = retryBtn
    }

    /**
     * ページのエラーダイアログが表示された時に表示させる文字列をカスタマイズする
     */
    fun setPageErrorTexts(title: String?, msg: String?, okBtn: String?, cancelBtn: String?, retryBtn: String?) {
        // Stores the five texts read later by showPageErrorDialog. It does not affect the timeout
        // or SSL dialogs.
        pageErrorTitle = title
        pageError = msg
        pageErrorOk = okBtn
        pageErrorCancel = cancelBtn
        pageErrorRetry = retryBtn
    }

    /**
     * タイムアウト設定を行う
     */
    fun setTimeOutConfig(timeout: Long, isRetry: Boolean, millis: Long, loopLimit: Int) {
        // Example: setTimeOutConfig(10000, true, 5000, 4) checks progress every 10 s, then every
        // 15, 20 and 25 s as retries accumulate. It makes four automatic reloads before the
        // retry/cancel dialog. A timeout of 0 turns the watchdog off.
        this.timeoutMillis = timeout
        this.isRetry = isRetry
        this.retryIntervalMillis = millis
        this.maxRetryCount = loopLimit
    }

    /**
     * CustomWebViewを初期化する
     * @param activity           紐づけるActivity
     * @param flgLoadingDialog   Webロード中にダイアログを出す場合はtrue
     * @param flgEnableBasicAuth Basic認証ダイアログを出す場合はtrue
     * @param composeClient      各Callbackを併せて受け取るWebViewClient
     */
    fun initialize(activity: Activity, flgLoadingDialog: Boolean, flgEnableBasicAuth: Boolean, composeClient: WebViewClientCompat?) {
        // Must run before the first load: it records the activity and installs both clients that
        // the watchdog, dialogs and progress counter rely on. Calling it again replaces the
        // clients and the composeClient.
        this.activity_ = activity
        this.composeClient = composeClient
        this.flgLoadingDialog = flgLoadingDialog
        this.flgEnableBasicAuth = flgEnableBasicAuth
        // Overlay scrollbars draw inside the content, so they take no layout width from the page.
        this.setVerticalScrollbarOverlay(true)
        this.setHorizontalScrollbarOverlay(true)
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)

        // Kept in a field as well as installed, so the same WebClient instance owns the watchdog
        // and spinner state for this view.
        this.webClient_ = WebClient()
        this.setWebViewClient(this.webClient_!!)
        val wcc = object : WebChromeClient() {

            // A page script closing its window finishes the whole host activity.
            override fun onCloseWindow(window: WebView) {
                super.onCloseWindow(window)
                activity.finish()
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Feeds the 0–100 progress into loadSequence. The watchdog treats an unchanged
                // value between two checks as a stall.
                loadSequence = newProgress
            }
        }
        this.setWebChromeClient(wcc)

        val settings = settings
        // JavaScript is on, zoom is off, and the default cache mode is used for every load.
        settings.javaScriptEnabled = true
        settings.setSupportZoom(false)
        settings.loadsImagesAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // Focus is taken at set-up and again on each touch-down, so page form fields can receive
        // keyboard input.
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus(View.FOCUS_DOWN)
        // タッチされたらフォーカスを取得する
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                requestFocus()
            }
            // Returning false leaves the event unconsumed, so onTouchEvent, the gesture detector
            // and the callback still see it.
            false
        }
    }

    fun setup(activity: Activity) {
        // Shorthand with the spinner and the Basic-auth prompt both enabled and no composeClient.
        this.initialize(activity, true, true, null)
    }

    /**
     * Positive button of the auth prompt: plays the click sound and passes the typed ID and
     * password to proceedAuth, which answers the pending request and stores them.
     */
    private fun onAuthPositiveClick(webView: CustomWebView, user: EditText, pass: EditText, dialog : DialogInterface, id: Int) {
        val manager = SoundEffectManager.getInstance()
        manager?.playOnce(R.raw.btn_se)
        Logger.logError("AuthDialog positiveButton")
        webView.proceedAuth(webView, user.getText().toString(), pass.getText().toString())
    }

    /**
     * Negative button of the auth prompt: plays the click sound and cancels the pending request
     * through cancelAuthDialog.
     */
    private fun onAuthNegativeClick(webView: CustomWebView, dialog : DialogInterface, id: Int) {
        val manager = SoundEffectManager.getInstance()
        manager?.playOnce(R.raw.btn_se)
        Logger.logError("AuthDialog negativeButton")
        webView.cancelAuthDialog()
    }

    fun setOnTimeOutCancelClick(positiveButtonClickListener: WebTimeOutCancelPositiveClickListener?) {
        this.onTimeOutCancelClick = positiveButtonClickListener
    }

    /**
     * Called by TimeoutErrorDialogFragment after it has found this view by webViewId; it does
     * nothing when no listener is set.
     */
    protected fun notifyTimeoutCancel(){
        onTimeOutCancelClick?.onTimeoutCancelPositiveClick()
    }

    fun setOnPageErrorCancelClick(positiveButtonClickListener: WebPageErrorCancelPositiveClickListener?) {
        this.onPageErrorCancelClicked = positiveButtonClickListener
    }

    /**
     * Called by PageErrorDialogFragment's cancel button; it does nothing when no listener is set.
     */
    protected fun notifyPageErrorCancel(){
        onPageErrorCancelClicked?.onWebPageErrorCancelPositiveClick()
    }

    fun setOnAfterErrorReloadFunctionListener(onAfterErrorReloadListener: OnAfterErrorReload?) {
        this.onAfterErrorReload = onAfterErrorReloadListener
    }

    /**
     * Called by the retry buttons only after a reload(), not after the loadUrl branch.
     */
    protected fun notifyAfterErrorReload(){
        onAfterErrorReload?.onReload()
    }

    fun setTimeOutErrorCallBack(callBack: WebViewTimeOutCallBack?) {
        this.timeOutErrorCallBack = callBack
    }

    fun setmOnTouchEventCallback(f: TouchEventCallback?) {
        this.onTouchEventCallback = f
    }

    fun setGestureDetector(value: GestureDetector?) {
        this.gestureDetector = value
    }

    /**
     * The view is only shown or hidden, in onPageFinished; a null view skips that step.
     */
    fun setErrorPageView(view: View?) {
        this.errorPageView = view
    }

    /**
     * Affects only dialogs requested after the change; a dialog already shown stays up.
     */
    fun setCanShowErrorDialogFlag(flag: Boolean) {
        this.canShowErrorDialog = flag
    }

    fun setEnableBasicAuth(flgEnableBasicAuth: Boolean) {
        this.flgEnableBasicAuth = flgEnableBasicAuth
    }

    fun setEnableLoadingDialog(flgLoadingDialog: Boolean) {
        this.flgLoadingDialog = flgLoadingDialog
    }

    /**
     * Keeps the handler together with the host and realm, so proceedAuth can store the credentials
     * under the same key the request used.
     */
    private inner class HttpAuthRequest(val handler: HttpAuthHandler, val host: String, val realm: String)

    /**
     * タッチイベントとスクロール変化を受け取るためのコールバック
     */
    interface TouchEventCallback {

        /**
         * Called with every touch after the gesture detector and before the WebView's own
         * handling.
         */
        fun onTouchEvent2(motionEvent: MotionEvent)

        /**
         * Receives the new and previous scroll offsets after the superclass has updated them.
         */
        fun onScrollChanged2(l: Int, t: Int, old_l: Int, old_t: Int)
    }

    interface WebTimeOutCancelPositiveClickListener {
        fun onTimeoutCancelPositiveClick()
    }

    interface WebPageErrorCancelPositiveClickListener {
        fun onWebPageErrorCancelPositiveClick()
    }

    interface OnAfterErrorReload {
        fun onReload()
    }

    /**
     * Declared as a fun interface so callers can pass a lambda to setTimeOutErrorCallBack.
     */
    fun interface WebViewTimeOutCallBack {
        fun onTimeout()
    }

    companion object {

        /**
         * 同じタグのFragmentがあれば取り除いてから追加する
         */
        fun showFragment(fm: FragmentManager?, tag: String?, af: Fragment?) {
            // A null manager shows nothing. Removing any fragment with the same tag in the same
            // transaction keeps at most one fragment per tag. A null fragment fails on the !!
            // assertion.
            if (fm == null) {
                return
            }

            val ft = fm.beginTransaction()
            val previousFragment = fm.findFragmentByTag(tag)
            if (previousFragment != null) {
                ft.remove(previousFragment)
            }

            ft.add(af!!, tag)
            try {
                // commit throws IllegalStateException once the activity state is saved. It is
                // caught and logged, and the fragment is simply not shown.
                ft.commit()
            } catch (e: IllegalStateException) {
                Logger.error("", e)
            }
        }
    }

    /**
     * ロード中ダイアログ表示用のFragmentクラス<br/>
     * [LoadingDialogFragment.createAndShow]を使用する<br/>
     */
    class LoadingDialogFragment : DialogFragment() {

        /**
         * Expects arguments from createAndShow; without them the !! throws. A null "message"
         * leaves the dialog's text unchanged.
         */
        override fun onCreateDialog(bundle: Bundle?): Dialog {
            // Parameter
            val bundle: Bundle = getArguments()!!

            val dialog_text: String? = bundle.getString("message")

            // Not cancelable, so Back cannot close the spinner; only dismissLoadingDialog or
            // onPageFinished removes it.
            isCancelable = false

            // The ProgressDialog lives in the companion object, so it is shared by all instances.
            // A new fragment reuses it and only updates its message.
            if (progressDialog != null) {
                // 1つのProgressDialogを使い回す
                if (dialog_text != null) progressDialog!!.setMessage(dialog_text)
                return progressDialog!!
            }

            progressDialog = ProgressDialog(getActivity())

            progressDialog!!.isIndeterminate = true
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)

            if (dialog_text != null) progressDialog!!.setMessage(dialog_text)

            return progressDialog as Dialog
        }

        /**
         * Clearing the shared dialog here makes the next fragment build a fresh ProgressDialog for
         * its own activity.
         */
        override fun onDestroyView() {
            super.onDestroyView()
            progressDialog = null
        }

        companion object {
            /**
             * Static, so it is shared across every CustomWebView and activity until onDestroyView
             * clears it.
             */
            private var progressDialog: ProgressDialog? = null

            /**
             * Shown under the tag "<class name>.loading", so a second call replaces any loading
             * dialog still attached.
             */
            fun createAndShow(fm: FragmentManager?, dialog_text: String?): LoadingDialogFragment {
                val loadDialog = LoadingDialogFragment()

                val bd = Bundle()
                bd.putString("message", dialog_text)
                loadDialog.setArguments(bd)
                CustomWebView.showFragment(fm, CustomWebView::class.java.name + ".loading", loadDialog)

                return loadDialog
            }
        }
    }


    /**
     * タイムアウトエラーダイアログを生成し表示するFragmentクラス<br/>
     * [TimeoutErrorDialogFragment.createAndShow]を使用する<br/>
     */
    class TimeoutErrorDialogFragment : DialogFragment() {

        /**
         * OK only plays the click sound; AlertDialog closes itself after any button press.
         */
        private fun onOkClick(dialog : DialogInterface, which: Int) {
            val manager = SoundEffectManager.getInstance()
            manager?.playOnce(R.raw.btn_se)
        }

        /**
         * Finds the CustomWebView again through the activity and the stored id and returns quietly
         * if either is gone. A view with that id that is not a CustomWebView throws on the cast.
         */
        private fun onRetryClick(fragment: TimeoutErrorDialogFragment, webViewId : Int, url : String ,dialog: DialogInterface, which: Int) {
            val manager = SoundEffectManager.getInstance()
            manager?.playOnce(R.raw.btn_se)

            val activity = fragment.getActivity()?: return
            val view = activity.findViewById<View>(webViewId)?:return
            val webView = view as CustomWebView
            if (TextUtils.isEmpty(webView.getUrl()) && !TextUtils.isEmpty(url)){
                webView.loadUrl(url)
            } else {
                webView.reload()
                webView.notifyAfterErrorReload()
            }
        }

        /**
         * Cancel plays the sound and forwards to the view's timeout-cancel listener; with no
         * listener the dialog just closes.
         */
        private fun onCancelClick(fragment: TimeoutErrorDialogFragment, webViewId : Int ,dialog: DialogInterface, which: Int) {
            val manager = SoundEffectManager.getInstance()
            manager?.playOnce(R.raw.btn_se)

            val activity = fragment.getActivity()?: return
            val view = activity.findViewById<View>(webViewId)?:return
            val webView = view as CustomWebView
            webView.notifyTimeoutCancel()
        }

        /**
         * Rebuilds the dialog from arguments alone, so it needs nothing from the view until a
         * button is pressed. Back and outside taps cannot dismiss it.
         */
        override fun onCreateDialog(bundle: Bundle?): Dialog {
            // Parameter
            val bundle: Bundle?      = getArguments()
            isCancelable = false
            val builder = AlertDialog.Builder(getActivity())
            var dialog: Dialog
            val title : String?     = bundle!!.getString("title")
            val message: String?    = bundle.getString("message")
            val ok      : String?    = bundle.getString("ok")
            val cancel   : String?    = bundle.getString("cancel")
            val retry   : String?    = bundle.getString("retry")
            // Missing keys fall back to retry mode, webViewId -1 and an empty URL.
            val flgRetry= bundle.getBoolean("flgRetry", true)
            val webViewId : Int = bundle.getInt("webViewId", -1)
            val url : String = bundle.getString("url", "")

            // ダイアログの生成
            if (title != null) builder.setTitle(title)
            if (message != null) builder.setMessage(message)

            // flgRetry comes from the view's isRetry. With retry, the two buttons act on the view;
            // without it, OK only closes the dialog.
            if (flgRetry) {
                // 再通信ありのエラーダイアログ
                builder.setPositiveButton(retry ?: "", { dialog, which ->  onRetryClick(this, webViewId, url, dialog, which) })
                builder.setNegativeButton(cancel ?: "", { dialog, which  ->  onCancelClick(this, webViewId, dialog, which) })
            } else {
                // 再通信なしのエラーダイアログ
                builder.setPositiveButton(ok ?: "", { dialog, which ->  onOkClick(dialog, which) })
            }
            dialog = builder.create()

            return dialog
        }

        companion object {

            /**
             * Uses the tag "<class name>.timeouterror". The page-error and SSL dialogs use the
             * same tag, so showing any one of them removes another still attached.
             */
            fun createAndShow(fm: FragmentManager?, title: String?, message: String?, ok: String?, flgRetry : Boolean,
                              cancel: String?, retry: String?, webViewId: Int, url : String?): TimeoutErrorDialogFragment {

                val df = TimeoutErrorDialogFragment()

                val bd = Bundle()
                bd.putString("title", title)
                bd.putString("message", message)
                bd.putString("ok", ok)
                bd.putBoolean("flgRetry", flgRetry)
                bd.putString("cancel", cancel)
                bd.putString("retry", retry)
                bd.putInt("webViewId", webViewId)
                bd.putString("url",url)
                df.setArguments(bd)
                CustomWebView.showFragment(fm, CustomWebView::class.java.name + ".timeouterror", df)

                return df
            }
        }
    }

    /**
     * ページエラーダイアログを生成表示するFragmentクラス<br/>
     * [PageErrorDialogFragment.createAndShow]を使用する<br/>
     */
    class PageErrorDialogFragment : DialogFragment() {

        /**
         * OK only plays the sound and logs; the dialog closes by itself.
         */
        private fun onOkClick(dialog : DialogInterface, which: Int) {
            val manager = SoundEffectManager.getInstance()
            manager?.playOnce(R.raw.btn_se)

            Logger.logError("-------:setPositiveButton:")
        }

        /**
         * Same lookup and branching as the timeout dialog's retry: load the stored URL when the
         * view has none, otherwise reload and notify the after-reload listener.
         */
        private fun onRetryClick(fragment: PageErrorDialogFragment, webViewId : Int, url : String ,dialog: DialogInterface, which: Int) {
            val manager = SoundEffectManager.getInstance()
            manager?.playOnce(R.raw.btn_se)

            Logger.logError("-------:setPositiveButton:onClick:")
            val activity = fragment.getActivity()
            Logger.logError("-------:setPositiveButton:activity:" + activity)
            if (activity == null) return
            val view = activity.findViewById<View>(webViewId)
            Logger.logError("-------:setPositiveButton:view:" + view)
            if (view == null) return
            val webView = view as CustomWebView
            if (TextUtils.isEmpty(webView.getUrl()) && !TextUtils.isEmpty(url)){
                webView.loadUrl(url)
            } else {
                webView.reload()
                webView.notifyAfterErrorReload()
            }
        }

        /**
         * Forwards to the view's page-error cancel listener after finding the view by id.
         */
        private fun onCancelClick(fragment: PageErrorDialogFragment, webViewId : Int, dialog: DialogInterface, which: Int) {
            val manager = SoundEffectManager.getInstance()
            manager?.playOnce(R.raw.btn_se)

            Logger.logError("-------:setNegativeButton:")
            val activity = fragment.getActivity()?:return
            val view = activity.findViewById<View>(webViewId)?:return
            val webView = view as CustomWebView
            webView.notifyPageErrorCancel()
        }

        /**
         * The buttons depend on webViewId: -1, meaning setId was never called on the view, gives a
         * lone OK, and any other id gives retry and cancel.
         */
        override fun onCreateDialog(bundle: Bundle?): Dialog {
            // Parameter
            val bundle: Bundle?      = getArguments()
            isCancelable = false
            val builder = AlertDialog.Builder(getActivity())
            val title : String?     = bundle!!.getString("title")
            val message: String?    = bundle.getString("message")
            val ok      : String?    = bundle.getString("ok")
            val cancel   : String?    = bundle.getString("cancel")
            val retry   : String?    = bundle.getString("retry")
            val webViewId : Int = bundle.getInt("webViewId", -1)
            val url : String = bundle.getString("url", "")


            // OKダイアログの生成
            if (title != null) builder.setTitle(title)
            if (message != null) builder.setMessage(message)

            Logger.logError("-------:PageErrorDialogFragment:onCreateDialog:webViewId=" + webViewId)
            if (webViewId != -1) {
                // 再通信ありのエラーダイアログ

                builder.setPositiveButton(retry ?: "", { dialog, which -> onRetryClick(this, webViewId, url, dialog, which) })
                builder.setNegativeButton(cancel ?: "", { dialog, which -> onCancelClick(this, webViewId, dialog, which) })
            } else {
                // 再通信なしのエラーダイアログ
                builder.setPositiveButton(ok ?: "", { dialog, which -> onOkClick(dialog, which) })
            }


            return builder.create()
        }

        companion object {

            /**
             * The URL passed is the failing URL, which the retry button loads when the view itself
             * has no URL.
             */
            fun createAndShow(fm: FragmentManager?, webViewId: Int, title: String?, message: String?, ok: String?,
                              cancel: String?, retryButton: String? , url : String?): PageErrorDialogFragment {

                val df = PageErrorDialogFragment()

                val bd = Bundle()
                bd.putString("title", title)
                bd.putString("message", message)
                bd.putString("ok", ok)
                bd.putString("cancel", cancel)
                bd.putString("retry", retryButton)
                bd.putInt("webViewId", webViewId)
                bd.putString("url", url)
                df.setArguments(bd)
                // Shares the "<class name>.timeouterror" tag with the timeout and SSL dialogs, so
                // at most one of the three is attached at a time.
                CustomWebView.showFragment(fm, CustomWebView::class.java.name + ".timeouterror", df)

                return df
            }
        }
    }

    /**
     * SSLエラーダイアログを生成表示するFragmentクラス<br/>
     * [SslErrorDialogFragment.createAndShow]を使用する<br/>
     */
    class SslErrorDialogFragment : DialogFragment() {

        /**
         * OK and cancel both only play the sound; neither tells the view anything.
         */
        private fun onOkClick(dialog : DialogInterface, which: Int) {
            val manager = SoundEffectManager.getInstance()
            manager?.playOnce(R.raw.btn_se)
        }

        private fun onCancelClick(dialog : DialogInterface, which: Int) {
            val manager = SoundEffectManager.getInstance()
            manager?.playOnce(R.raw.btn_se)
        }

        /**
         * Retry always reloads the view; unlike the other dialogs it keeps no URL and calls no
         * listener.
         */
        private fun onRetryClick(fragment: SslErrorDialogFragment, webViewId : Int, dialog: DialogInterface, which: Int) {
            val manager = SoundEffectManager.getInstance()
            manager?.playOnce(R.raw.btn_se)

            val activity = fragment.getActivity()?: return
            val view = activity.findViewById<View>(webViewId) ?: return
            val webView = view as CustomWebView
            webView.reload()
        }


        override fun onCreateDialog(bundle: Bundle?): Dialog {
            // Parameter
            val bundle: Bundle?      = getArguments()
            isCancelable = false
            val builder = AlertDialog.Builder(getActivity())
            val title : String?     = bundle!!.getString("title")
            val message: String?    = bundle.getString("message")
            val ok      : String?    = bundle.getString("ok")
            val cancel   : String?    = bundle.getString("cancel")
            val retry   : String?    = bundle.getString("retry")
            val webViewId : Int = bundle.getInt("webViewId", -1)


            // OKダイアログの生成
            if (title != null) builder.setTitle(title)
            if (message != null) builder.setMessage(message)

            // webViewId -1 gives a lone OK; any other id gives retry and cancel.
            if (webViewId != -1) {
                // 再通信ありのエラーダイアログ

                builder.setPositiveButton(retry ?: "", { dialog, which -> onRetryClick(this, webViewId, dialog, which) })
                builder.setNegativeButton(cancel ?: "", { dialog, which -> onCancelClick(dialog, which) })
            } else {
                // 再通信なしのエラーダイアログ
                builder.setPositiveButton(ok ?: "", { dialog, which -> onOkClick(dialog, which) })
            }

            return builder.create()
        }

        companion object {

            /**
             * Unlike the other two error dialogs, it takes no URL, since retry only reloads.
             */
            fun createAndShow(fm: FragmentManager?, webViewId: Int, title: String?, message: String?, ok: String?,
                              cancel: String?, retry: String?): SslErrorDialogFragment {

                val df = SslErrorDialogFragment()

                val bd = Bundle()
                bd.putString("title", title)
                bd.putString("message", message)
                bd.putString("ok", ok)
                bd.putString("cancel", cancel)
                bd.putString("retry", retry)
                bd.putInt("webViewId", webViewId)
                df.setArguments(bd)
                CustomWebView.showFragment(fm, CustomWebView::class.java.name + ".timeouterror", df)

                return df
            }
        }
    }

    /**
     * With no pending request it does nothing. Otherwise it cancels the request and flags the
     * orientation lock to be released at the next onPageFinished.
     */
    fun cancelAuthDialog() {

        val req = this.pendingAuth ?: return
        req.handler.cancel()
        this.pendingAuth = null
        this.flgLockOrientation = true
    }

    /**
     * Stores the credentials in the WebView under the request's host and realm before proceeding.
     * A later request for which useHttpAuthUsernamePassword() is true can then be answered without
     * the prompt. A null webView skips only the storing.
     */
    fun proceedAuth(webView: WebView?, user: String?, pass: String?) {
        val req = this.pendingAuth ?: return
        if (webView != null) {
            webView.setHttpAuthUsernamePassword(req.host, req.realm, user, pass)
        }
        req.handler.proceed(user, pass)
        this.pendingAuth = null
        this.flgLockOrientation = true
    }

    /**
     * Owns the per-load state: the watchdog thread, the loading spinner and the queue of work that
     * error callbacks leave for the next onPageStarted.
     */
    private inner class WebClient : WebViewClientCompat() {

        /**
         * Filled by onReceivedError and onReceivedSslError, run and emptied by the next
         * onPageStarted, and emptied unrun by onPageFinished.
         */
        private val afterPageStartedList = LinkedList<Runnable>()

        /**
         * At most one watchdog is kept. Starting a page interrupts the previous one, and finishing
         * a page or an auth prompt interrupts it and drops it.
         */
        private var timeoutThread: Thread? = null

        /**
         * The spinner currently shown, or null; dismissLoadingDialog clears it.
         */
        private var loadingDialog: LoadingDialogFragment? = null

        /**
         * 読み込みの進捗が止まったかを監視し、タイムアウト時に再読み込みまたはエラー表示を行うスレッド
         */
        private inner class TimeoutThread(private val url: String, private val view: WebView) : Thread() {
            /**
             * Sleeps, then compares loadSequence with the value before the sleep: a change
             * restarts the wait, and no change counts as a stall. Example: with a 10 s interval,
             * progress 30 then 60 waits again, and 60 then 60 stalls.
             */
            override fun run() {
                var lastLoadSequence = loadSequence
                while (!isInterrupted) {
                    try {
                        Thread.sleep(timeoutMillis + retryIntervalMillis * retryCount)
                    } catch (ie: InterruptedException) {
                        // An interrupt during the sleep means the page finished, a new page
                        // started or an auth prompt appeared. The flag is set again and the thread
                        // ends without acting.
                        Thread.currentThread().interrupt()
                        return
                    }

                    val newSeq = loadSequence
                    if (lastLoadSequence != newSeq) {
                        lastLoadSequence = newSeq
                        continue
                    }
                    break
                }

                // Also checked after the loop, since an interrupt may arrive between the sleep and
                // here.
                if (!isInterrupted) {
                    Logger.logError("timeOutThread:timeout")
                    if (!pageFinished) {
                        // With maxRetryCount 4, stalls raise retryCount through 1, 2, 3 and 4 with
                        // a reload each time, and the fifth stall shows the dialog.
                        // timeoutRetrying makes an onPageFinished that comes before the next
                        // onPageStarted keep the count.
                        if (retryCount < maxRetryCount) {
                            // The counters, the reload and the Toast all change on the UI thread.
                            activity_!!.runOnUiThread {
                                // The counters, the reload and the toast all run on the UI thread,
                                // where the WebClient callbacks that read them also run.
                                retryCount++
                                timeoutRetrying = true
                                reloadWithToast()
                            }
                        } else {
                            // 再読み込み回数の上限に達していればエラーダイアログを出してスレッド終了
                            val targetUrl = this.url
                            // The reset, stopLoading, the flag and the dialog request all run on
                            // the UI thread.
                            activity_!!.runOnUiThread {
                                // Zeroes the retry state for the next load, stops the stalled load
                                // and marks the error page. The dialog receives the URL this
                                // watchdog was started with.
                                this@WebClient.resetRetryState()
                                view.stopLoading()
                                flgVisibleErrorPage = true
                                this@WebClient.showTimeoutErrorDialog(targetUrl)
                            }
                        }
                    }
                }
            }

            /**
             * Stops the stalled load and restarts it through retryLoad, which chooses between
             * loadUrl and reload. Any exception is logged instead of escaping the UI-thread task.
             */
            private fun reloadWithToast() {
                try {
                    this@CustomWebView.stopLoading()
                    this@CustomWebView.retryLoad()
                    Toast.makeText(this@CustomWebView.context, "Loading...", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Logger.logError("Exception:" + e.message)
                }

            }
        }

        /**
         * dismissAllowingStateLoss also works after the activity has saved its state. Any other
         * failure is logged, and the field is cleared either way.
         */
        private fun dismissLoadingDialog() {
            val dialog = loadingDialog
            if (dialog != null) {
                try {
                    dialog.dismissAllowingStateLoss()
                } catch (ex: Exception) {
                    Logger.error("", ex)
                }

                loadingDialog = null
            }
        }

        /**
         * Hands a mailto: URI to a mail app with ACTION_SENDTO. If no app can take it, the error
         * is logged and nothing else happens.
         */
        private fun openMailto(url: String) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            try {
                activity_!!.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.error("", e)
            }
        }

        /**
         * Tries a viewer for the PDF type first. setData clears the type, so the second attempt
         * opens the bare URI. A second failure is ignored silently.
         */
        private fun openPdf(url: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            val uri = Uri.parse(url)
            intent.setDataAndType(uri, "application/pdf")
            try {
                activity_!!.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                try {
                    intent.setData(uri)
                    activity_!!.startActivity(intent)
                } catch (e2: ActivityNotFoundException) {
                }

            }

        }

        private fun openPlayStore(url: String) {
            var intent: Intent? = null

            if (Regex(".*search\\?q=.*").matches(url)) {
                val pkgname = Regex(".*search\\?q=").replace(url, "")
                val uri = Uri.parse("market://search?q=" + pkgname)
                intent = Intent(Intent.ACTION_VIEW, uri)
            } else if (Regex(".*details\\?id=.*").matches(url)) {
                val pkgname_1 = Regex(".*details\\?id=").replace(url, "")
                val uri_1 = Uri.parse("market://details?id=" + pkgname_1)
                intent = Intent(Intent.ACTION_VIEW, uri_1)
            } else if (Regex(".*play.google.com.").matches(url)) {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store"))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.putExtra("com.android.browser.application_id", activity_!!.packageName)
            } else {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.putExtra("com.android.browser.application_id", activity_!!.packageName)
            }

            // If the built intent has no handler, the original URL is retried in a browser. A
            // second ActivityNotFoundException is not caught here and leaves the method.
            try {
                activity_!!.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                val backup = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                backup.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                backup.addCategory(Intent.CATEGORY_BROWSABLE)
                backup.putExtra("com.android.browser.application_id", activity_!!.packageName)
                activity_!!.startActivity(backup)
            }

        }

        /**
         * Opens a tel: URI with ACTION_VIEW, which shows the dialer with the number rather than
         * placing the call. A missing handler is only logged.
         */
        private fun openDialer(url: String) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            try {
                activity_!!.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.error("", e)
            }
        }

        /**
         * Called on page and SSL errors and before the final timeout dialog, so the next load
         * starts counting retries from zero.
         */
        private fun resetRetryState() {
            retryCount = 0
            timeoutRetrying = false
        }

        fun handleUrlOverride(view: WebView, url: String): Boolean {
            var handled = true
            if (Regex(".*play.google.com.*").matches(url)) {
                // 各プラットフォームストアへアクセスさせる
                openPlayStore(url)
            } else if (Regex("tel:.*").matches(url)) {
                // 電話
                openDialer(url)
            } else if (Regex("mailto:.*").matches(url)) {
                // メール
                openMailto(url)
            } else if (Regex(".*\\.pdf").matches(url)) {
                // ファイル表示
                openPdf(url)
            } else {
                // URLs in the app's own scheme restart the app at SplashActivity with the URL as
                // data and action "scheme". The flags clear the existing task, so the current
                // activity stack is closed.
                val scheme = AppUtils.getSchemeDomain(this@CustomWebView.context) + ":.*"
                if (Regex(scheme).matches(url)) {
                    // アプリのスキームならスプラッシュ画面から開き直す
                    val b = Bundle()
                    val title = b.getString("title")
                    val message = b.getString("message")
                    val service = this@CustomWebView.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val i = Intent()
                    i.setClass(this@CustomWebView.context, SplashActivity::class.java)
                    if (!TextUtils.isEmpty(url)) {
                        i.setData(Uri.parse(url))
                    }
                    val bun = Bundle()
                    bun.putString("action", "scheme")
                    i.putExtras(bun)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity_!!.startActivity(i)
                } else {
                    // Any other URL returns false, and the WebView loads it normally.
                    handled = false
                }
            }

            return handled
        }

        /**
         * OnlinePaySelectionActivity gets DialogFactory's error dialog with no retry; any other
         * activity gets PageErrorDialogFragment. That cast requires a FragmentActivity.
         */
        private fun showPageErrorDialog(url: String?) {
            if (!canShowErrorDialog) {
                if (timeOutErrorCallBack != null) {
                    timeOutErrorCallBack!!.onTimeout()
                }
            } else {
                if (activity_ !is OnlinePaySelectionActivity) {
                    Logger.logError("CustomWebView:showPageErrorDialog")

                    PageErrorDialogFragment.createAndShow((activity_ as FragmentActivity).supportFragmentManager, webViewId,
                            pageErrorTitle, pageError, pageErrorOk,
                            pageErrorCancel, pageErrorRetry, url)
                } else {
                    val errDlg = DialogFactory.ErrorDialog.newInstance()
                    DialogFactory.showDialog((activity_ as OnlinePaySelectionActivity).supportFragmentManager, errDlg.javaClass.simpleName, errDlg)
                }
            }
        }

        /**
         * Called from the watchdog after the last retry. isRetry decides whether the dialog has
         * retry/cancel or just OK.
         */
        private fun showTimeoutErrorDialog(url: String?) {
            if (!canShowErrorDialog) {
                if (timeOutErrorCallBack != null) {
                    timeOutErrorCallBack!!.onTimeout()
                }
            } else {
                Logger.logError("CustomWebView:showTimeOutErrorDialog")
                TimeoutErrorDialogFragment.createAndShow((activity_ as FragmentActivity).supportFragmentManager, timeoutTitle,
                        timeout, timeoutOk, isRetry, timeoutCancel, timeoutRetry, webViewId, url)
            }
        }

        /**
         * SSL errors have no URL to carry over, so the dialog's retry just reloads the view.
         */
        private fun showSslErrorDialog() {
            if (!canShowErrorDialog) {
                if (timeOutErrorCallBack != null) {
                    timeOutErrorCallBack!!.onTimeout()
                }
            } else {
                Logger.logError("CustomWebView:showSSLErrorDialog")

                SslErrorDialogFragment.createAndShow((activity_ as FragmentActivity).supportFragmentManager, webViewId,
                        sslTitle, sslError, sslErrorOk,
                        sslErrorCancel, sslErrorRetry)
            }
        }

        /**
         * Dismisses any spinner first, so repeated page starts never leave more than one loading
         * dialog.
         */
        private fun showLoadingDialog() {
            dismissLoadingDialog()

            loadingDialog = LoadingDialogFragment
                    .createAndShow((activity_ as FragmentActivity).supportFragmentManager, loadingMessage)
        }

        /**
         * Pure pass-through: composeClient sees each resource before the superclass.
         */
        override fun onLoadResource(view: WebView, url: String) {
            val compose = composeClient
            compose?.onLoadResource(view, url)
            super.onLoadResource(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Clearing currentUrl means a later retryLoad always reloads instead of loading by
            // URL.
            currentUrl = null
            Logger.logError("onPageFinished")
            pageFinished = true

            // A finish after a normal start zeroes the retry count. A finish between a watchdog
            // reload and its page start keeps it.
            if (!timeoutRetrying) {
                retryCount = 0
            }

            // 他の保留中の処理はすべてキャンセル
            synchronized(afterPageStartedList) {
                afterPageStartedList.clear()
            }

            val compose = composeClient
            compose?.onPageFinished(view, url)
            super.onPageFinished(view, url)

            // Stops the watchdog, which then sees the interrupt and exits without acting.
            if (timeoutThread != null) {
                if (timeoutThread!!.isAlive && !timeoutThread!!.isInterrupted) {
                    timeoutThread!!.interrupt()
                }
            }
            timeoutThread = null

            Logger.logError("onPageFinished:errorPageView:$errorPageView")
            // The error page shows only if an error was reported after the latest onPageStarted or
            // queued to re-apply at it.
            if (errorPageView != null) {
                Logger.logError("onPageFinished:flgVisibleErrorPage:" + isErrorPageVisible)
                if (isErrorPageVisible) {
                    // エラーページを表示
                    errorPageView!!.visibility = View.VISIBLE
                } else {
                    errorPageView!!.visibility = View.INVISIBLE
                }
            }

            dismissLoadingDialog()

            // Releases the orientation lock set for the auth prompt once a page finishes after the
            // prompt was answered.
            if (flgLockOrientation) {
                activity_!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                flgLockOrientation = false
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // Each page start clears the error flag, records the URL and marks the load
            // unfinished; the queued runnables below can raise the flag again.
            flgVisibleErrorPage = false
            currentUrl = url
            pageFinished = false
            timeoutRetrying = false

            val compose = composeClient
            // composeClient hears every page start, including those redirected below.
            compose?.onPageStarted(view, url, favicon)
            // 読み込みの進捗をリセット
            loadSequence = 0

            // loadSequence was reset just above, so the new watchdog compares progress for this
            // page only.
            Logger.logError("onPageStarted")
            Logger.logError("onPageStarted:flgVisibleErrorPage:" + isErrorPageVisible)
            Logger.logError("onPageStarted:url:" + url)

            // URLのオーバーライド
            if (Regex(".*play.google.com.*").matches(url)) {
                // 各プラットフォームストアへアクセスさせる
                view.stopLoading()
                // Same routing as handleUrlOverride, but the load has already begun, so it is
                // stopped first. These URLs skip the watchdog, the spinner and
                // super.onPageStarted.
                openPlayStore(url)
            } else if (Regex("tel:.*").matches(url)) {
                // 電話
                view.stopLoading()
                openDialer(url)
            } else if (Regex("mailto:.*").matches(url)) {
                // メール
                view.stopLoading()
                openMailto(url)
            } else if (Regex(".*\\.pdf").matches(url)) {
                // ファイル表示
                view.stopLoading()
                openPdf(url)
            } else {
                // URLオーバーライド以外の処理
                Logger.logError("timeoutMillis:" + timeoutMillis)
                // Any previous watchdog is interrupted before a new one starts, so only the newest
                // page is timed.
                if (timeoutMillis > 0) {
                    if (timeoutThread != null) {
                        if (timeoutThread!!.isAlive && !timeoutThread!!.isInterrupted) {
                            timeoutThread!!.interrupt()
                        }
                    }

                    timeoutThread = TimeoutThread(url, view)
                    timeoutThread!!.start()
                }

                if (flgLoadingDialog) {
                    // ロード用のダイアログ表示
                    showLoadingDialog()
                }

                super.onPageStarted(view, url, favicon)
            }
            // Runs work left by an error before this start. Example: after onReceivedError, the
            // start of the error page re-raises flgVisibleErrorPage, removes the spinner just
            // shown and stops loading.
            for (afterRunnable in afterPageStartedList) {
                Logger.logError("-for (final Runnable runnable : afterPageStartedList)-")
                afterRunnable.run()
            }
            // Emptied after running, so each queued runnable runs at most once.
            synchronized(afterPageStartedList) {
                afterPageStartedList.clear()
            }
        }

        /**
         * Forwards client certificate requests to composeClient before the superclass sees them.
         */
        override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
            val compose = composeClient
            compose?.onReceivedClientCertRequest(view, request)
            super.onReceivedClientCertRequest(view, request)
        }

        /**
         * Handles the older error callback: it resets retries, removes the spinner, stops loading,
         * marks the error page and shows the page-error dialog for failingUrl.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            Logger.logError("onReceivedError:errorCode:" + errorCode)
            Logger.logError("onReceivedError:description:" + description)
            Logger.logError("onReceivedError:failingUrl:" + failingUrl)

            resetRetryState()
            dismissLoadingDialog()

            val compose = composeClient
            compose?.onReceivedError(view, errorCode, description, failingUrl)

            try {
                // Any exception from stopLoading is swallowed, so the error handling below still
                // runs.
                view.stopLoading()
            } catch (ignore: Exception) {
            }

            super.onReceivedError(view, errorCode, description, failingUrl)

            flgVisibleErrorPage = true
            Logger.logError("(1) :flgVisibleErrorPage:" + isErrorPageVisible)

            synchronized(afterPageStartedList) {
                // Queued so that, if a page start follows this error, the error flag and the
                // stopped state are restored after onPageStarted cleared them.
                afterPageStartedList.add(Runnable {
                    flgVisibleErrorPage = true
                    Logger.logError("(2) :flgVisibleErrorPage:" + isErrorPageVisible)

                    dismissLoadingDialog()

                    try {
                        view.stopLoading()
                    } catch (ignore: Exception) {
                    }
                })
            }
            // failingUrl goes into the dialog, so retry can load it even when the view has no URL
            // of its own.
            showPageErrorDialog(failingUrl)
        }

        override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
            // With the prompt disabled, the superclass's default handling applies, which cancels
            // the request.
            if (!flgEnableBasicAuth) {
                // Basic認証ダイアログが無効
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
                return
            }
            var user: String? = null
            var pass: String? = null

            // WebViewの方が持ってる情報があれば先に適用
            if (handler.useHttpAuthUsernamePassword()) {
                val credentials = view.getHttpAuthUsernamePassword(host, realm)
                // Stored credentials are used only as a complete pair; a missing or partial entry
                // leads to the prompt.
                if (credentials != null && credentials.size == 2) {
                    user = credentials[0]
                    pass = credentials[1]
                }
            }

            if (user != null && pass != null) {
                handler.proceed(user, pass)
            } else {
                // The watchdog is stopped, so time spent typing credentials is not taken for a
                // stalled load.
                if (timeoutThread != null) {
                    if (timeoutThread!!.isAlive && !timeoutThread!!.isInterrupted) {
                        timeoutThread!!.interrupt()
                    }
                }
                timeoutThread = null
                // Keeps the request until the user answers; a second request before then replaces
                // this one.
                pendingAuth = HttpAuthRequest(handler, host, realm)

                // Fixes the current orientation until onPageFinished after the answer; an
                // orientation it cannot classify becomes UNSPECIFIED.
                activity_!!.requestedOrientation = when (activity_!!.resources.configuration.orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }

                dismissLoadingDialog()

                // Margins are given in dp and scaled to pixels. Example: density 2.0 gives 20 px
                // at the sides, 12 px above the ID field and 6 px between the fields.
                val densityScale = resources.displayMetrics.density

                val builder = AlertDialog.Builder(activity_)
                var title: String?
                var message: String?
                var ok: String?
                var cancel: String?
                title = authTitle
                message = authDialogMessage
                ok = authDialogOk
                cancel = authDialogCancel

                if (title != null) builder.setTitle(title)
                if (message != null) builder.setMessage(message)

                val dialogFrame = LinearLayout(activity_)
                dialogFrame.orientation = LinearLayout.VERTICAL

                builder.setView(dialogFrame)
                val et_name = EditText(activity_)
                val et_nameLpMarits = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                et_nameLpMarits.setMargins(Math.round(10 * densityScale), Math.round(6 * densityScale)
                        , Math.round(10 * densityScale), Math.round(3 * densityScale))
                dialogFrame.addView(et_name, et_nameLpMarits)
                et_name.inputType = InputType.TYPE_CLASS_TEXT
                et_name.maxLines = 1
                et_name.minEms = 20
                if (authDialoguserHint != null) {
                    et_name.hint = authDialoguserHint
                }

                val et_pass = EditText(activity_)
                val et_passLpMarits = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                et_passLpMarits.setMargins(Math.round(10 * densityScale), Math.round(3 * densityScale)
                        , Math.round(10 * densityScale), Math.round(6 * densityScale))
                dialogFrame.addView(et_pass, et_passLpMarits)
                // The password variation hides the typed characters; both fields are one line and
                // at least 20 ems wide.
                et_pass.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                et_pass.maxLines = 1
                et_pass.minEms = 20
                if (authDialogPasswordHint != null) {
                    et_pass.hint = authDialogPasswordHint
                }

                // Null button labels become empty strings, and the button is still created.
                if (ok == null) {
                    ok = ""
                }
                builder.setPositiveButton(ok) { dialog, id ->
                    onAuthPositiveClick(this@CustomWebView, et_name, et_pass, dialog, id)
                }
                if (cancel == null) {
                    cancel = ""
                }
                builder.setNegativeButton(cancel) { dialog, id ->
                    onAuthNegativeClick(this@CustomWebView, dialog, id)
                }
                // Cancelling the dialog by Back or an outside tap answers the request as a cancel.
                builder.setOnCancelListener { cancelAuthDialog() }
                // Shown as a plain AlertDialog rather than a fragment; it holds references to this
                // view and its text fields.
                builder.create().show()
            }
        }

        /**
         * Forwards login requests to composeClient before the superclass sees them.
         */
        override fun onReceivedLoginRequest(view: WebView, realm: String, account: String?, args: String) {
            val compose = composeClient
            compose?.onReceivedLoginRequest(view, realm, account, args)
            super.onReceivedLoginRequest(view, realm, account, args)
        }

        /**
         * Resets retries and removes the spinner, then gives composeClient the handler before the
         * superclass. The superclass's default handling cancels the request.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {

            resetRetryState()
            dismissLoadingDialog()

            val compose = composeClient
            compose?.onReceivedSslError(view, handler, error)
            super.onReceivedSslError(view, handler, error)

            flgVisibleErrorPage = true
            Logger.logError("(3) :flgVisibleErrorPage:" + isErrorPageVisible)

            // Queued to re-raise the error flag and drop the spinner at the next page start;
            // unlike the page-error case, it does not stop loading.
            synchronized(afterPageStartedList) {
                afterPageStartedList.add(Runnable {
                    flgVisibleErrorPage = true
                    Logger.logError("(4) :flgVisibleErrorPage:" + isErrorPageVisible)
                    dismissLoadingDialog()
                })
            }

            showSslErrorDialog()
        }

        /**
         * Pure pass-through of scale changes to composeClient and the superclass.
         */
        override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
            val compose = composeClient
            compose?.onScaleChanged(view, oldScale, newScale)
            super.onScaleChanged(view, oldScale, newScale)
        }

        /**
         * composeClient sees the request, but the response returned is the superclass's.
         */
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            var response: WebResourceResponse? = null

            val compose = composeClient
            compose?.shouldInterceptRequest(view, request)
            response = super.shouldInterceptRequest(view, request)

            return response
        }

        /**
         * composeClient's answer wins when it is true; otherwise handleUrlOverride decides.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            var handled = false

            val compose = composeClient
            if (compose != null) {
                // Composition優先
                handled = compose.shouldOverrideUrlLoading(view, url)
                if (handled) return handled
            }

            // URLのオーバーライド
            return handleUrlOverride(view, url)
        }

        /**
         * Request-based variant for API 24 and later: composeClient first, then the same routing
         * applied to the request's URL string.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            var handled = false

            val compose = composeClient
            if (compose != null) {
                // Composition優先
                handled = compose.shouldOverrideUrlLoading(view, request)
                if (handled) return handled
            }

            // URLのオーバーライド
            val url = request.getUrl().toString()
            return handleUrlOverride(view, url)
        }
    }

    /**
     * Routes through loadDataWithBaseURL with a null base URL and a null history URL.
     */
    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        loadDataWithBaseURL(null, data, mimeType, encoding, null)
    }

    /**
     * The gesture detector's result is ignored; the callback is then told, and the superclass's
     * result is returned.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 最初にGestureDetectorへ渡す
        if(this.gestureDetector != null){
            gestureDetector!!.onTouchEvent(event)
        }

        if(this.onTouchEventCallback != null){
            this.onTouchEventCallback!!.onTouchEvent2(event)
        }
        return super.onTouchEvent(event)
    }

    /**
     * Calls the superclass first, so the callback sees the view already scrolled.
     */
    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)

        if(this.onTouchEventCallback != null){
            this.onTouchEventCallback!!.onScrollChanged2(scrollX, scrollY, oldScrollX, oldScrollY)
        }
    }

    /**
     * Keeps webViewId equal to the view id, since the dialogs find this view through
     * Activity.findViewById with it. Example: after setId(42), an error dialog gets 42 and shows
     * retry buttons.
     */
    override fun setId(id: Int) {
        Logger.logError("setId:" + id)
        super.setId(id)
        webViewId = id
    }
}
