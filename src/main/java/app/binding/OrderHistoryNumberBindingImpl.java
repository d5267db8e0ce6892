/*
 * Completes OrderHistoryNumberBinding for the order number row. mapBindings sorts the area, number
 * text and border views into slots 1 to 3 of a four-slot array, and the constructor casts them in
 * the base constructor's order (text, area, border). The remaining methods only keep one dirty
 * flag, since nothing in the layout is data-bound.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public class OrderHistoryNumberBindingImpl extends OrderHistoryNumberBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.history_order_number_area, 1);
        viewsWithIds.put(R.id.history_order_number, 2);
        viewsWithIds.put(R.id.history_order_number_border, 3);
    }
    /**
     * Holds the root from slot 0, which the base constructor does not receive.
     */
    private final android.widget.RelativeLayout rootLayout;

    public OrderHistoryNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private OrderHistoryNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests a rebind, so hasPendingBindings is true right after
        // construction.
        invalidateAll();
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
            // A zero flag means executeBindings has run since the last invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    // dirty flag
    private long dirtyFlags = -1L;

}
