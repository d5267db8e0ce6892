/*
 * Hosts the online payment web flow inside OnlinePayActivity. loadPageInfo builds the first URL
 * from the page type and hook parameters in the arguments. Each later navigation goes through
 * isBlockedUrl, which checks the hook hosts in a fixed order and otherwise lets the page load
 * while watching for the payment-result page that sets isPaymentComplete. Main-frame requests show
 * a loading dialog that onPageLoaded dismisses, after which the activity refreshes its navigation
 * buttons. Callers read and clear the completion flag through isPaymentComplete and
 * setPaymentComplete.
 */
package jp.lanrador.telvenex.ui.onlinepay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import app.base.BundleUtils;
import app.base.WebViewFragment;
import app.core.AnalyticsTracker;
import app.core.LiveUrls;
import app.api2.LoadingDialogFragment;
import app.dialog2.AppUtils;
import app.dialog2.DialogFactory;
import app.dialog2.Logger;

import com.telvenex.app.wxapi.WXPayEntryActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

/**
 * WebView fragment for online payment. isBlockedUrl catches hook URLs that finish the activity with a
 * result, show the error dialog, open the store listing or start in-app payment. Any other URL
 * returns false.
 */
public final class OnlinePayFragment extends WebViewFragment {
    public static final Companion Companion;
    /**
     * Re-read from the From_Menu_List argument on every resume.
     */
    private boolean fromMenuList;
    /**
     * Read through isPaymentComplete() and written through setPaymentComplete().
     */
    private boolean isPaymentComplete;

