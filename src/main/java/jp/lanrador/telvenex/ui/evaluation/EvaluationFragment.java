/*
 * Web view screen for reviews that loads a page built from the "pageinfo", "sno" and "ono"
 * arguments and sends analytics as pages finish loading. onPageLoaded compares the loaded URL
 * against the full URLs of the review finish, review detail and review pages, in that order. For
 * the first match it sends a screen view and an event carrying the "sno" query value. A loading
 * dialog is shown whenever a main-frame request is intercepted, while pull-to-refresh is switched
 * off and onRefresh does nothing.
 */
package jp.lanrador.telvenex.ui.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.api2.LoadingDialogFragment;
import app.base.BundleUtils;
import app.base.WebViewFragment;
import app.core.AnalyticsTracker;
import app.core.LiveUrls;
import app.dialog2.AppUtils;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EvaluationFragment extends WebViewFragment {
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);

    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Factory() {
        }

        public final WebViewFragment newInstance(LiveUrls.PageType pageinfo, Bundle args) {
            // Unlike the other factories here, args must be non-null; the page type is written
            // into the caller's bundle, which then becomes the fragment's arguments.
            Intrinsics.checkNotNullParameter(args, "args");
            EvaluationFragment fragment = new EvaluationFragment();
            args.putSerializable("pageinfo", pageinfo);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Refresh is turned off before the base class builds the view.
        setRefreshEnabled(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void loadPageInfo() {
        Bundle args = getArguments();
        if (args != null) {
            LiveUrls.PageType pageinfo = (LiveUrls.PageType) BundleUtils.getSerializableCompat(args, "pageinfo", LiveUrls.PageType.class);
            String sno = args.getString("sno");
            String ono = args.getString("ono");
            // No URL is loaded unless all three values are present.
            if (pageinfo != null && sno != null && ono != null) {
                loadWebUrl(pageinfo.getUrl(getApplicationContext(), sno, ono));
            }
        }
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected boolean isBlockedUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        return false;
    }

    @Override
    public void onPageLoaded(WebView webView, String url) {
        super.onPageLoaded(webView, url);
        AnalyticsTracker tracker = AnalyticsTracker.factory.getInstance(getApplicationContext());
        String action = null;
        // The finish page is checked first, then detail, then review. Each test is a plain
        // substring match, so the first page whose full URL appears anywhere in the loaded URL
        // wins. A null URL fails all three tests.
        if (url == null || !StringsKt.contains((CharSequence) url, (CharSequence) LiveUrls.PageType.REVIEW_FINISH.getFullUrl(getApplicationContext()), false)) {
            if (url == null || !StringsKt.contains((CharSequence) url, (CharSequence) LiveUrls.PageType.REVIEW_DETAIL.getFullUrl(getApplicationContext()), false)) {
                if (url == null || !StringsKt.contains((CharSequence) url, (CharSequence) LiveUrls.PageType.REVIEW.getFullUrl(getApplicationContext()), false)) {
                    // Only a URL matching none of the review pages turns the spinner off here;
                    // matched pages return without touching it.
                    setRefreshingSpinner(false);
                    return;
                }
                // Query text after the first '?'; without one, indexOf is -1 and the whole URL is
                // parsed. For example "page?sno=12&x=1" gives "sno=12&x=1" and an sno of "12".
                String substring = url.substring(StringsKt.indexOf(url, "?", 0, false) + 1);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
                Map param = AppUtils.parseQueryString(substring);
                tracker.sendScreenView("ViewEvaluation");
                tracker.sendEvent("Screen", "ViewEvaluation", (String) param.get("sno"));
                Bundle args = getArguments();
                if (args != null) {
                    action = args.getString("action");
                }
                // A second event is sent only when the fragment was opened with action "review";
                // both paths then return.
                if (Intrinsics.areEqual((Object) action, (Object) "review")) {
                    tracker.sendEvent("Screen", "ViewEvaluationPush", (String) param.get("sno"));
                    return;
                }
                return;
            }
            // Review detail page, reported under ViewEvaluationResult.
            String substring2 = url.substring(StringsKt.indexOf(url, "?", 0, false) + 1);
            Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String).substring(startIndex)");
            Map param2 = AppUtils.parseQueryString(substring2);
            tracker.sendScreenView("ViewEvaluationResult");
            tracker.sendEvent("Screen", "ViewEvaluationResult", (String) param2.get("sno"));
            return;
        }
        // Review finish page, reported under ViewEvaluationed.
        String substring3 = url.substring(StringsKt.indexOf(url, "?", 0, false) + 1);
        Intrinsics.checkNotNullExpressionValue(substring3, "this as java.lang.String).substring(startIndex)");
        Map param3 = AppUtils.parseQueryString(substring3);
        tracker.sendScreenView("ViewEvaluationed");
        tracker.sendEvent("Screen", "ViewEvaluationed", (String) param3.get("sno"));
    }

    @Override
    protected void onInterceptRequest(WebView webView, WebResourceRequest request) {
        super.onInterceptRequest(webView, request);
        // Null and sub-resource requests are ignored; each main-frame request creates a new
        // loading dialog, stores it as the page dialog and shows it.
        if (request != null && request.isForMainFrame()) {
            setPageDialog(LoadingDialogFragment.Companion.newInstance());
            showDialog(getChildFragmentManager(), LoadingDialogFragment.class.getCanonicalName(), getPageDialog());
        }
    }
}
