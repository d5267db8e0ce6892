/*
 * Shows the payment-setting web page in the shared web-view base class, with pull-to-refresh
 * turned off. loadPaymentSettingPage runs from loadPageInfo and loads the payment-setting URL only
 * when both the view and the host activity exist. Each main-frame request creates and shows a new
 * loading dialog stored as the page dialog, and onPageLoaded dismisses whatever dialog is stored
 * there, so those two callbacks share that one field. A screen-view event is sent on every resume.
 */
package jp.lanrador.telvenex.ui.paymentSetting;

import android.app.Dialog;
import android.os.Bundle;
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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A simple [Fragment] subclass.
 * Use the [PaymentSettingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
public final class PaymentSettingFragment extends WebViewFragment {

    public static final Companion Companion = new Companion(null);

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {

        }

        /**
         * The given bundle becomes the fragment's arguments as it is; nothing is added to it.
         */
        public static PaymentSettingFragment newInstance(Bundle args) {
            PaymentSettingFragment fragment = new PaymentSettingFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Refresh is switched off before super.onCreateView runs, so the base class builds its
        // view with refresh already disabled.
        this.setRefreshEnabled(false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Left empty, so a refresh request does nothing on this screen.
     */
    @Override
    protected void onRefresh() {

    }

    @Override
    protected void loadPageInfo() {
        loadPaymentSettingPage();
    }

    private final void loadPaymentSettingPage() {
        View v = getView();
        FragmentActivity activity = getActivity();

        // The load is skipped when the fragment has no view or is detached from its activity;
        // nothing in this class retries it later.
        if (v != null && activity != null) {
            loadWebUrl(LiveUrls.PageType.PAYMENT_SETTING.getUrl(getApplicationContext()));
        }
    }

    @Override
    protected boolean isBlockedUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Returning false lets every URL load in the web view, including links followed from the
        // page.
        return false;
    }

    @Override
    protected void notifyPageFinished(WebView view, String url) {
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.Factory.getInstance(getApplicationContext()).sendScreenView("View_CardPayScreen");
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        if (getActivity() == null) {
            return;
        }

        // The dialog fragment's onDismiss is called with its own dialog. If getDialog returns null
        // because no dialog window exists yet, nothing is dismissed.
        if (getPageDialog() != null) {
            DialogFragment pageDialog = getPageDialog();
            Intrinsics.checkNotNull(pageDialog);
            Dialog dialog = pageDialog.getDialog();
            if (dialog != null) {
                DialogFragment pageDialog2 = getPageDialog();
                Intrinsics.checkNotNull(pageDialog2);
                pageDialog2.onDismiss(dialog);
            }
        }
    }

    @Override
    protected void onInterceptRequest(WebView view, WebResourceRequest request) {
        super.onInterceptRequest(view, request);
        
        // Subresource requests are ignored; only top-level page loads store a new loading dialog
        // in the page-dialog field and show it.
        if (request != null && request.isForMainFrame()) {
            setPageDialog(LoadingDialogFragment.Companion.newInstance());
            showDialog(getChildFragmentManager(), LoadingDialogFragment.class.getCanonicalName(), getPageDialog());
        }
    }
}
