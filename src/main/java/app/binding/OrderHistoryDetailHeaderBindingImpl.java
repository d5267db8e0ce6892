/*
 * Finds the eight views of the order history header and accepts the selected variable, but binds
 * no expressions to the views. mapBindings fills an eight-slot array, and the constructor casts
 * its slots into the base class fields. invalidateAll then schedules a pass that only clears the
 * dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

import jp.lanrador.telvenex.BR;

public class OrderHistoryDetailHeaderBindingImpl extends OrderHistoryDetailHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 7 belong to the views found by id; slot 0 is the ConstraintLayout root, which
        // becomes rootLayout.
        sViewsWithIds.put(R.id.store_placeholder_image, 1);
        sViewsWithIds.put(R.id.shop_image, 2);
        sViewsWithIds.put(R.id.image_background, 3);
        sViewsWithIds.put(R.id.date_text, 4);
        sViewsWithIds.put(R.id.shop_name_text, 5);
        sViewsWithIds.put(R.id.total_price_label, 6);
        sViewsWithIds.put(R.id.total_price, 7);
    }

    public OrderHistoryDetailHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the root plus the seven ids above; no layouts are included.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private OrderHistoryDetailHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked; the casts follow the base constructor's parameter
        // order, so the slot numbers appear out of sequence.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Uses bit 1 (0x2) as the full-refresh bit; nothing in this class sets bit 0.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.selected is accepted, returning true; any other id returns false. The value is
        // cast to Boolean and unboxed, so a null or non-Boolean value throws instead of returning
        // false.
        if (BR.selected == variableId) {
            setSelected((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // setters and getters for variables and listeners
    @Override
    public void setSelected(boolean Selected) {
        // Only stores the flag: no dirty bit is set, no rebind is requested and executeBindings
        // reads nothing, so the views do not change.
        this.mSelected = Selected;
    }
}
