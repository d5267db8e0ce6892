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
 * Typed access to the service charge row of the order history detail view.
 */
public abstract class OrderHistoryDetailServiceBinding extends ViewDataBinding {
    public final LinearLayout historyServiceArea;
    public final View historyServiceBorder;
    public final TextView historyServiceName;
    public final TextView historyServiceValue;

    protected OrderHistoryDetailServiceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout historyServiceArea
        , View historyServiceBorder
        , TextView historyServiceName
        , TextView historyServiceValue
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.historyServiceArea = historyServiceArea;
        this.historyServiceBorder = historyServiceBorder;
        this.historyServiceName = historyServiceName;
        this.historyServiceValue = historyServiceValue;
    }

    public static OrderHistoryDetailServiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static OrderHistoryDetailServiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ((OrderHistoryDetailServiceBinding)inflateInternal(inflater, R.layout.view_order_history_detail_service, root, attachToRoot, bindingComponent));
    }
}
