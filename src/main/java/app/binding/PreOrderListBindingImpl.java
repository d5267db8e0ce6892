/*
 * Completes PreOrderListBinding. mapBindings puts the recycler view, the no-order text and the two
 * button layouts into slots 1 to 4 of a five-slot array, with the root in slot 0 kept locally. The
 * view model reaches the binding through setVariable or setViewModel and is only stored;
 * executeBindings reads nothing, so the dirty flag alone decides hasPendingBindings.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.menu.viewmodel.MenuViewModel;

import com.telvenex.app.R;

import jp.lanrador.telvenex.BR;

public class PreOrderListBindingImpl extends PreOrderListBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.pre_order_recycler_view, 1);
        viewsWithIds.put(R.id.preorder_no_order, 2);
        viewsWithIds.put(R.id.order_btn_layout, 3);
        viewsWithIds.put(R.id.order_btn_layout_skip, 4);
    }
    private final android.widget.RelativeLayout rootLayout;

    public PreOrderListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private PreOrderListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 4 (the button layouts) come first because the base constructor lists them
        // first.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(MenuViewModel viewModel) {
        // Only stores the reference; it neither marks the binding dirty nor requests a rebind.
        this.viewModel = viewModel;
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
            // Sets bit 1; any nonzero value counts as pending.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Matches only the viewModel id from BR. Any other id returns false, so the caller knows
        // this layout has no such variable, and a value for viewModel that is not a MenuViewModel
        // throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((MenuViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    // dirty flag
    private long dirtyFlags = -1L;

}
