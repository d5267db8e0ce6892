/*
 * Exposes the total block of the order-history detail as five view fields: a tax total text, an
 * area, a border, and a name and value text. It inflates view_order_history_detail_total through
 * two static methods. The short form adds the default binding component and calls the long form,
 * which casts ViewDataBinding's result to this type.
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

public abstract class OrderHistoryTotalBinding extends ViewDataBinding {
  @NonNull
  public final TextView taxTotalText;

  @NonNull
  public final LinearLayout totalArea;

  @NonNull
  public final View totalBorder;

  @NonNull
  public final TextView totalNameText;

  @NonNull
  public final TextView totalValueText;

  /**
   * Stores the five views a subclass passes in; the three TextViews differ only by position.
   */
  protected OrderHistoryTotalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView taxTotalText, LinearLayout totalArea, View totalBorder, TextView totalNameText,
      TextView totalValueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.taxTotalText = taxTotalText;
    this.totalArea = totalArea;
    this.totalBorder = totalBorder;
    this.totalNameText = totalNameText;
    this.totalValueText = totalValueText;
  }

  @NonNull
  public static OrderHistoryTotalBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Supplies DataBindingUtil's default component as it is at the time of the call.
    return OrderHistoryTotalBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderHistoryTotalBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot true adds the inflated views to root, as in LayoutInflater. The cast requires
    // the binding built for this layout to be of this type.
    return (OrderHistoryTotalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_order_history_detail_total, root, attachToRoot, component);
  }
}
