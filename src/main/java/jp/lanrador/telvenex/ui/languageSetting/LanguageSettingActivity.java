/*
 * Hosts the language setting screen. onCreateExtra builds a header with a title and a back button,
 * sizes a shadow, places LanguageSettingFragment into main_fragment and then observes the view
 * model's result. The LanguageSettingViewModel is resolved lazily from this activity's store,
 * default factory and default extras. When the result becomes ViewState.Finished, the activity
 * sets RESULT_OK and finishes. The back button dismisses through the view model and finishes
 * without setting a result here.
 */
package jp.lanrador.telvenex.ui.languageSetting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import app.base.HeaderBuilder;
import app.base.ViewState;

import app.core.LiveUrls;

import com.telvenex.app.R;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.math.MathKt;

public final class LanguageSettingActivity extends BaseLanguageSettingActivity{

    /**
     * Stateless holder with no methods.
     */
    public static final LanguageSettingFactory FACTORY =
            new LanguageSettingFactory(null);

    /**
     * Nothing is created until getViewModel first calls getValue.
     */
    private final Lazy viewModelDelegate;

    public LanguageSettingActivity() {
        // The providers run only on first getValue, so construction does not touch the activity's
        // store or factory.
        ActivityFactoryProvider factoryProvider = new ActivityFactoryProvider(this);
        viewModelDelegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(LanguageSettingViewModel.class),
                new ActivityStoreProvider(this), factoryProvider, new ActivityExtrasProvider(null, this));
    }

    @Override
    protected void onCreateExtra(Bundle savedInstanceState) {
        // The layout must contain tool_bar, shadow and main_fragment, which are looked up below.
        setContentView(R.layout.activity_title);
        String title = LiveUrls.PageType.LANG_CHANGE.getDrawerTitle(getApplicationContext());
        Context applicationContext = getApplicationContext();

        float density = this.getDensityScale();
        HeaderBuilder builder = new HeaderBuilder(applicationContext, density);
        builder.setTitle(-1, title, 54.0F);
        builder.setLeftButton(R.drawable.header_btn_back, 147.0F, 147.0F, view -> {
            // Dismiss is sent to the view model before the activity closes.
            getViewModel().dismiss();
            finish();
        });
        LinearLayout toolbar = findViewById(R.id.tool_bar);
        // -1 as an ARGB int is opaque white.
        toolbar.setBackgroundColor(-1);
        toolbar.addView(builder.build());
        View shadow = findViewById(R.id.shadow);
        ViewGroup.LayoutParams shadowParams = shadow.getLayoutParams();
        // For example, a density scale of 2.75 gives 12 * 2.75 = 33 px.
        shadowParams.height = MathKt.roundToInt(12 * this.getDensityScale());
        shadow.setBackgroundResource(R.drawable.common_shadow_a);
        LanguageSettingFragment fragment = LanguageSettingFragment.Companion.newInstance();
        FragmentTransaction builder1 = this.getSupportFragmentManager().beginTransaction();
        // Replace clears main_fragment first; the tag is the class name, and commit runs
        // asynchronously.
        builder1.replace(R.id.main_fragment,(Fragment) fragment, fragment.getClass().getName()).commit();
        // The observer is attached after the fragment transaction is queued.
        this.observeResult();
    }

    public final LanguageSettingViewModel getViewModel() {
        // The Lazy is untyped, so the value is cast.
        return (LanguageSettingViewModel) viewModelDelegate.getValue();
    }

    private final void observeResult() {
        LiveData livedata = getViewModel().getResult();
        class ResultHandler extends Lambda<Unit> implements Function1<ViewState, Unit> {

            ResultHandler() {
                super(1);
            }

            public final void handle(ViewState result) {
                // Every other ViewState is ignored.
                if (Intrinsics.areEqual(result, ViewState.Finished.INSTANCE)) {
                    LanguageSettingActivity.this.setResult(Activity.RESULT_OK);
                    LanguageSettingActivity.this.finish();
                }

            }

            @Override
            public Unit invoke(ViewState result) {
                handle(result);
                return Unit.INSTANCE;
            }

        }
        ResultHandler handler = new ResultHandler();
        // Bound to this activity's lifecycle, so the handler stops receiving updates when it is
        // destroyed.
        livedata.observe(this, new LanguageSettingFunctionObserver(handler));
    }

    public static final class LanguageSettingFactory{

        public LanguageSettingFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Only reachable through the marker constructor.
         */
        private LanguageSettingFactory() {
        };

    }
}
