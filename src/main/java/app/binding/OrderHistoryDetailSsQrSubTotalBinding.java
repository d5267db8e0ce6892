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
 * Typed access to an SS-QR sub-total row of the order history detail view.
 */
public abstract class OrderHistoryDetailSsQrSubTotalBinding extends ViewDataBinding {
    public final LinearLayout historySsQrSubTotalArea;
    public final View historySsQrSubTotalBorder;
    public final TextView historySsQrSubTotalName;
    public final TextView historySsQrSubTotalValue;

    protected OrderHistoryDetailSsQrSubTotalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout historySsQrSubTotalArea
        , View historySsQrSubTotalBorder
        , TextView historySsQrSubTotalName
        , TextView historySsQrSubTotalValue
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.historySsQrSubTotalArea = historySsQrSubTotalArea;
        this.historySsQrSubTotalBorder = historySsQrSubTotalBorder;
        this.historySsQrSubTotalName = historySsQrSubTotalName;
        this.historySsQrSubTotalValue = historySsQrSubTotalValue;
    }

    public static OrderHistoryDetailSsQrSubTotalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static OrderHistoryDetailSsQrSubTotalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ((OrderHistoryDetailSsQrSubTotalBinding)inflateInternal(inflater, R.layout.view_order_history_detail_ss_qr_sub_total, root, attachToRoot, bindingComponent));
    }
}
