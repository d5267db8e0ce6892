/*
 * Completes OrderHistoryPaymentBinding. The static table gives each of the eight payment views a
 * slot from 1 to 8, mapBindings fills a nine-slot array with slot 0 for the root, and the
 * constructor reorders the slots into the base constructor's parameter order. Nothing in the
 * layout is bound, so the other methods only track one dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public class OrderHistoryPaymentBindingImpl extends OrderHistoryPaymentBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The slot numbers here decide which cast below reads which view.
     */
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.history_payment_area, 1);
        viewsWithIds.put(R.id.history_payment_type, 2);
        viewsWithIds.put(R.id.history_payment_date, 3);
        viewsWithIds.put(R.id.takeout_time_text, 4);
        viewsWithIds.put(R.id.takeout_place_text, 5);
        viewsWithIds.put(R.id.delivery_receipt_method, 6);
        viewsWithIds.put(R.id.table_text, 7);
        viewsWithIds.put(R.id.history_payment_cancel, 8);
    }
    private final android.widget.RelativeLayout rootLayout;

    public OrderHistoryPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root plus eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    private OrderHistoryPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, delivery_receipt_method is slot 6, so bindings[6] is the first argument and
        // becomes deliveryReceiptMethod; history_payment_area is slot 1 and fills
        // historyPaymentArea.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // The root from slot 0 is kept here, since the base constructor takes only the eight inner
        // views.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with a rebind pending.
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
