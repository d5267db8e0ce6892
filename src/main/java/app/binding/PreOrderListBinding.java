/*
 * Gives typed access to the pre-order list screen: a recycler view, a no-order text and two button
 * layouts, plus a MenuViewModel slot. The view model is set through the abstract setViewModel,
 * which a subclass implements, and is read back with getViewModel; inflate builds the binding for
 * fragment_pre_order_list.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.viewmodel.MenuViewModel;

import com.telvenex.app.R;

public abstract class PreOrderListBinding extends ViewDataBinding {
    public final RelativeLayout orderBtnLayout;
    public final RelativeLayout orderBtnLayoutSkip;
    public final RecyclerView preOrderRecyclerView;
    public final TextView preorderNoOrder;
    /**
     * Null until setViewModel is called; subclasses write it.
     */
    protected MenuViewModel viewModel;

    /**
     * Views must arrive in this order: order button, skip button, recycler view, no-order text.
     */
    protected PreOrderListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout orderBtnLayout
        , RelativeLayout orderBtnLayoutSkip
        , RecyclerView preOrderRecyclerView
        , TextView preorderNoOrder
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.orderBtnLayout = orderBtnLayout;
        this.orderBtnLayoutSkip = orderBtnLayoutSkip;
        this.preOrderRecyclerView = preOrderRecyclerView;
        this.preorderNoOrder = preorderNoOrder;
    }

    /**
     * Called by setVariable in PreOrderListBindingImpl when the variable id is viewModel.
     */
    public abstract void setViewModel(MenuViewModel viewModel);

    public MenuViewModel getViewModel() {
        return viewModel;
    }

    public static PreOrderListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static PreOrderListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ((PreOrderListBinding)inflateInternal(inflater, R.layout.fragment_pre_order_list, root, attachToRoot, bindingComponent));
    }
}
