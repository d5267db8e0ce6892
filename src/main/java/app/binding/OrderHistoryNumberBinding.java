/*
 * Gives typed access to the three views of the order number row in the order history detail screen
 * and inflates that layout. Callers use inflate, which creates the concrete binding through
 * inflateInternal and casts it to this type.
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

public abstract class OrderHistoryNumberBinding extends ViewDataBinding {
    public final TextView historyOrderNumber;
    public final LinearLayout historyOrderNumberArea;
    public final View historyOrderNumberBorder;

    protected OrderHistoryNumberBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView historyOrderNumber
        , LinearLayout historyOrderNumberArea
        , View historyOrderNumberBorder
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.historyOrderNumber = historyOrderNumber;
        this.historyOrderNumberArea = historyOrderNumberArea;
        this.historyOrderNumberBorder = historyOrderNumberBorder;
    }

    public static OrderHistoryNumberBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static OrderHistoryNumberBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // When attachToRoot is false, root only supplies layout parameters and the caller adds the
        // returned root view itself.
        return ((OrderHistoryNumberBinding)inflateInternal(inflater, R.layout.view_order_history_detail_order_number, root, attachToRoot, bindingComponent));
    }
}
