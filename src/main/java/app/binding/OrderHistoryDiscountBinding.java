/*
 * Exposes the discount block of the order-history detail as four view fields: an area, a border
 * and two texts. It inflates the view_order_history_detail_discount layout through two static
 * methods. The three-argument form passes DataBindingUtil's default component to the four-argument
 * form, which casts what ViewDataBinding.inflateInternal returns to this type.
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

public abstract class OrderHistoryDiscountBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout discountArea;

  @NonNull
  public final View discountBorder;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView discountValueText;

  /**
   * Keeps the views passed in by a subclass as final fields; no view is looked up here.
   */
  protected OrderHistoryDiscountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout discountArea, View discountBorder, TextView discountText,
      TextView discountValueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discountArea = discountArea;
    this.discountBorder = discountBorder;
    this.discountText = discountText;
    this.discountValueText = discountValueText;
  }

  @NonNull
  public static OrderHistoryDiscountBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Delegates with the default component so callers need not pass one.
    return OrderHistoryDiscountBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderHistoryDiscountBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot true the inflated views join root, as with LayoutInflater.
    return (OrderHistoryDiscountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_order_history_detail_discount, root, attachToRoot, component);
  }
}