    static {
        Companion = new Companion(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refresh is disabled on every view creation, even though onRefresh would reload the page.
        this.setRefreshEnabled(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timeout settings are reapplied on every resume.
        this.setTimeoutSettings(30000L, true, 0L, 0);
        Bundle arguments = this.getArguments();
        if(arguments != null) {
            this.fromMenuList = arguments.getBoolean("From_Menu_List");
        }
    }

    @Override
    protected boolean isBlockedUrl(String url) {
        Logger.debug("■specialUrlHandle--url--" + url);
        try {
            // Makes the MalformedURLException handler below acceptable to the compiler
            if(false) {
                throw (MalformedURLException)null;
            }
            // Hooks are checked in order: payment finish, update, no-update, then WeChat Pay.
            // Every branch of a matching hook returns true, so a URL that matches an earlier hook
            // never reaches the later checks.
            if(LiveUrls.HookType.ONLINE_PAYMENT_FINISH.matchesHost(this.getApplicationContext(), url)) {
                Logger.debug("customOnPageFinished--finish");
                // The query is everything after the first '?'. With no '?', indexOf gives -1, so
                // the whole URL is parsed as the query. For "x?res=5" the parsed text is "res=5".
                String query = url.substring(StringsKt.indexOf(url, "?", 0, false) + 1);
                Map params = AppUtils.parseQueryString(query);
                String result = (String)params.get("res");
                String error = (String)params.get("err");
                Logger.debug("result--" + result);
                Logger.debug("error--" + error);
                if(Intrinsics.areEqual("5", result)) {
                    AnalyticsTracker.Companion.getInstance(this.getApplicationContext()).sendEvent("Screen", "SBPPurchaseSuccess", "");
                    // Without an activity nothing is finished, but the hook still counts as
                    // handled.
                    Activity activity = this.getActivity();
                    if(activity != null) {
                        Intent resultIntent = new Intent();
                        Bundle resultBundle = new Bundle();
                        // The result bundle always carries payed_result_kind. Order fields are
                        // copied only when the host is an OnlinePayActivity and only when they are
                        // present: non-empty strings, non-null lists, and ints other than -1.
                        resultBundle.putInt("payed_result_kind", 101);
                        if(activity instanceof OnlinePayActivity) {
                            if(!TextUtils.isEmpty(((OnlinePayActivity)activity).getSno())) {
                                resultBundle.putString("sno", ((OnlinePayActivity)activity).getSno());
                            }
                            if(!TextUtils.isEmpty(((OnlinePayActivity)activity).getShopName())) {
                                resultBundle.putString("string_shop_name", ((OnlinePayActivity)activity).getShopName());
                                // The shop name is stored under two keys.
                                resultBundle.putString("replacename", ((OnlinePayActivity)activity).getShopName());
                            }
                            if(((OnlinePayActivity)activity).getSpotIds() != null) {
                                resultBundle.putStringArrayList("shop_spot_ids", ((OnlinePayActivity)activity).getSpotIds());
                            }
                            if(((OnlinePayActivity)activity).getSpotOrderIds() != null) {
                                resultBundle.putStringArrayList("shop_spot_order_ids", ((OnlinePayActivity)activity).getSpotOrderIds());
                            }
                            if(((OnlinePayActivity)activity).getGroupOrderIds() != null) {
                                resultBundle.putStringArrayList("shop_spot_group_order_ids", ((OnlinePayActivity)activity).getGroupOrderIds());
                            }
                            if(((OnlinePayActivity)activity).getSerialOrderIds() != null) {
                                resultBundle.putStringArrayList("shop_serial_order_ids", ((OnlinePayActivity)activity).getSerialOrderIds());
                            }
                            if(((OnlinePayActivity)activity).getBeaconType() != -1) {
                                resultBundle.putInt("int_order_beacon_type", ((OnlinePayActivity)activity).getBeaconType());
                            }
                            if(((OnlinePayActivity)activity).getBeaconDistance() != -1) {
                                resultBundle.putInt("int_order_beacon_distance", ((OnlinePayActivity)activity).getBeaconDistance());
                            }
                            if(((OnlinePayActivity)activity).getBeaconBoost() != -1) {
                                resultBundle.putInt("int_order_beacon_boost", ((OnlinePayActivity)activity).getBeaconBoost());
                            }
                            if(!TextUtils.isEmpty(((OnlinePayActivity)activity).getPlanId())) {
                                resultBundle.putString("shop_plan_id", ((OnlinePayActivity)activity).getPlanId());
                            }
                        }
                        resultIntent.putExtras(resultBundle);
                        // -1 is Activity.RESULT_OK, so the launching screen receives a successful
                        // result with these extras.
                        activity.setResult(-1, resultIntent);
                        activity.finish();
                    }
                    return true;
                }
                else if(Intrinsics.areEqual("8", result)) {
                    Activity activity = this.getActivity();
                    // checkNotNull throws if the fragment has no activity; the success branch
                    // checks for null instead.
                    Intrinsics.checkNotNull(activity);
                    activity.finish();
                    return true;
                }
                else if(Intrinsics.areEqual("9", result)) {
                    // Only result "9" logs the failure event. The final branch shows the same
                    // dialog without the event.
                    AnalyticsTracker.Companion.getInstance(this.getApplicationContext()).sendEvent("Button", "SBPPurchaseFailure", "");
                    Bundle errorBundle = new Bundle();
                    // The error dialog gets an empty bundle and is tagged with its class's full
                    // name.
                    DialogFactory.PaymentErrorDialog errorDialog = DialogFactory.PaymentErrorDialog.Companion.newInstance(errorBundle);
                    DialogFactory.replaceFragment(this.getParentFragmentManager(), errorDialog.getClass().getName(), errorDialog);
                    return true;
                }
                else {
                    // Reached for any other res value, including a missing res, because comparing
                    // "5", "8" or "9" with null is false.
                    Bundle errorBundle = new Bundle();
                    DialogFactory.PaymentErrorDialog errorDialog = DialogFactory.PaymentErrorDialog.Companion.newInstance(errorBundle);
                    DialogFactory.replaceFragment(this.getParentFragmentManager(), errorDialog.getClass().getName(), errorDialog);
                    return true;
                }
            }
        }
        catch(MalformedURLException e) {
            Logger.error("", e);
        }
        try {
            if(false) {
                throw (MalformedURLException)null;
            }
            if(LiveUrls.HookType.UPDATE.matchesHost(this.getApplicationContext(), url)) {
                // Opens the store listing for this app's own package name.
                Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.requireContext().getPackageName()));
                marketIntent.addFlags(0x20);
                this.startActivity(marketIntent);
                return true;
            }
        }
        catch(MalformedURLException e) {
            Logger.error("", e);
        }
        try {
            if(false) {
                throw (MalformedURLException)null;
            }
            if(LiveUrls.HookType.NO_UPDATE.matchesHost(this.getApplicationContext(), url)) {
                Activity activity = this.getActivity();
                // The no-update hook only closes the activity; checkNotNull throws if the fragment
                // is detached.
                Intrinsics.checkNotNull(activity);
                activity.finish();
                return true;
            }
        }
        catch(MalformedURLException e) {
            Logger.error("", e);
        }
        try {
            if(false) {
                throw (MalformedURLException)null;
            }
            if(LiveUrls.HookType.INAPP_WECHATPAY.matchesHost(this.getApplicationContext(), url)) {
                FragmentActivity activity = this.getActivity();
                if(activity != null) {
                    String query = url.substring(StringsKt.indexOf(url, "?", 0, false) + 1);
                    Map params = AppUtils.parseQueryString(query);
                    // Both order and mch_transaction_id are required. If either is missing, the
                    // hook is treated as handled without starting payment.
                    if(params.get("order") == null || params.get("mch_transaction_id") == null) {
                        return true;
                    }
                    // Both values are URL-decoded as UTF-8; the UnsupportedEncodingException
                    // handler below covers these calls.
                    String orderJson = URLDecoder.decode((String)params.get("order"), "UTF-8");
                    String transactionId = URLDecoder.decode((String)params.get("mch_transaction_id"), "UTF-8");
                    Bundle payBundle = new Bundle();
                    payBundle.putString("wechatpay_order_json", orderJson);
                    payBundle.putString("mch_transaction_id", transactionId);
                    Intent payIntent = new Intent(this.getApplicationContext(), WXPayEntryActivity.class);
                    payIntent.putExtras(payBundle);
                    // Payment starts only when the host is an OnlinePayActivity, with an intent
                    // for WXPayEntryActivity that carries the decoded order JSON and transaction
                    // id.
                    if(activity instanceof OnlinePayActivity) {
                        ((OnlinePayActivity)activity).launchPayment(payIntent);
                    }
                }
                // Returns true even when there is no activity, so the web view never loads the
                // hook URL itself.
                return true;
            }
        }
        catch(MalformedURLException e) {
            Logger.error("", e);
        }
        catch(UnsupportedEncodingException e) {
            Logger.error("", e);
        }
        try {
            // Any URL that reaches this point is parsed again with java.net.URL. That throws
            // MalformedURLException for a protocol it does not know; the exception is caught below
            // and the method still returns false.
            URL parsedUrl = new URL(url);
            String host = parsedUrl.getHost();
            String path = parsedUrl.getPath();
            String urlQuery = parsedUrl.getQuery();
            Logger.debug("■URL：" + url);
            Logger.debug("■host : " + host);
            Logger.debug("■path : " + path);
            Logger.debug("■query : " + urlQuery);
            // All three conditions must hold: the host is orderhost.example or one of its
            // subdomains, the path contains payment_result.php, and the query contains
            // result=success. For example, host pay.orderhost.example with path
            // /x/payment_result.php and query result=success&id=1 sets the flag. Host
            // xorderhost.example does not, because endsWith needs the leading dot.
            if(host != null && (host.equals("orderhost.example") || host.endsWith(".orderhost.example")) && path != null && StringsKt.contains(path, "payment_result.php", false) && urlQuery != null && StringsKt.contains(urlQuery, "result=success", false)) {
                Logger.debug("isPaymentComplete = true;");
                // Stays true until setPaymentComplete clears it. Nothing in isBlockedUrl resets it.
                this.isPaymentComplete = true;
            }
        }
        catch(MalformedURLException e) {
            Logger.error("", e);
        }
        String query = url.substring(StringsKt.indexOf(url, "?", 0, false) + 1);
        Map params = AppUtils.parseQueryString(query);
        if(params.containsKey("link")) {
            String link = (String)params.get("link");
            if(!TextUtils.isEmpty(link)) {
                Intrinsics.areEqual(link, "out");
            }
        }
        // Every URL that no hook catches loads normally, including the success result page.
        return false;
    }

