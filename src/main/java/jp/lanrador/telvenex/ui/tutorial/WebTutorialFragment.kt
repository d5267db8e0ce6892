/*
 * Shows a tutorial web page inside a web view and covers loading with a dialog driven by the
 * activity-scoped view model's uiState. When uiState becomes Loading, the fragment shows the
 * dialog and reloads the web view. A finished page calls onLoadComplete, while a load error or a
 * timeout calls onError. Any state other than Loading dismisses the dialog. The URL comes from the
 * shop and tutorial IDs in the arguments. Pull-to-refresh is turned off, and onRefresh does
 * nothing.
 */
package jp.lanrador.telvenex.ui.tutorial

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.activityViewModels
import app.api2.LoadingDialogFragment
import app.base.ViewState
import com.telvenex.app.R
import app.core.LiveUrls
import app.dialog2.Logger
import jp.lanrador.telvenex.webview.CustomWebView
import app.base.WebViewFragment

class WebTutorialFragment : WebViewFragment() {

    private val viewModel: WebTutorialViewModel by activityViewModels()

    private fun onSetupViews() {
        // Nothing to set up on refresh
    }

    private fun initBase(){
        reloadWebView()
    }

    private fun showDialog() {
        // A non-null pageDialog means a dialog is already up, so a repeated Loading state does not
        // stack a second one.
        if (pageDialog != null) {
            return
        }
        pageDialog = LoadingDialogFragment.newInstance()
        showDialog(
            parentFragmentManager,
            pageDialog!!.javaClass.name,
            pageDialog
        )
    }

    private fun dismissLoadingDialog() {
        if (pageDialog == null) {
            return
        }
        // onDismiss runs only when the dialog fragment has created its dialog, but pageDialog is
        // cleared either way so the next Loading state can show a fresh one.
        val dialog = pageDialog!!.dialog
        if (dialog != null) {
            pageDialog!!.onDismiss(dialog)
        }
        pageDialog = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRefreshEnabled(false)
    }

    override fun loadFromPageInfo(forceReload: Boolean) {
        // This needs non-null arguments, so newInstance(null) fails here. A missing key yields a
        // null ID, which is passed on to getUrl.
        val bundle = arguments!!
        val shopId = bundle.getString("scheme_shop_id")
        val tutorialId = bundle.getString("scheme_tutorial_id")
        loadWebUrl(LiveUrls.PageType.TUTORIAL.getUrl(applicationContext, shopId, tutorialId), forceReload)
    }

    override fun onResume() {
        Logger.logError("WalkthroughWebViewFragment:onResume")
        super.onResume()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val customWebView = view.findViewById<CustomWebView>(R.id.webview)
        customWebView.setCanShowErrorDialogFlag(false)
        customWebView.setErrorPageView(null)
        // Timeouts report through the same onError as page load errors, so the view model sees
        // both failures alike.
        customWebView.setTimeOutErrorCallBack {
            viewModel.onError()
        }
        // The observer is bound to viewLifecycleOwner, so no updates reach a destroyed view.
        viewModel.uiState.observe(viewLifecycleOwner) {
            if (it == ViewState.Loading) {
                showDialog()
                initBase()
            } else {
                dismissLoadingDialog()
            }
        }
    }

    override fun isBlockedUrl(url: String): Boolean {
        Logger.warning("[${WebTutorialFragment::class.java.simpleName}]specialUrlHandle:$url")
        // This always returns false, so no URL is blocked and each one is only logged.
        return false
    }

    override fun onPageLoaded(webview: WebView?, url: String?) {
        super.onPageLoaded(webview, url)
        viewModel.onLoadComplete()
    }

    override fun onPageLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onPageLoadError(view, errorCode, description, failingUrl)
        viewModel.onError()
    }

    override fun onRefresh() {
        onSetupViews()
    }


    companion object {
        fun newInstance(args: Bundle?): WebViewFragment {
            val fragment = WebTutorialFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
