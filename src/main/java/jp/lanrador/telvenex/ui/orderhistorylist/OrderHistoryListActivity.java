/*
 * Builds the order-history screen in onCreate. It inflates a data-binding layout, adds a header
 * with a localized title and a close button to the toolbar row, gives the strip below it a fixed
 * height and colour, and puts a new OrderHistoryListFragment into the order_history_fragment
 * container. The title text comes from a language section looked up by string-resource keys.
 * onResume sends a screen-view event, and the close button plays a sound and ends the activity
 * with a slide-down exit animation.
 */
package jp.lanrador.telvenex.ui.orderhistorylist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.base.HeaderBuilder;
import com.telvenex.app.R;
import app.core.AnalyticsTracker;
import app.core.LangManager;
import app.binding.OrderDetailFragmentBinding;
import orderhistorylist.OrderHistoryListFragment;

import jp.lanrador.telvenex.core.SoundEffectManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import org.json.JSONObject;

public final class OrderHistoryListActivity extends BaseActivity {
    /**
     * Assigned once in onCreate from setContentView; each later read checks it and throws an
     * uninitialized-property exception if it is still null.
     */
    private OrderDetailFragmentBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView
        ViewDataBinding viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_order_history_list);
        // Fails fast with a message if the layout produced no binding, before the cast below.
        Intrinsics.checkNotNullExpressionValue(viewBinding, "setContentView(this, R.l\u2026ivity_order_history_list)");
        binding = (OrderDetailFragmentBinding) viewBinding;

        // headerの設置
        OrderDetailFragmentBinding b = binding;
        OrderDetailFragmentBinding orderDetailFragmentBinding = null;
        if (b == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            b = null;
        }
        LinearLayout linearLayout = b.toolbarLayout;
        linearLayout.setBackgroundColor(-1);

        HeaderBuilder headerBuilder = new HeaderBuilder(getApplicationContext(), getDensityScale());
        JSONObject langData = LangManager.Instance.getInstance().getSection(getApplicationContext(), getString(R.string.json_order_history));
        // optString returns an empty string instead of throwing when the key is absent, so a
        // missing translation gives an empty title rather than a crash.
        headerBuilder.setTitle(-1, langData.optString(getString(R.string.key_header_title)), 54.0f);
        // The handler is a static method that takes the activity explicitly, so the lambda passes
        // this along with the clicked view.
        headerBuilder.setRightButton(R.drawable.header_btn_order_close, 147.0f, 147.0f, (v) -> onCloseClicked(this, v));
        linearLayout.addView(headerBuilder.build());

        OrderDetailFragmentBinding b2 = binding;
        if (b2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            orderDetailFragmentBinding = b2;
        }

        View view = orderDetailFragmentBinding.shadowView;
        // Height is 3 times the density scale, rounded; for example a scale of 2.5 gives 7.5,
        // which roundToInt turns into 8 pixels. Changing the params here needs no requestLayout
        // because the view has not been laid out yet.
        view.getLayoutParams().height = MathKt.roundToInt(3 * getDensityScale());
        view.setBackgroundColor(-1710619);

        OrderHistoryListFragment orderHistoryListFragment = new OrderHistoryListFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add means that when the activity is recreated and a restored
        // fragment already sits in the container, it is swapped out instead of stacked.
        beginTransaction.replace(R.id.order_history_fragment, orderHistoryListFragment);
        beginTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.Companion companion = AnalyticsTracker.Factory;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // onResume runs on first display and on every return to the foreground, so this event is
        // sent each time, not once per activity.
        companion.getInstance(applicationContext).sendScreenView("View_注文履歴");
    }

    /**
     * The sound plays only if a sound manager instance exists. finish is called first, and
     * overridePendingTransition then sets the animations for that finish: no_animation_d400 for
     * the screen underneath and bottom_down for this one.
     */
    private static final void onCloseClicked(OrderHistoryListActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        SoundEffectManager soundManager = SoundEffectManager.Companion.getInstance();
        if (soundManager != null) {
            soundManager.playOnce(R.raw.btn_se);
        }

        this$0.finish();
        this$0.overridePendingTransition(R.animator.no_animation_d400, R.animator.bottom_down);
    }
}
