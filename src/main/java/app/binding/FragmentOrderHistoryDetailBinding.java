/*
 * Declares the view handles and bindable state for the fragment_order_history_detail layout: a
 * ConstraintLayout root, a RecyclerView list, an empty-state TextView and a SwipeRefreshLayout.
 * The inflate methods create the concrete binding for that layout. Callers then pass a view model
 * and an adapter through the abstract setters, whose bodies are left to a subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvenex.app.R;

import jp.lanrador.telvenex.ui.orderhistorydetail.OrderHistoryDetailViewModel;
import orderdetail.OrderDetailFragment;

public abstract class FragmentOrderHistoryDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView orderList;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Bindable fields are protected, so only subclasses write them; the setters below are the way
   * callers reach them.
   */
  @Bindable
  protected OrderHistoryDetailViewModel mViewModel;

  @Bindable
  protected OrderDetailFragment mAdapter;

  /**
   * Bindable like the other two fields, but no setter for it is declared in this class.
   */
  @Bindable
  protected boolean mRefreshing;

  protected FragmentOrderHistoryDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, RecyclerView orderList,
      TextView emptyText, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.orderList = orderList;
    this.emptyText = emptyText;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * Accepts null, as the annotation states.
   */
  public abstract void setViewModel(@Nullable OrderHistoryDetailViewModel viewModel);

  public abstract void setAdapter(@Nullable OrderDetailFragment adapter);

  @NonNull
  public static FragmentOrderHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app-wide default binding component, which is null unless one has been set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentOrderHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates R.layout.fragment_order_history_detail and returns the binding created for it.
    return ViewDataBinding.<FragmentOrderHistoryDetailBinding>inflateInternal(inflater, R.layout.fragment_order_history_detail, parent, attachToParent, component);
  }
}
