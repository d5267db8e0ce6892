package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvenex.app.R;

import jp.lanrador.telvenex.BR;
import jp.lanrador.telvenex.ui.orderhistorylist.OrderHistoryListViewModel;
import orderhistorylist.OrderHistoryListFragment;

/**
 * Binds fragment_order_history_list. The no-history label shows while empty is true, and a pull on
 * the list asks the fragment to reset and reload it.
 */
public class FragmentOrderHistoryListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.swipe_refresh, 1);
        viewsWithIds.put(R.id.paid_history_list, 2);
        viewsWithIds.put(R.id.no_history_label, 3);
    }
    private final FrameLayout rootLayout;
    public final TextView noHistoryLabel;
    public final RecyclerView paidHistoryList;
    public final SwipeRefreshLayout swipeRefresh;
    @Bindable
    protected Boolean mEmpty;
    @Bindable
    protected OrderHistoryListFragment mFragment;
    @Bindable
    protected OrderHistoryListViewModel mViewModel;

    public FragmentOrderHistoryListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private FragmentOrderHistoryListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.noHistoryLabel = (TextView) bindings[3];
        this.paidHistoryList = (RecyclerView) bindings[2];
        this.swipeRefresh = (SwipeRefreshLayout) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentOrderHistoryListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentOrderHistoryListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ((FragmentOrderHistoryListBinding)inflateInternal(inflater, R.layout.fragment_order_history_list, root, attachToRoot, bindingComponent));
    }

    public Boolean getEmpty() {
        return mEmpty;
    }

    public void setEmpty(Boolean empty) {
        this.mEmpty = empty;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public OrderHistoryListFragment getFragment() {
        return mFragment;
    }

    public void setFragment(OrderHistoryListFragment fragment) {
        this.mFragment = fragment;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public OrderHistoryListViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(OrderHistoryListViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.empty == variableId) {
            setEmpty((Boolean) variable);
        } else if (BR.fragment == variableId) {
            setFragment((OrderHistoryListFragment) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((OrderHistoryListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized(this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 0x1L) != 0) {
            noHistoryLabel.setVisibility(safeUnbox(mEmpty) ? View.VISIBLE : View.GONE);
        }
        if ((flags & 0x2L) != 0) {
            OrderHistoryListFragment fragment = mFragment;
            swipeRefresh.setOnRefreshListener(fragment == null ? null : () -> fragment.resetAndReload());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
    // dirty flag
    private long dirtyFlags = -1L;

}
