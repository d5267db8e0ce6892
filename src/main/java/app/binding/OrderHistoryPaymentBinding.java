/*
 * Gives typed access to the payment section of the order history detail screen: a container plus
 * seven text views for payment type, date, cancel, takeout time and place, delivery receipt method
 * and table. Instances come from inflate, which builds the binding for
 * view_order_history_detail_payment and casts it to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public abstract class OrderHistoryPaymentBinding extends ViewDataBinding {
    public final TextView deliveryReceiptMethod;
    public final LinearLayout historyPaymentArea;
    public final TextView historyPaymentCancel;
    public final TextView historyPaymentDate;
    public final TextView historyPaymentType;
    public final TextView tableText;
    public final TextView takeoutPlaceText;
    public final TextView takeoutTimeText;

    /**
     * A subclass must pass the views in exactly this order; swapping two adjacent TextView
     * parameters would still compile but would fill the wrong fields.
     */
    protected OrderHistoryPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView deliveryReceiptMethod
        , LinearLayout historyPaymentArea
        , TextView historyPaymentCancel
        , TextView historyPaymentDate
        , TextView historyPaymentType
        , TextView tableText
        , TextView takeoutPlaceText
        , TextView takeoutTimeText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deliveryReceiptMethod = deliveryReceiptMethod;
        this.historyPaymentArea = historyPaymentArea;
        this.historyPaymentCancel = historyPaymentCancel;
        this.historyPaymentDate = historyPaymentDate;
        this.historyPaymentType = historyPaymentType;
        this.tableText = tableText;
        this.takeoutPlaceText = takeoutPlaceText;
        this.takeoutTimeText = takeoutTimeText;
    }

    public static OrderHistoryPaymentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static OrderHistoryPaymentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // When attachToRoot is true the inflated view is added to root; when false, root only
        // lends layout parameters.
        return ((OrderHistoryPaymentBinding)inflateInternal(inflater, R.layout.view_order_history_detail_payment, root, attachToRoot, bindingComponent));
    }
}