    @Override
    protected void onRefresh() {
        // Reloads the current page through the base web view.
        reloadWebView();
    }

    public final boolean isPaymentComplete() {
        return this.isPaymentComplete;
    }

    @Override
    protected void loadPageInfo() {
        Logger.debug("onlinePaymentWeb--url--initialLoadPage");
        Bundle arguments = this.getArguments();
        // Arguments are required here; checkNotNull throws without them. A missing page type loads
        // nothing.
        Intrinsics.checkNotNull(arguments);
        Object pageInfo = BundleUtils.getSerializableCompat(arguments, "pageinfo", LiveUrls.PageType.class);
        LiveUrls.PageType pageType = (LiveUrls.PageType)pageInfo;
        if(pageType == null) {
            return;
        }
        Logger.debug("payMode--" + arguments.getString("online_payment_paymode"));
        // method comes from hook_params and defaults to empty; the same value is used for both the
        // logged URL and the loaded one.
        Map hookParams = AppUtils.parseQueryString(arguments.getString("hook_params"));
        String method;
        if(hookParams != null && hookParams.containsKey("method")) {
            method = (String)hookParams.get("method");
        }
        else {
            method = "";
        }
        Logger.debug("onlinePaymentWeb--url--" + pageType.getUrl(this.getApplicationContext(), new String[]{method}));
        // ONLINE_PAYMENT adds "order" as a second URL argument when is_repeat is set.
        // ORDER_TIME_SETTING uses the sno argument. Any other page type loads nothing.
        if(pageType == LiveUrls.PageType.ONLINE_PAYMENT) {
            if(arguments.getBoolean("is_repeat", false)) {
                this.loadWebUrl(pageType.getUrl(this.getApplicationContext(), new String[]{method, "order"}));
                return;
            }
            this.loadWebUrl(pageType.getUrl(this.getApplicationContext(), new String[]{method}));
            return;
        }
        if(pageType == LiveUrls.PageType.ORDER_TIME_SETTING) {
            this.loadWebUrl(pageType.getUrl(this.getApplicationContext(), new String[]{arguments.getString("sno")}));
        }
    }

