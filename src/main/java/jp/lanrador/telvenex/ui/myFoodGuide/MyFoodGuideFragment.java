/*
 * Shows the my-food-guide web page. The view model turns the fragment's arguments into a URL
 * state, and the fragment observes that state on its view lifecycle and loads the URL in the
 * inherited web view. Navigation is filtered in isBlockedUrl: the save hook logs an analytics
 * event and shows a completion dialog, other hosts go to a browser dialog, and same-host pages
 * load with the refresh spinner on until onPageLoaded turns it off. The three supplier classes
 * scope the view model to the host activity, so it outlives this fragment.
 */
package jp.lanrador.telvenex.ui.myFoodGuide;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveData;

import app.base.ViewState;
import app.base.WebViewFragment;
import app.core.LiveUrls;
import app.dialog2.DialogFactory;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class MyFoodGuideFragment extends WebViewFragment {
    public static final Companion Companion;
    private final Lazy viewModel$delegate;

    static {
        Companion = new Companion(null);
    }

    public MyFoodGuideFragment() {
        // Store, extras and factory all come from the activity. Passing null as the extras
        // producer makes CreationExtrasSupplier fall back to the activity's defaults. The lazy
        // creates the view model on the first getViewModel call, which needs the fragment to be
        // attached.
        this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MyFoodGuideViewModel.class), new ViewModelStoreSupplier(this), new CreationExtrasSupplier(null, this), new ViewModelFactorySupplier(this));
    }

    private final MyFoodGuideViewModel getViewModel() {
        return (MyFoodGuideViewModel)this.viewModel$delegate.getValue();
    }

    private final void observeViewModel() {
        LiveData liveData = this.getViewModel().getResult();
        final class StateChangeHandler extends Lambda implements Function1 {
            StateChangeHandler() {
                super(1);
            }

            public final void handleState(ViewState viewState) {
                // Only UrlState is acted on; any other ViewState is ignored.
                if(viewState instanceof ViewState.UrlState) {
                    MyFoodGuideFragment.this.loadWebUrl((String)((ViewState.UrlState)viewState).getUrl());
                }
            }

            @Override
            public Object invoke(Object value) {
                this.handleState(((ViewState)value));
                // Returns Unit because Function1 must return a value.
                return Unit.INSTANCE;
            }
        }

        StateChangeHandler stateChangeHandler = new StateChangeHandler();
        // The fragment's view is the owner, so the observer goes away with the view.
        liveData.observe(this.getViewLifecycleOwner(), new FunctionObserver(stateChangeHandler));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, and each view's observer is removed when that view's
        // lifecycle ends. LiveData hands the latest state to a new active observer, so a recreated
        // view loads the stored URL again.
        this.observeViewModel();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean isBlockedUrl(String url) {
        // Each true return means the URL is handled in the app rather than loaded.
        if(LiveUrls.HookType.SAVE_MYFOOD.matchesHost(this.getApplicationContext(), url)) {
            this.getViewModel().onSetMyFoodGuide();
            this.showSaveMyFoodDialog();
            return true;
        }
        // Links to other hosts open in the browser dialog
        String host = Uri.parse(url).getHost();
        // A URL with no host also fails this comparison and goes to the browser dialog.
        if(!Intrinsics.areEqual(host, Uri.parse("https://www.orderhost.example/live/").getHost())) {
            this.showBrowserDialog(url);
            return true;
        }
        // The spinner goes on only for URLs that are allowed through; onPageLoaded turns it off.
        this.setRefreshingSpinner(true);
        return false;
    }

    @Override
    protected void loadPageInfo() {
        // The view model publishes the URL, and the observer registered in onCreateView loads it.
        this.getViewModel().loadFromBundle(this.getArguments());
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        this.setRefreshingSpinner(false);
    }

    private final void showBrowserDialog(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", url);
        DialogFactory.BrowserLoadUrlDialog dialog = DialogFactory.BrowserLoadUrlDialog.Companion.newInstance(bundle);
        // Shown in the parent fragment manager, while the save dialog uses the child manager.
        this.showDialog(this.getParentFragmentManager(), "BrowserLoadUrlDialog", dialog);
    }

    private final void showSaveMyFoodDialog() {
        DialogFactory.MyFoodGuideCompletionDialog dialog = DialogFactory.MyFoodGuideCompletionDialog.Companion.newInstance();
        String tag = dialog.getClass().getSimpleName();
        DialogFactory.replaceFragment(this.getChildFragmentManager(), tag, dialog);
    }

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static WebViewFragment newInstance(Bundle bundle) {
            MyFoodGuideFragment fragment = new MyFoodGuideFragment();
            fragment.setArguments(bundle);
            // loadPageInfo reads these arguments later. Refresh is disabled, which matches the
            // empty onRefresh.
            fragment.setRefreshEnabled(false);
            return fragment;
        }

        private Companion() {
        }
    }
}
