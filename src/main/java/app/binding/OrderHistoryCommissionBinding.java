/*
 * Exposes the commission block of the order-history detail as four view fields and offers two
 * static inflate methods for the view_order_history_detail_commission layout. The shorter inflate
 * fills in the default binding component and delegates to the longer one. The longer one inflates
 * through ViewDataBinding and casts the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public abstract class OrderHistoryCommissionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout commissionArea;

  @NonNull
  public final TextView commissionNameText;

  @NonNull
  public final LinearLayout commissionSubArea;

  @NonNull
  public final TextView commissionTotalText;

  /**
   * Stores two LinearLayouts and two TextViews as final fields; a subclass supplies them after
   * mapping the layout.
   */
  protected OrderHistoryCommissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout commissionArea, TextView commissionNameText, LinearLayout commissionSubArea,
      TextView commissionTotalText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commissionArea = commissionArea;
    this.commissionNameText = commissionNameText;
    this.commissionSubArea = commissionSubArea;
    this.commissionTotalText = commissionTotalText;
  }

  @NonNull
  public static OrderHistoryCommissionBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil holds at the time of the call.
    return OrderHistoryCommissionBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderHistoryCommissionBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot behaves as in LayoutInflater: with true the inflated views are added to root.
    // The cast needs the layout's binding to be of this type.
    return (OrderHistoryCommissionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_order_history_detail_commission, root, attachToRoot, component);
  }
}
