package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

/**
 * Binds view_order_history_detail_menu_option, one option row under a menu of the order history
 * detail view.
 */
public class ViewOrderHistoryDetailMenuOptionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.history_option_area, 1);
        viewsWithIds.put(R.id.history_option_name, 2);
        viewsWithIds.put(R.id.history_option_amount, 3);
        viewsWithIds.put(R.id.history_option_price, 4);
        viewsWithIds.put(R.id.history_option_border, 5);
    }
    private final android.widget.RelativeLayout rootLayout;
    public final TextView historyOptionAmount;
    public final LinearLayout historyOptionArea;
    public final View historyOptionBorder;
    public final TextView historyOptionName;
    public final TextView historyOptionPrice;

    public ViewOrderHistoryDetailMenuOptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private ViewOrderHistoryDetailMenuOptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.historyOptionAmount = (TextView) bindings[3];
        this.historyOptionArea = (LinearLayout) bindings[1];
        this.historyOptionBorder = (View) bindings[5];
        this.historyOptionName = (TextView) bindings[2];
        this.historyOptionPrice = (TextView) bindings[4];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewOrderHistoryDetailMenuOptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewOrderHistoryDetailMenuOptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ((ViewOrderHistoryDetailMenuOptionBinding)inflateInternal(inflater, R.layout.view_order_history_detail_menu_option, root, attachToRoot, bindingComponent));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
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
    // dirty flag
    private long dirtyFlags = -1L;

}
