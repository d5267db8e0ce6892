/*
 * Holds the three views of the view_payment_complete_header layout, which are a RelativeLayout
 * area, a border View and a message TextView. It offers inflate methods that build the concrete
 * binding for that layout. No bindable state is declared, so callers use the binding only to reach
 * these views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public abstract class PaymentCompleteHeaderBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout paymentCompleteHeaderArea;

  @NonNull
  public final View paymentCompleteHeaderBorder;

  @NonNull
  public final TextView paymentCompleteHeaderMessage;

  /**
   * The root view is not among these three; the concrete binding keeps it in its own field.
   */
  protected PaymentCompleteHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout paymentCompleteHeaderArea, View paymentCompleteHeaderBorder,
      TextView paymentCompleteHeaderMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.paymentCompleteHeaderArea = paymentCompleteHeaderArea;
    this.paymentCompleteHeaderBorder = paymentCompleteHeaderBorder;
    this.paymentCompleteHeaderMessage = paymentCompleteHeaderMessage;
  }

  @NonNull
  public static PaymentCompleteHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app-wide default binding component, which is null unless one has been set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PaymentCompleteHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates R.layout.view_payment_complete_header; with attachToParent true the root is added
    // to parent.
    return ViewDataBinding.<PaymentCompleteHeaderBinding>inflateInternal(inflater, R.layout.view_payment_complete_header, parent, attachToParent, component);
  }
}
