/*
 * Gives typed access to a tab item's text and indicator view, and inflates item_order_list_tab
 * without a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public abstract class OrderListTabBinding extends ViewDataBinding {
    public final TextView tabText;
    public final View tabIndicator;

    protected OrderListTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tabText
        , View tabIndicator
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabText = tabText;
        this.tabIndicator = tabIndicator;
    }

    public static OrderListTabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static OrderListTabBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the root's XML layout parameters are
        // not applied and the caller must attach the returned view itself.
        return ((OrderListTabBinding)inflateInternal(inflater, R.layout.item_order_list_tab, null, false, bindingComponent));
    }
}
