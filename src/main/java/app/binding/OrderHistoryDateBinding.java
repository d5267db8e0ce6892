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
 * Typed access to the order date row of the order history detail view.
 */
public abstract class OrderHistoryDateBinding extends ViewDataBinding {
    public final TextView historyOrderDate;
    public final LinearLayout historyOrderDateArea;

    protected OrderHistoryDateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView historyOrderDate
        , LinearLayout historyOrderDateArea
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.historyOrderDate = historyOrderDate;
        this.historyOrderDateArea = historyOrderDateArea;
    }

    public static OrderHistoryDateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static OrderHistoryDateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ((OrderHistoryDateBinding)inflateInternal(inflater, R.layout.view_order_history_detail_order_date, root, attachToRoot, bindingComponent));
    }
}
