/*
 * Shows a prepaid web page in the shared web-view base class, with pull-to-refresh turned off.
 * newInstance stores a page type under "pageinfo". loadPageInfo then picks the URL in this order:
 * an explicit "webview_url"; otherwise the page type's full URL with "web_params" appended as a
 * query string; otherwise the page type's URL built with the "sno" value. The refresh spinner is
 * turned on when a URL is checked and off when a page finishes loading. Each main-frame request
 * shows a new loading dialog.
 */
package jp.lanrador.telvenex.ui.prepaid;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.base.WebViewFragment;
import app.core.LiveUrls;
import app.api2.LoadingDialogFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrepaidFragment extends WebViewFragment {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {

        }

        /**
         * Writes the page type into the caller's own bundle, so that bundle gains a "pageinfo"
         * entry. args must be non-null. pageinfo may be null, and then loadPageInfo loads nothing.
         */
        public static WebViewFragment newInstance(LiveUrls.PageType pageinfo, Bundle args) {
            Intrinsics.checkNotNullParameter(args, "args");
            PrepaidFragment fragment = new PrepaidFragment();

            args.putSerializable("pageinfo", pageinfo);

            fragment.setArguments(args);

            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        setRefreshEnabled(false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void loadPageInfo() {
        BaseBundle args = getArguments();
        Object pageinfoArg = args != null ? args.get("pageinfo") : null;
        // The instanceof check turns a missing, null or wrongly typed "pageinfo" entry into null,
        // so no page is loaded.
        LiveUrls.PageType pageinfo = pageinfoArg instanceof LiveUrls.PageType ? (LiveUrls.PageType) pageinfoArg : null;
        String url = null;
        if (pageinfo != null) {
            BaseBundle urlArgs = getArguments();
            String webviewUrl = urlArgs != null ? urlArgs.getString("webview_url", null) : null;
            // An empty string counts as absent, the same as null, so an empty "webview_url" falls
            // through to the page-type branch.
            if (!(webviewUrl == null || webviewUrl.length() == 0)) {
                // an explicit URL takes precedence over the page type
                BaseBundle webviewArgs = getArguments();
                if (webviewArgs != null) {
                    url = webviewArgs.getString("webview_url");
                }
                // This check cannot fail, because the same key was just read as non-empty.
                Intrinsics.checkNotNull(url);
            } else {
                BaseBundle paramArgs = getArguments();
                String webParams = paramArgs != null ? paramArgs.getString("web_params") : null;
                String baseUrl = pageinfo.getFullUrl(getApplicationContext());
                if (!(webParams == null || webParams.length() == 0)) {
                    // The params are appended after a question mark exactly as given, with no
                    // encoding; for example "a=1&b=2" produces the base URL, then "?a=1&b=2".
                    url = baseUrl + "?" + webParams;
                } else {
                    BaseBundle snoArgs = getArguments();
                    String sno = null;
                    if (snoArgs != null) {
                        sno = snoArgs.getString("sno");
                    }
                    // sno is null when the key is absent and is passed on unchanged.
                    url = pageinfo.getUrl(getApplicationContext(), sno);
                }
            }
        }

        // url stays null only when no page type was found, and then nothing loads.
        if (url != null) {
            loadWebUrl(url);
        }
    }

    @Override
    protected void onRefresh() {
        reloadWebView();
    }

    @Override
    protected void onGestureScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        super.onGestureScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    protected boolean isBlockedUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // The spinner goes on for each URL checked here and is cleared only in onPageLoaded.
        // Returning false lets every URL load.
        setRefreshingSpinner(true);
        return false;
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        setRefreshingSpinner(false);
    }

    @Override
    protected void onInterceptRequest(WebView view, WebResourceRequest request) {
        super.onInterceptRequest(view, request);
        boolean isMainFrame = request != null && request.isForMainFrame();
        if (isMainFrame) {
            // Only top-level page loads replace the stored page dialog with a new loading dialog
            // and show it; subresource requests are ignored.
            this.setPageDialog(LoadingDialogFragment.Companion.newInstance());
            this.showDialog(this.getChildFragmentManager(), LoadingDialogFragment.class.getCanonicalName(), this.getPageDialog());
        }

    }
}
