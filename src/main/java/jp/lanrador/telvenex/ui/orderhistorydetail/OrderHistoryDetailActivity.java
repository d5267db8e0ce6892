/*
 * Shows one order's history details: onCreate reads the historyId extra into the view model,
 * builds a header with a localized title and a back button inside the toolbar, and places an
 * OrderDetailFragment in the content area. The view model is created lazily through the activity's
 * own ViewModelStore, so getViewModel returns the same instance across calls. Each resume reports
 * a screen view to analytics.
 */
package jp.lanrador.telvenex.ui.orderhistorydetail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.base.BaseActivity;
import app.base.HeaderBuilder;
import app.binding.OrderDetailBinding;
import app.core.AnalyticsTracker;
import app.core.LangManager;

import com.telvenex.app.R;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;

import jp.lanrador.telvenex.core.SoundEffectManager;

import orderdetail.OrderDetailFragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * 　注文履歴明細画面
 */
public final class OrderHistoryDetailActivity extends BaseActivity {
    private OrderDetailBinding binding;

    /**
     * ViewModelLazy creates the model on first getValue from this activity's ViewModelStore with
     * the default factory and caches it, so it persists across configuration changes.
     */
    private final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(OrderHistoryDetailViewModel.class), new Function0() {
        @Override
        public final ViewModelStore invoke() {
            ViewModelStore viewModelStore = OrderHistoryDetailActivity.this.getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
            return viewModelStore;
        }
    }, new Function0() {
        @Override
        public final ViewModelProvider.Factory invoke() {
            ViewModelProvider.Factory defaultViewModelProviderFactory = OrderHistoryDetailActivity.this.getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "defaultViewModelProviderFactory");
            return defaultViewModelProviderFactory;
        }
    }, new Function0() {
        // This is always null, so the third producer always falls back to the activity's default
        // creation extras.
        final Function0 extrasProducer = null;

        @Override
        public final CreationExtras invoke() {
            CreationExtras defaultViewModelCreationExtras;
            Function0 function0 = this.extrasProducer;
            if (function0 == null || (defaultViewModelCreationExtras = (CreationExtras) function0.invoke()) == null) {
                defaultViewModelCreationExtras = OrderHistoryDetailActivity.this.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras, "this.defaultViewModelCreationExtras");
            }
            return defaultViewModelCreationExtras;
        }
    });

    private final OrderHistoryDetailViewModel getViewModel() {
        return (OrderHistoryDetailViewModel) viewModelLazy.getValue();
    }

    /**
     * Back button handler: the click sound plays only if the sound manager instance exists, then
     * the activity finishes and its exit transition is overridden right after finish so it applies
     * to this exit.
     */
    private static final void onBackClicked(OrderHistoryDetailActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        SoundEffectManager sEInstance = SoundEffectManager.Companion.getInstance();
        if (sEInstance != null) {
            sEInstance.playOnce(R.raw.btn_se);
        }
        activity.finish();
        activity.overridePendingTransition(R.animator.no_animation_d400, R.animator.bottom_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_order_history_detail);
        Intrinsics.checkNotNullExpressionValue(viewDataBinding, "setContentView(this, R.l…ity_order_history_detail)");
        this.binding = (OrderDetailBinding) viewDataBinding;
        OrderHistoryDetailViewModel viewModel = getViewModel();
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle or a missing historyId becomes an empty string, so the view
        // model always receives a non-null id.
        String string = extras != null ? extras.getString("historyId") : null;
        if (string == null) {
            string = "";
        }
        viewModel.setOrderId(string);
        OrderDetailBinding orderDetailBinding = this.binding;
        // binding was assigned just above, so this check does not fire here.
        if (orderDetailBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            orderDetailBinding = null;
        }
        final LinearLayout ll = orderDetailBinding.orderDetailToolbar;
        ll.setBackgroundColor(-1);
        HeaderBuilder headerBuilder = new HeaderBuilder(getApplicationContext(), getDensityScale());
        LangManager langManager = LangManager.companion.getInstance();
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // The title text is looked up in the language section named by json_order_history, under
        // the key held in order_history_detail_header_title.
        headerBuilder.setTitle(-1, langManager.getSection(applicationContext, getString(R.string.json_order_history)).optString(getString(R.string.order_history_detail_header_title)), 54.0f);
        headerBuilder.setLeftButton(R.drawable.header_btn_back, 170.0f, 168.0f, view -> onBackClicked(this, view));
        ll.addView(headerBuilder.build());
        // The fragment is created without arguments, and replace discards any fragment already in
        // the container.
        OrderDetailFragment fragment = new OrderDetailFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.order_detail_fragment, fragment);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.Companion companion = AnalyticsTracker.companion;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // Reported on every resume, including each return to this screen from another one.
        companion.getInstance(applicationContext).sendScreenView("View_注文詳細");
    }
}
