/*
 * Lists open-source licenses and shows one license's text on tap. onCreateView inflates a ListView
 * backed by a LicenseAdapter. onViewCreated observes the view model's license list and feeds each
 * new list into the adapter. A tap calls showDetail, which replaces main_fragment with a
 * LicenseDetailFragment on the back stack and records the selection in the view model. The
 * LicenseViewModel is taken from the host activity's store through the Fragment*Provider
 * functions, so the loaded list and the selection outlive this fragment's view.
 */
package jp.lanrador.telvenex.ui.license;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;

import app.base.LocationFragment;

import com.telvenex.app.R;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.List;

import oss.license.License;
import oss.license.LicenseAdapter;

public final class LicenseListFragment extends LocationFragment {

    /**
     * Builds instances with arguments already set.
     */
    public static final LicenseListFactory FACTORY = new LicenseListFactory(null);


    /**
     * Null until onCreateView runs; the observer depends on it being set.
     */
    private LicenseAdapter ossLicenseAdapter;
    /**
     * Resolved on first getViewModel, not at construction.
     */
    private final Lazy viewModelDelegate;

    private final LicenseViewModel getViewModel() {
        return (LicenseViewModel)viewModelDelegate.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        final View view = inflater.inflate(R.layout.fragment_oss_license_list, container, false);
        ListView listView = (ListView)view.findViewById(R.id.oss_license_list);
        // The fragment's scale is handed to the adapter.
        this.ossLicenseAdapter = new LicenseAdapter(this.getScale());
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes the adapter's current items.
                License license = (License) ossLicenseAdapter.getItem(i);
                showDetail(license);
            }
        };
        listView.setAdapter((ListAdapter)this.ossLicenseAdapter);
        listView.setOnItemClickListener(itemClickListener);

        // Fails fast if inflate returned null.
        Intrinsics.checkNotNullExpressionValue(view, "root");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        LiveData livedata = getViewModel().getLicenses();
        // The view lifecycle ends with the view, so returning from the detail screen re-observes
        // with a fresh owner instead of stacking observers.
        LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        class LicensesHandler extends Lambda<Unit> implements Function1<List, Unit> {

            LicensesHandler() {
                super(1);
            }

            public final void handle(List licenses) {
                LicenseAdapter adapter = ossLicenseAdapter;
                if (adapter == null) {
                    // Throws when onCreateView has not yet set the adapter.
                    Intrinsics.throwUninitializedPropertyAccessException("ossLicenseAdapter");
                    adapter = null;
                }

                Intrinsics.checkNotNullExpressionValue(licenses, "it");
                // The items are replaced wholesale. The first value is the view model's empty
                // list, followed by the sorted list once it is posted.
                adapter.setItems(licenses);
                // Without this call the ListView would not redraw with the new items.
                ossLicenseAdapter.notifyDataSetChanged();
            }

            @Override
            public Unit invoke(List licenses) {
                handle(licenses);
                return Unit.INSTANCE;
            }
        }
        LicensesHandler handler = new LicensesHandler();
        livedata.observe(viewLifecycleOwner, new LicenseFunctionObserver(handler));
    }


    private final void showDetail(License license) {
        // Only the license text goes to the detail screen.
        LicenseDetailFragment fragment = LicenseDetailFragment.Companion.newInstance(license.getText());
        // On the back stack, so Back pops the detail and restores this list.
        this.getParentFragmentManager().beginTransaction().replace(R.id.main_fragment, (Fragment)fragment, fragment.getClass().getName()).addToBackStack("addDetail").commit();
        // commit is asynchronous, so the selection is set before the detail fragment is actually
        // shown.
        this.getViewModel().select(license);
    }

    public static final class LicenseListFactory {

        public LicenseListFactory(DefaultConstructorMarker marker) {
            this();
        }

        private LicenseListFactory() {}

        public LicenseListFragment newInstance(Bundle args) {
            LicenseListFragment fragment = new LicenseListFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onCustomAttach(Activity activity) {
    }

    public LicenseListFragment() {
        super();
        // Store and factory come from the host activity, and the extras producer is null, so
        // activity defaults are used.
        this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy((Fragment)this, Reflection.getOrCreateKotlinClass(LicenseViewModel.class), (Function0)(new FragmentStoreProvider((Fragment)this)), (Function0)(new FragmentExtrasProvider((Function0)null, (Fragment)this)), (Function0)(new FragmentFactoryProvider((Fragment)this)));
    }

}
