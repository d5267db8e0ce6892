/*
 * Hosts the online payment web flow in a WebView: each resume loads either a payment method
 * selection page or, for a repeat order, a payment confirmation page built from the sno and ono
 * arguments. Navigation to hook URLs is caught in isBlockedUrl and turned into native actions,
 * such as starting a payment method in the host activity, finishing with a paid result, opening
 * app settings or opening the store page. A loading dialog is shown for each main-frame request
 * and dismissed when the page has loaded. The paymentInProgress flag is reset on resume and on
 * each loaded page, and it stops a second selection hook from being handled while one is pending.
 */
package jp.lanrador.telvenex.ui.onlinepay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.base.WebViewFragment;
import app.core.AnalyticsTracker;
import app.core.LiveUrls;
import app.api2.LoadingDialogFragment;
import app.dialog2.AppUtils;
import app.dialog2.DialogFactory;
import app.dialog2.Logger;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * オンライン決済画面
 */
public final class OnlinePaySelectionFragment extends WebViewFragment {

    public static final Companion companion = new Companion(null);
    /**
     * Set when each page starts loading: true when the page host is neither orderhost.example nor
     * a subdomain of it, or cannot be read; read through getExternalHost.
     */
    private boolean externalHost;
    /**
     * Guards handlePaymentSelected against repeated hooks; it is set by the first selection hook
     * and cleared only by loadPaymentPage and onPageLoaded.
     */
    private boolean paymentInProgress;

    /**
     * Reads the res parameter from the query after the first '?'; with no '?', indexOf gives -1,
     * so the whole URL is parsed as the query. res=5 finishes with the paid result, res=8 only
     * closes the activity, and res=9 logs a failure event and shows the error dialog; a missing or
     * any other value also shows the error dialog. It always returns true, so the hook URL itself
     * is never loaded.
     */
    private final boolean handlePaymentFinish(String url) {
        String query = url.substring(StringsKt.indexOf(url, "?", 0, false) + 1);
        Intrinsics.checkNotNullExpressionValue(query, "this as java.lang.String).substring(startIndex)");
        String result = (String) AppUtils.parseQueryString(query).get("res");
            if (result != null) {
                // A one-character string hashes to its character code, so 53, 56 and 57 pick out
                // "5", "8" and "9"; equals then confirms the exact value.
                int hashCode = result.hashCode();
                if (hashCode != 53) {
                    if (hashCode != 56) {
                        if (hashCode == 57 && result.equals("9")) {
                            AnalyticsTracker.companion.getInstance(getApplicationContext()).sendEvent("Button", "SBPPurchaseFailure", "");
                            showDialogFragment();
                            return true;
                        }
                    } else if (result.equals("8")) {
                        Activity activity = getActivity();
                        Intrinsics.checkNotNull(activity);
                        activity.finish();
                        return true;
                    }
                } else if (result.equals("5")) {
                    handlePurchaseSuccess();
                    return true;
                }
            }
        // Reached for a null res and for any value not matched above, e.g. res=1 or res=55.
        showDialogFragment();
        return true;
    }

    private final void handlePaymentSelected(String url) {
    // A second selection hook is dropped while one is pending, e.g. a double tap before the next
    // page load resets the flag.
    if (this.paymentInProgress) {
            return;
        }
        this.paymentInProgress = true;
        String query = url.substring(StringsKt.indexOf(url, "?", 0, false) + 1);
        Intrinsics.checkNotNullExpressionValue(query, "this as java.lang.String).substring(startIndex)");
        Map params = AppUtils.parseQueryString(query);
        // WeChat Pay is handled natively and skips both the analytics event and the host activity;
        // the flag stays set until the next page load or resume.
        if (Intrinsics.areEqual("wechatpay", params.get("method"))) {
            launchWechatPay(params);
            return;
        }
        AnalyticsTracker.companion.getInstance(getApplicationContext()).sendEvent("Button", "PaymentService", (String) params.get("method_id"));
        FragmentActivity host = getActivity();
        // The raw query string goes to the host activity unchanged; under any other host activity
        // nothing happens after the event is sent.
        if (host instanceof OnlinePaySelectionActivity) {
            ((OnlinePaySelectionActivity) host).startPaymentMethod(query);
        }
    }

