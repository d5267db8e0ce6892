package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

import jp.lanrador.telvenex.BR;
import jp.lanrador.telvenex.ui.orderhistorydetail.OrderHistoryDetailViewModel;
import orderdetail.OrderDetailFragment;

public class FragmentOrderHistoryDetailBinding2 extends FragmentOrderHistoryDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.swipe_refresh, 1);
        viewsWithIds.put(R.id.order_list, 2);
        viewsWithIds.put(R.id.empty_text, 3);
    }

    public FragmentOrderHistoryDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private FragmentOrderHistoryDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(OrderHistoryDetailViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public void setAdapter(OrderDetailFragment adapter) {
        this.mAdapter = adapter;
    }

    public void setRefreshing(boolean refreshing) {
        this.mRefreshing = refreshing;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((OrderHistoryDetailViewModel) variable);
        } else if (BR.adapter == variableId) {
            setAdapter((OrderDetailFragment) variable);
        } else if (BR.refreshing == variableId) {
            setRefreshing((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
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
            dirtyFlags = 8;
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
