/*
 * Web view screen for help that always loads the HELP page and uses isBlockedUrl to decide where
 * each navigation goes. A URL matching the map hook opens the address from its query in a map app.
 * A URL whose host differs from a fixed hook host goes to a browser confirmation dialog. Any other
 * URL loads in the web view with the spinner shown, and onPageLoaded then hides it.
 */
package jp.lanrador.telvenex.ui.help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import app.base.WebViewFragment;
import app.core.LiveUrls;
import app.dialog2.AppUtils;
import app.dialog2.DialogFactory;
import app.dialog2.Logger;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HelpFragment extends WebViewFragment {
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);

    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Factory() {
        }

        public final WebViewFragment newInstance(LiveUrls.PageType pageinfo) {
            HelpFragment fragment = new HelpFragment();
            Bundle args = new Bundle();
            args.putSerializable("pageinfo", pageinfo);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    protected void loadPageInfo() {
        // Ignores the stored pageinfo and always loads HELP.
        loadWebUrl(LiveUrls.PageType.HELP.getUrl(getApplicationContext()));
    }

    @Override
    protected void onRefresh() {
        reloadWebView();
    }

    @Override
    protected boolean isBlockedUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            // lets the MalformedURLException handler below compile
            if (false) {
                throw (MalformedURLException) null;
            }
            if (LiveUrls.HookType.MAPS_SHOW.matchesHost(getApplicationContext(), url)) {
                String substring = url.substring(StringsKt.indexOf(url, "?", 0, false) + 1);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
                Map params = AppUtils.parseQueryString(substring);
                // A map hook URL is consumed even when it has no address or opening the map fails.
                if (params != null && params.containsKey("address")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // The address value is URL-decoded as UTF-8 and then Base64-decoded before
                        // it is put into a geo: query.
                        CharSequence charSequence = AppUtils.INSTANCE.decodeBase64(URLDecoder.decode((String) params.get("address"), "UTF-8"));
                        Uri parse = Uri.parse("geo:0,0?q=" + charSequence);
                        intent.setData(parse);
                        startActivity(intent);
                    } catch (UnsupportedEncodingException | IllegalArgumentException | ActivityNotFoundException e) {
                        // A bad encoding, bad Base64 or no app able to show the map is logged and
                        // ignored.
                        Logger.error("", e);
                    }
                }
                return true;
            }
        } catch (MalformedURLException e) {
            Logger.error("", e);
        }
        try {
            // new URL throws for schemes with no registered handler; that is logged below, and the
            // URL then loads in the web view.
            String targetHost = new URL(url).getHost();
            String hookHost = new URL("https://www.orderhost.example/live/").getHost();
            Logger.debug("targetHost=" + targetHost + " , hookHost=" + hookHost);
            // A null host counts as the same host and loads in place. A URL on any other host
            // gives a different host string, opens the dialog and returns true so the web view
            // does not navigate.
            if (targetHost != null && !Intrinsics.areEqual((Object) targetHost, (Object) hookHost)) {
                Bundle args = new Bundle();
                args.putString("webview_url", url);
                DialogFactory.BrowserLoadUrlDialog dialog = DialogFactory.BrowserLoadUrlDialog.Companion.newInstance(args);
                showDialog(getChildFragmentManager(), "BrowserLoadUrlDialog", dialog);
                return true;
            }
        } catch (MalformedURLException e) {
            Logger.error("", e);
        }
        // The spinner is shown for URLs the web view will load and is cleared in onPageLoaded.
        setRefreshingSpinner(true);
        return false;
    }

    @Override
    public void onPageLoaded(WebView webView, String url) {
        super.onPageLoaded(webView, url);
        setRefreshingSpinner(false);
    }
}
