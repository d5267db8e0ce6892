/*
 * Shows a shop page in a WebView. The factory stores a page type and shop number as arguments,
 * loadPageInfo turns them into a URL and loads it, and isBlockedUrl screens each navigation. Map
 * links go to a geo intent, other links may go through the external-link dialog, and shop-detail
 * loads are reported to analytics before loading continues with the spinner shown; onPageLoaded
 * hides the spinner again.
 */
package jp.lanrador.telvenex.ui.shopdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import app.base.BundleUtils;
import app.base.WebViewFragment;

import app.core.AnalyticsTracker;
import app.core.LiveUrls;

import app.dialog2.AppUtils;
import app.dialog2.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.Map;

public final class ShopDetailFragment extends WebViewFragment {

    public static final class Factory {

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {}

        public final WebViewFragment newInstance(final LiveUrls.PageType pageInfo, final String shopNo) {
            WebViewFragment fragment = new ShopDetailFragment();
            Bundle args = new Bundle();
            args.putSerializable("pageinfo", pageInfo);
            args.putString("sno", shopNo);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static final Factory factory = new Factory(null);

    @Override
    protected void loadPageInfo() {
        String url;
        Bundle args = getArguments();
        // Throws when the fragment was created without arguments, whereas a missing page type
        // below only skips loading.
        Intrinsics.checkNotNull(args);
        LiveUrls.PageType pageInfo = (LiveUrls.PageType) BundleUtils.getSerializableCompat(args, "pageinfo", LiveUrls.PageType.class);
        if (pageInfo == null) {
            return;
        }
        String shopNo = args.getString("sno");
        // The shop number may be null if the key was never set; it is passed through as is.
        url = pageInfo.getUrl(getApplicationContext(), shopNo);

        loadWebUrl(url);
    }


    @Override
    protected void onRefresh() {
        reloadWebView();
    }


    @Override
    protected boolean isBlockedUrl(final String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            if (LiveUrls.HookType.MAPS_SHOW.matchesHost(getApplicationContext(), url)) {
                // With no '?' indexOf gives -1, so the substring starts at 0 and the whole URL is
                // parsed as the query.
                String substring = url.substring(StringsKt.indexOf(url, "?", 0, false) + 1);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
                Map<String, String> param = AppUtils.parseQueryString(substring);
                if (param != null && param.containsKey("address")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // The address is URL-decoded, then base64-decoded, and placed after
                        // geo:0,0?q= so a maps app searches for it.
                        intent.setData(Uri.parse("geo:0,0?q=" + AppUtils.INSTANCE.decodeBase64(URLDecoder.decode(param.get("address"), "UTF-8"))));
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.error("", e);
                    }
                }
                // Returns true even when no address parameter exists, so a map link never loads in
                // the WebView.
                return true;
            }
        } catch (Exception e2) {
            // A failure while matching is only logged, and the URL goes on to the remaining
            // checks.
            Logger.error("", e2);
        }
        if (showExternalLinkDialog(url)) {
            return true;
        }
        if (StringsKt.startsWith(url, LiveUrls.PageType.SHOP_DETAIL.getFullUrl(getApplicationContext()), false)) {
            String substring = url.substring(StringsKt.indexOf(url, "?", 0, false) + 1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            String query = (String) AppUtils.parseQueryString(substring).get("sno");

            AnalyticsTracker.Companion.getInstance(getApplicationContext()).sendEvent("Screen", "ViewShopInfo", query);
        }
        // Reaching here returns false, leaving the URL to load; the spinner set here is cleared in
        // onPageLoaded.
        setRefreshingSpinner(true);
        return false;
    }


    @Override
    public void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        setRefreshingSpinner(false);
    }
}
