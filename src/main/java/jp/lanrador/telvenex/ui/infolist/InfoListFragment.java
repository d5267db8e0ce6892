/*
 * Shows a web page chosen by its arguments in a WebViewFragment and keeps navigation on one host.
 * loadPageInfo needs a "pageinfo" page type and then loads either "webview_url" or the page type's
 * full URL with "web_params" appended as a query. isBlockedUrl opens a browser dialog for other
 * hosts, logs an analytics event for info-detail pages and turns the refresh spinner on;
 * onPageLoaded turns it off. Instances come from FACTORY.newInstance, which sets the arguments.
 */
package jp.lanrador.telvenex.ui.infolist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import app.base.BundleUtils;
import app.base.WebViewFragment;

import app.core.AnalyticsTracker;
import app.core.LiveUrls;

import app.dialog2.AppUtils;
import app.dialog2.DialogFactory;
import app.dialog2.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public final class InfoListFragment extends WebViewFragment {

    public static final InfoListFactory FACTORY = new InfoListFactory(null);

    public static final class InfoListFactory {
        /**
         * The marker is ignored; this delegates to the private constructor.
         */
        public InfoListFactory(DefaultConstructorMarker marker) {
            this();
        }

        private InfoListFactory() {}

        /**
         * The bundle needs "pageinfo" for anything to load.
         */
        public WebViewFragment newInstance(Bundle args) {
            InfoListFragment f = new InfoListFragment();
            f.setArguments(args);
            return f;
        }
    }




    @Override
    protected void loadPageInfo() {
        Bundle args = getArguments();
        // Throws if the fragment was created without arguments.
        Intrinsics.checkNotNull(args);

        LiveUrls.PageType pageType = (LiveUrls.PageType) BundleUtils.getSerializableCompat(args, "pageinfo", LiveUrls.PageType.class);
        // Without a page type nothing is loaded, even if a URL is present.
        if (pageType == null) {
            return;
        }
        String url = args.getString("webview_url");
        // A missing or empty URL falls back to "web_params"; if both are empty, nothing loads.
        if (TextUtils.isEmpty(url)) {
            String webParams = args.getString("web_params", null);
            if (!TextUtils.isEmpty(webParams)) {
                String pageUrl = pageType.getFullUrl(getApplicationContext());
                // For example, a page URL P with params "a=1&b=2" gives "P?a=1&b=2".
                url = pageUrl + "?" +  webParams;
                loadWebUrl(url);
            }
            return;
        }
        loadWebUrl(url);
    }

    @Override
    protected void onRefresh() {
        // Refresh reloads the current page, not the URL from the arguments.
        reloadWebView();
    }

    @Override
    protected boolean isBlockedUrl(String url) {
        try {
            URL urlObject = new URL(url);
            String targetHost = urlObject.getHost();
            // Only hosts are compared, so any scheme or path on the same host stays in the web
            // view.
            URL hookUrlObject = new URL("https://www.orderhost.example/live/");
            String hookHost = hookUrlObject.getHost();
            Logger.debug("targetHost=" + targetHost + " , hookHost=" + hookHost);
            // Links to other hosts are handed to the browser dialog instead of the web view.
            if (targetHost != null && !targetHost.equals(hookHost)) {
                Bundle bundle = new Bundle();
                // Same key that loadPageInfo reads, so the dialog gets the URL in the usual form.
                bundle.putString("webview_url", url);
                DialogFactory.BrowserLoadUrlDialog dialog = DialogFactory.BrowserLoadUrlDialog.Companion.newInstance(bundle);
                FragmentManager manager = getParentFragmentManager();
                showDialog(manager, "BrowserLoadUrlDialog", dialog);
                // True reports the URL as blocked after the dialog is shown.
                return true;
            }
        } catch (MalformedURLException e) {
            // A malformed URL is only logged and falls through to the same-host path.
            Logger.error("", e);
        }
        String pageUrl = LiveUrls.PageType.INFO_DETAIL.getFullUrl(getApplicationContext());
        // Case-sensitive prefix match against the info-detail page URL.
        if (StringsKt.startsWith(url, pageUrl, false)) {
            // Query after the first "?". If there is none, indexOf gives -1, so +1 is 0 and the
            // whole URL is parsed.
            String subUrl = url.substring(StringsKt.indexOf(url, "?", 0, false) + 1);
            Map<String, String> params = AppUtils.parseQueryString(subUrl);
            Context context = getApplicationContext();
            // Null when the query has no "ino"; it is sent as is.
            String ino = params.get("ino");
            AnalyticsTracker.Companion.getInstance(context).sendEvent("Screen", "ViewInfoDetail", ino);
        }
        // The spinner starts here, and onPageLoaded stops it once loading finishes.
        setRefreshingSpinner(true);
        return false;
    }


    @Override
    public void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        setRefreshingSpinner(false);
    }
}
