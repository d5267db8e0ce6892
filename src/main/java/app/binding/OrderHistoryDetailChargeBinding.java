package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

/**
 * Typed access to the charge row of the order history detail view.
 */
public abstract class OrderHistoryDetailChargeBinding extends ViewDataBinding {
    public final RelativeLayout historyChargeArea;
    public final View historyChargeBorder;
    public final TextView historyChargeMember;
    public final TextView historyChargeName;
    public final TextView historyChargeTotal;

    protected OrderHistoryDetailChargeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout historyChargeArea
        , View historyChargeBorder
        , TextView historyChargeMember
        , TextView historyChargeName
        , TextView historyChargeTotal
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.historyChargeArea = historyChargeArea;
        this.historyChargeBorder = historyChargeBorder;
        this.historyChargeMember = historyChargeMember;
        this.historyChargeName = historyChargeName;
        this.historyChargeTotal = historyChargeTotal;
    }

    public static OrderHistoryDetailChargeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static OrderHistoryDetailChargeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ((OrderHistoryDetailChargeBinding)inflateInternal(inflater, R.layout.view_order_history_detail_charge, root, attachToRoot, bindingComponent));
    }
}
