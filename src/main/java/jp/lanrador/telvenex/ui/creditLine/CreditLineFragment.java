/*
 * Web view screen for the credit line page. The factory stores the page type in the caller's
 * bundle, and loadPageInfo builds the credit line URL from an optional "sno" argument.
 * isBlockedUrl watches for the close hook: when a navigated URL matches that hook's host, the
 * hosting activity gets an OK result and is finished instead of the URL being loaded.
 */
package jp.lanrador.telvenex.ui.creditLine;

import android.app.Activity;
import android.os.Bundle;

import app.base.WebViewFragment;
import app.core.LiveUrls;
import app.dialog2.AppUtils;
import app.dialog2.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CreditLineFragment extends WebViewFragment {
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);

    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Factory() {
        }

        public final WebViewFragment newInstance(LiveUrls.PageType pageinfo, Bundle args) {
            CreditLineFragment fragment = new CreditLineFragment();
            // With null args the page type is not stored and the fragment is given no arguments.
            if (args != null) {
                args.putSerializable("pageinfo", pageinfo);
            }
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    protected void loadPageInfo() {
        Bundle args = getArguments();
        LiveUrls.PageType pageType = LiveUrls.PageType.CREDIT_LINE;
        // The URL always uses the CREDIT_LINE page type, not the stored pageinfo; sno is null when
        // there are no arguments.
        loadWebUrl(pageType.getUrl(getApplicationContext(), args == null ? null : args.getString("sno")));
    }

    @Override
    protected void onRefresh() {
        reloadWebView();
    }

    @Override
    protected boolean isBlockedUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            if (LiveUrls.HookType.CREDIT_LINE_CLOSE.matchesHost(getApplicationContext(), url)) {
                // Takes the text after the first '?'; with no '?' indexOf gives -1, so the whole
                // URL is used.
                String substring = url.substring(StringsKt.indexOf(url, "?", 0, false) + 1);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
                AppUtils.parseQueryString(substring);
                Activity act = getActivity();
                if (act != null) {
                    // -1 is Activity.RESULT_OK.
                    act.setResult(-1);
                }
                if (act != null) {
                    act.finish();
                }
                // Returning true stops the web view from loading the hook URL.
                return true;
            }
        } catch (Exception e) {
            // Any failure during the check is logged, and the URL is then treated as not blocked.
            Logger.error("", e);
        }
        return false;
    }
}
