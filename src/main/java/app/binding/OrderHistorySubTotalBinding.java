/*
 * Exposes the subtotal block of the order-history detail as five view fields: an area, a border
 * and three texts for tax information. It inflates view_order_history_detail_sub_total through two
 * static methods. The shorter one passes DataBindingUtil's default component to the longer one,
 * which inflates through ViewDataBinding and casts the binding to this type.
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

public abstract class OrderHistorySubTotalBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout subTotalArea;

  @NonNull
  public final View subTotalBorder;

  @NonNull
  public final TextView taxInfoText;

  @NonNull
  public final TextView taxTenText;

  @NonNull
  public final TextView taxTenValueText;

  /**
   * Holds what a subclass finds in the layout. The three TextViews are told apart only by
   * parameter position.
   */
  protected OrderHistorySubTotalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout subTotalArea, View subTotalBorder, TextView taxInfoText, TextView taxTenText,
      TextView taxTenValueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subTotalArea = subTotalArea;
    this.subTotalBorder = subTotalBorder;
    this.taxInfoText = taxInfoText;
    this.taxTenText = taxTenText;
    this.taxTenValueText = taxTenValueText;
  }

  @NonNull
  public static OrderHistorySubTotalBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Delegates with the current default component.
    return OrderHistorySubTotalBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderHistorySubTotalBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot true the views join root as LayoutInflater would do. The cast needs this
    // layout's binding to be this type.
    return (OrderHistorySubTotalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_order_history_detail_sub_total, root, attachToRoot, component);
  }
}