    /**
     * Shows the payment error dialog with empty arguments through the parent fragment manager,
     * tagged with its class name.
     */
    private final void showDialogFragment() {
        Bundle bundle = new Bundle();
        DialogFactory.PaymentErrorDialog dialog = DialogFactory.PaymentErrorDialog.Companion.newInstance(bundle);
        DialogFactory.showDialog(getParentFragmentManager(), dialog.getClass().getName(), dialog);
    }

    /**
     * Sends a success screen event, then lets OnlinePaySelectionActivity finish with its paid
     * result; any other host activity is just finished, and nothing happens once the fragment is
     * detached.
     */
    private final void handlePurchaseSuccess() {
        AnalyticsTracker.companion.getInstance(getApplicationContext()).sendEvent("Screen", "SBPPurchaseSuccess", "");
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof OnlinePaySelectionActivity) {
                ((OnlinePaySelectionActivity) activity).finishWithPayedResult();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Opens this app's details page in system settings for the push-notification hook, using a
     * package: URI with this app's package name and starting it from the application context.
     */
    private final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
        intent.addFlags(268435456);
        intent.addFlags(1073741824);
        intent.addFlags(8388608);
        getApplicationContext().startActivity(intent);
    }

    private final void openMarketUpdate() {
        // A market: URI with this app's package name for the update hook; it is started through
        // the fragment, so the fragment must be attached.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(32);
        startActivity(intent);
    }

