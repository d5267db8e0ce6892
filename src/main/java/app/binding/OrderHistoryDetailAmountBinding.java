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
 * Typed access to the item count row of the order history detail view.
 */
public abstract class OrderHistoryDetailAmountBinding extends ViewDataBinding {
    public final LinearLayout historyAmountArea;
    public final View historyAmountBorder;
    public final TextView historyAmountName;
    public final TextView historyAmountValue;

    protected OrderHistoryDetailAmountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout historyAmountArea
        , View historyAmountBorder
        , TextView historyAmountName
        , TextView historyAmountValue
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.historyAmountArea = historyAmountArea;
        this.historyAmountBorder = historyAmountBorder;
        this.historyAmountName = historyAmountName;
        this.historyAmountValue = historyAmountValue;
    }

    public static OrderHistoryDetailAmountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static OrderHistoryDetailAmountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ((OrderHistoryDetailAmountBinding)inflateInternal(inflater, R.layout.view_order_history_detail_amount, root, attachToRoot, bindingComponent));
    }
}
