/*
 * Fills an OrderDetailBinding from an inflated root. mapBindings places each view named in the id
 * table into a four-slot array, and the private constructor casts the slots to the base class's
 * field types. With no bound variables, the methods only track one dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public class OrderDetailBindingImpl extends OrderDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.order_detail_toolbar, 1);
        // The view with id shadow lands in slot 2 and becomes shadowView in the base class.
        viewsWithIds.put(R.id.shadow, 2);
        viewsWithIds.put(R.id.order_detail_fragment, 3);
    }

    public OrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private OrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: slot 3
        // (order_detail_fragment) comes first, then the root from slot 0.
        super(bindingComponent, root, 0
            , (androidx.fragment.app.FragmentContainerView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the flag, so hasPendingBindings reports true until executeBindings runs and
            // clears it.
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
