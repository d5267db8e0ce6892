/*
 * WebView screen for account linking whose ViewModel belongs to the host activity. isBlockedUrl
 * intercepts two URL kinds. For a link URL, it passes new_inid and token to the ViewModel's login
 * request. When that request reports back an int, the account page is loaded with that int and the
 * activity's result is set OK. For a delink URL, it records acceptance through the ViewModel, and
 * on completion it sets the result OK and force-reloads the page. Every other URL is left for the
 * WebView to load.
 */
package jp.lanrador.telvenex.ui.account;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.base.WebViewFragment;

import app.core.LiveUrls;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.net.MalformedURLException;

import app.dialog2.Logger;

public final class AccountFragment extends WebViewFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * The ViewModel is kept in the activity's ViewModelStore, so it is shared with the activity
     * and outlives this fragment. It is created on the first getViewModel call.
     */
    private final Lazy viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AccountViewModel.class), new Function0() {
        @Override
        public final ViewModelStore invoke() {
            ViewModelStore viewModelStore = AccountFragment.this.requireActivity().getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
            return viewModelStore;
        }
    }, new Function0() {
        @Override
        public final CreationExtras invoke() {
            // No extras producer is given, so the activity's default creation extras are always
            // used.
            Function0 extrasProducer = null;
            CreationExtras extras;
            if (extrasProducer != null) {
                extras = (CreationExtras) extrasProducer.invoke();
                if (extras != null) {
                    return extras;
                }
            }
            extras = AccountFragment.this.requireActivity().getDefaultViewModelCreationExtras();
            Intrinsics.checkNotNullExpressionValue(extras, "requireActivity().defaultViewModelCreationExtras");
            return extras;
        }
    }, new Function0() {
        @Override
        public final ViewModelProvider.Factory invoke() {
            ViewModelProvider.Factory factory = AccountFragment.this.requireActivity().getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
            return factory;
        }
    });

    /**
     * Static helper so the callback classes inside isBlockedUrl can get the fragment's application
     * context.
     */
    public static final Context requireContextOf(AccountFragment fragment) {
        return fragment.getApplicationContext();
    }

    /**
     * Static helper that reloads from the page info passed in the arguments. force is passed
     * straight through.
     */
    public static final void applyRefresh(AccountFragment fragment, boolean force) {
        fragment.loadFromPageInfo(force);
    }

    private final AccountViewModel getViewModel() {
        return (AccountViewModel) this.viewModelDelegate.getValue();
    }

    @Override
    protected void onRefresh() {
        // Pull-to-refresh reloads the current WebView page rather than the page from the
        // arguments.
        reloadWebView();
    }

    @Override
    protected boolean isBlockedUrl(String url) {
        // Returns true for the two hooked hosts, so the WebView does not load them. Returns false
        // for every other URL, and also when matching throws MalformedURLException.
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            if (false) {
                throw (MalformedURLException) null;
            }
            if (LiveUrls.HookType.ACCOUNT_LINK.matchesHost(getApplicationContext(), url)) {
                Logger.logError("Hook.ACCOUNT_LINK");
                Uri uri = Uri.parse(url);
                // getQueryParameter gives null for a missing parameter, and null is passed on to
                // requestLogin unchanged.
                String queryParameter = uri.getQueryParameter("new_inid");
                String queryParameter2 = uri.getQueryParameter("token");
                AccountViewModel viewModel = getViewModel();
                FragmentManager fragmentManager = getParentFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "parentFragmentManager");
                // 連携後にアカウント画面を開き直し、呼び出し元へ結果を返す
                final class LinkCallback extends Lambda implements Function1 {
                    /**
                     * The int from the ViewModel selects which account page URL is built and
                     * loaded.
                     */
                    public final void onLinked(int i) {
                        AccountFragment fragment = AccountFragment.this;
                        fragment.loadWebUrl(LiveUrls.PageType.ACCOUNT.getUrl(AccountFragment.requireContextOf(fragment), i));
                        FragmentActivity activity = AccountFragment.this.getActivity();
                        // The result is set only when the host is AccountActivity.
                        if (activity != null && activity instanceof AccountActivity) {
                            ((AccountActivity) activity).setResultOk(true);
                        }
                    }

                    @Override
                    public Object invoke(Object obj) {
                        // The ViewModel delivers the value boxed as a Number, and it is unboxed
                        // here.
                        onLinked(((Number) obj).intValue());
                        return Unit.INSTANCE;
                    }

                    LinkCallback() {
                        super(1);
                    }
                }
                // Returns right away. The page load and the result change happen later, when the
                // ViewModel calls the callback.
                viewModel.requestLogin(queryParameter, queryParameter2, fragmentManager, new LinkCallback());
                return true;
            }
            if (LiveUrls.HookType.ACCOUNT_DELINK.matchesHost(getApplicationContext(), url)) {
                Logger.logError("Hook.ACCOUNT_DELINK");
                // 連携解除後に呼び出し元へ結果を返し、画面を読み込み直す
                final class DelinkCallback extends Lambda implements Function0 {
                    public final void onDelinked() {
                        FragmentActivity activity = AccountFragment.this.getActivity();
                        if (activity != null && activity instanceof AccountActivity) {
                            ((AccountActivity) activity).setResultOk(true);
                        }
                        // Forces a reload of the page from the arguments so the page shows the
                        // delinked state.
                        AccountFragment.applyRefresh(AccountFragment.this, true);
                    }

                    @Override
                    public Object invoke() {
                        onDelinked();
                        return Unit.INSTANCE;
                    }

                    DelinkCallback() {
                        super(0);
                    }
                }
                getViewModel().recordAcceptance(new DelinkCallback());
                return true;
            }
        } catch (MalformedURLException e) {
            // The error is logged and false is returned, so the WebView loads the URL normally.
            Logger.error("", e);
        }
        return false;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * The page type goes into the arguments under "pageinfo", which keeps it across fragment
         * re-creation.
         */
        public static WebViewFragment newInstance(LiveUrls.PageType pageInfo) {
            AccountFragment accountFragment = new AccountFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("pageinfo", pageInfo);
            accountFragment.setArguments(bundle);
            return accountFragment;
        }
    }
}