    /**
     * Opens a web download page for the WeChat package through the activity; it does nothing once
     * the fragment is detached.
     */
    private final void openWechatDownloadPage() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addFlags(32);
            intent.setData(Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=com.tencent.mm"));
            activity.startActivity(intent);
        }
    }

    private final void launchWechatPay(Map map) {
        // Acts only when the WeChat package is not installed, by opening the download page.
        if (!AppUtils.isPackageInstalled(getApplicationContext(), "com.tencent.mm")) {
            openWechatDownloadPage();
        }
    }

    private final void loadPaymentPage() {
        // Clears the selection guard before reloading, so a new selection is accepted each time
        // the screen comes back.
        this.paymentInProgress = false;
        View view = getView();
        FragmentActivity host = getActivity();
        if (view != null && host != null) {
            Bundle bundle = getArguments();
            // Without arguments sno, ono and isRepeat are all null, and the selection page is then
            // loaded with a null sno.
            String sno = bundle != null ? bundle.getString("sno", "") : null;
            String ono = bundle != null ? bundle.getString("ono", "") : null;
            Boolean isRepeat = bundle != null ? Boolean.valueOf(bundle.getBoolean("is_repeat", false)) : null;
            // is_repeat=true loads the confirmation page for sno and ono; false or missing loads
            // the selection page for sno alone.
            if (Intrinsics.areEqual(isRepeat, Boolean.TRUE)) {
                loadWebUrl(LiveUrls.PageType.PAYMENT_CONFIRM.getUrl(getApplicationContext(), sno, ono));
            } else {
                loadWebUrl(LiveUrls.PageType.ONLINE_PAYMENT_SELECT.getUrl(getApplicationContext(), sno));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Pull-to-refresh is disabled before the base view is built; onRefresh is empty in any
        // case.
        setRefreshEnabled(false);
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    protected void loadPageInfo() {
        // nothing to do
    }

    @Override
    protected void onRefresh() {
        // nothing to do
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timeout settings are applied before loadPaymentPage, so they cover the page it
        // starts; this runs on every resume and reloads the page each time.
        setTimeoutSettings(30000L, true, 0L, 0);
        loadPaymentPage();
    }

    @Override
    protected void notifyPageFinished(WebView webView, String url) {
        Logger.debug("OnlinePaySelectionFragment#setHeaderLayout : url=" + url);
        // Empty or null URLs are ignored before any parsing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            URL pageUrl = new URL(url);
            URL receiveUrl = new URL("https://www.orderapp.example/live/web/deli_recv.php");
            // Only the paths are compared, so any host serving that path, with any query, gets the
            // base page-finished handling; every other page has the host activity rebuild its
            // title bar instead.
            if (Intrinsics.areEqual(pageUrl.getPath(), receiveUrl.getPath())) {
                super.notifyPageFinished(webView, url);
            } else {
                FragmentActivity host = getActivity();
                if (host instanceof OnlinePaySelectionActivity) {
                    ((OnlinePaySelectionActivity) host).setupTitleBar();
                }
            }
        } catch (MalformedURLException e) {
            // An unparsable URL is logged, and neither branch runs.
            Logger.error("", e);
        }
    }

    @Override
    protected boolean isBlockedUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Hooks are checked in a fixed order and the first match wins; a URL that matches none
        // returns false, so the WebView loads it normally.
        try {
        if (false) {
            throw (MalformedURLException) null;
        }
        //　URLにホストが含まれているかチェック
        if (LiveUrls.HookType.ONLINE_PAYMENT_SELECTED.matchesHost(getApplicationContext(), url)) {
            // オンライン決済選択
            handlePaymentSelected(url);
            // Returning true keeps the WebView from navigating to the hook URL.
            return true;
        }

        if (LiveUrls.HookType.SETTING_PUSH.matchesHost(getApplicationContext(), url)) {
            // プッシュ通知設定起動
            openAppSettings();
            return true;
        }

        if (LiveUrls.HookType.ONLINE_PAYMENT_FINISH.matchesHost(getApplicationContext(), url)) {
            // オンライン決済完了
            return handlePaymentFinish(url);
        }

        if (LiveUrls.HookType.UPDATE.matchesHost(getApplicationContext(), url)) {
            // 最新バージョンへのアップデート
            openMarketUpdate();
            return true;
        }

        // The no-update hook goes back to the previous page instead of opening the store.
        if (LiveUrls.HookType.NO_UPDATE.matchesHost(getApplicationContext(), url)) {
            goBack();
            return true;
        }

        } catch (MalformedURLException e) {
            // Logged, then falls through to false, so the URL loads normally.
            Logger.error("", e);
        }

        return false;
    }

    @Override
    public void onPageLoaded(WebView webView, String url) {
        super.onPageLoaded(webView, url);
        if (getActivity() == null) {
            return;
        }
        // Dismisses the loading dialog that onInterceptRequest showed by calling its onDismiss
        // directly with the current Dialog; skipped when there is no page dialog or it has no
        // Dialog yet.
        if (getPageDialog() != null) {
            DialogFragment pageDialog = getPageDialog();
            Dialog dialog = pageDialog != null ? pageDialog.getDialog() : null;
            if (dialog != null) {
                DialogFragment pageDialog2 = getPageDialog();
                if (pageDialog2 != null) {
                    pageDialog2.onDismiss(dialog);
                }
            }
        }
        // Each loaded page accepts selection hooks again.
        this.paymentInProgress = false;
    }

    @Override
    public void onPageLoadStarted(WebView webView, String url, Bitmap bitmap) {
        try {
            URL pageUrl = new URL(url);
            String host = pageUrl.getHost();
            String path = pageUrl.getPath();
            String query = pageUrl.getQuery();
            Logger.debug("host : " + host);
            Logger.debug("path : " + path);
            Logger.debug("query : " + query);
            // Example: orderhost.example and pay.orderhost.example give false, while
            // otherorderhost.example gives true, because the suffix check needs the leading dot;
            // an empty host also gives true.
            this.externalHost = host == null || !(host.equals("orderhost.example") || host.endsWith(".orderhost.example"));
        } catch (MalformedURLException e) {
            Logger.error("", e);
        }
    }

    @Override
    protected void onInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        super.onInterceptRequest(webView, webResourceRequest);
        // Only main-frame requests open the loading dialog, and subresource requests do not; each
        // main-frame request replaces the stored page dialog.
        boolean isMainFrame = webResourceRequest != null && webResourceRequest.isForMainFrame();
        if (isMainFrame) {
            setPageDialog(LoadingDialogFragment.Companion.newInstance());
            showDialog(getParentFragmentManager(), LoadingDialogFragment.class.getCanonicalName(), getPageDialog());
        }
    }

    public final boolean getExternalHost() {
        return this.externalHost;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The arguments carry sno, ono and is_repeat, which loadPaymentPage reads on each resume.
         */
        public final OnlinePaySelectionFragment newInstance(Bundle bundle) {
            OnlinePaySelectionFragment onlinePaySelectionFragment = new OnlinePaySelectionFragment();
            onlinePaySelectionFragment.setArguments(bundle);
            return onlinePaySelectionFragment;
        }

        private Companion() {
        }
    }
}
