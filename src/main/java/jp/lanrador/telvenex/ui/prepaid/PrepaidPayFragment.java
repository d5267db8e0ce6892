/*
 * Shows the prepaid payment web page, built from the "sno" and "pay_price" arguments. Each
 * main-frame request shows a new loading dialog, and onPageLoaded turns the refresh spinner off.
 * URL checks also act as a hook: a URL that matches the PREPAID_RING_BELL host is not loaded, and
 * instead a completion sound plays and the device vibrates for half a second. getVibrator gets the
 * system vibrator through VibratorManager on API 31 and later, and through the older vibrator
 * service before that.
 */
package jp.lanrador.telvenex.ui.prepaid;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.MotionEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.base.WebViewFragment;
import com.telvenex.app.R;
import app.core.LiveUrls;
import app.api2.LoadingDialogFragment;

import jp.lanrador.telvenex.core.SoundEffectManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A simple [Fragment] subclass.
 * Use the [PrepaidPayFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
public final class PrepaidPayFragment extends WebViewFragment {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {

        }

        public static PrepaidPayFragment newInstance(LiveUrls.PageType pageinfo, Bundle args) {
            PrepaidPayFragment fragment = new PrepaidPayFragment();

            // With null args nothing is stored and the fragment gets null arguments, so
            // requireArguments in loadPageInfo then throws IllegalStateException.
            if (args != null) {
                args.putSerializable("pageinfo", pageinfo);
            }

            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    protected void loadPageInfo() {
        // sno is null when absent, while pay_price defaults to an empty string. The URL always
        // comes from PREPAID_PAY, whatever page type was stored.
        String sno = requireArguments().getString("sno");
        String payPrice = requireArguments().getString("pay_price", "");

        loadWebUrl(LiveUrls.PageType.PREPAID_PAY.getUrl(getApplicationContext(), sno, payPrice));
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
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    @Override
    protected void onTouchMove() {
        super.onTouchMove();
    }

    @Override
    protected void onTouchBegin() {
        super.onTouchBegin();
    }

    @Override
    protected void onTouchEnd() {
        super.onTouchEnd();
    }

    @Override
    protected boolean isBlockedUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");

        // Returns true only for the ring-bell hook URL, so the web view does not load it. Every
        // other URL returns false and loads as usual.
        if (LiveUrls.HookType.PREPAID_RING_BELL.matchesHost(getApplicationContext(), url)) {
            SoundEffectManager soundManager = SoundEffectManager.Companion.getInstance();
            if (soundManager != null) {
                soundManager.playOnce(R.raw.ticket_complete);
            }

            Vibrator vibrator = getVibrator();
            if (Build.VERSION.SDK_INT >= 26) {
                // On API 26 and later this is a 500 ms one-shot at amplitude -1, which is
                // VibrationEffect.DEFAULT_AMPLITUDE. Older devices use the duration-only call with
                // the same 500 ms.
                VibrationEffect vibrationEffect = VibrationEffect.createOneShot(500, -1);
                if (vibrator != null) {
                    vibrator.vibrate(vibrationEffect);
                }
            } else if (vibrator != null) {
                vibrator.vibrate(500);
            }

            return true;
        }
        return false;
    }

    // Vibrator
    private final Vibrator getVibrator() {
        Vibrator vibrator = null;
        // "vibrator_manager" and "vibrator" are the values of Context.VIBRATOR_MANAGER_SERVICE and
        // Context.VIBRATOR_SERVICE. The instanceof checks turn a missing context or service into a
        // null result, and isBlockedUrl then skips vibration.
        if (Build.VERSION.SDK_INT >= 31) {
            Context context = getApplicationContext();
            Object vibratorManager = context == null ? null : context.getSystemService("vibrator_manager");
            VibratorManager vibratorManager2 = vibratorManager instanceof VibratorManager ? (VibratorManager) vibratorManager : null;
            if (vibratorManager2 != null) {
                vibrator = vibratorManager2.getDefaultVibrator();
            }
        } else {
            Context context2 = getApplicationContext();
            Object vibrator2 = context2 == null ? null : context2.getSystemService("vibrator");
            if (vibrator2 instanceof Vibrator) {
                vibrator = (Vibrator) vibrator2;
            }
        }
        return vibrator;
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        // Nothing in this class turns the spinner on, so this call only clears a spinner that the
        // base class may have shown.
        setRefreshingSpinner(false);
    }

    @Override
    protected void onInterceptRequest(WebView view, WebResourceRequest request) {
        super.onInterceptRequest(view, request);
        // Only top-level page loads store and show a new loading dialog; subresource requests are
        // ignored.
        if (request != null && request.isForMainFrame()) {
            setPageDialog(LoadingDialogFragment.Companion.newInstance());
            showDialog(getChildFragmentManager(), LoadingDialogFragment.class.getCanonicalName(), getPageDialog());
        }
    }
}