    @Override
    protected void onInterceptRequest(WebView view, WebResourceRequest request) {
        super.onInterceptRequest(view, request);
        boolean isMainFrame = true;
        // A null request counts as not main-frame, so only main-frame requests show the loading
        // dialog.
        if(request == null || !request.isForMainFrame()) {
            isMainFrame = false;
        }
        if(isMainFrame) {
            // A new loading dialog replaces the stored page dialog on every main-frame request.
            this.setPageDialog(LoadingDialogFragment.Companion.newInstance());
            this.showDialog(this.getParentFragmentManager(), LoadingDialogFragment.class.getCanonicalName(), this.getPageDialog());
        }
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        Logger.debug("customOnPageFinished--" + url);
        FragmentActivity activity = this.getActivity();
        if(activity == null) {
            return;
        }
        // Passes the loading dialog's Dialog to its onDismiss; this is skipped when either the
        // DialogFragment or its Dialog is null.
        if(this.getPageDialog() != null) {
            DialogFragment pageDialog = this.getPageDialog();
            Dialog dialog = pageDialog == null ? null : pageDialog.getDialog();
            if(dialog != null) {
                DialogFragment currentDialog = this.getPageDialog();
                if(currentDialog != null) {
                    currentDialog.onDismiss(dialog);
                }
            }
        }
        ((OnlinePayActivity)activity).updateNavButtons(view);
    }

    public final void setPaymentComplete(boolean complete) {
        this.isPaymentComplete = complete;
    }

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static WebViewFragment newInstance(LiveUrls.PageType pageType, Bundle args) {
            OnlinePayFragment fragment = new OnlinePayFragment();
            // Writes the page type into the caller's bundle, which then becomes the arguments, so
            // args must not be null.
            args.putSerializable("pageinfo", pageType);
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {
        }
    }
}
