/*
 * Holds the views of the view_order_history_detail_menu layout: a background view, left and right
 * icons, title, subtitle, price and count texts, and content and footer RelativeLayouts. It also
 * carries one bindable selected flag. inflate returns the concrete binding for that layout; the
 * selected setter is left to a subclass, and the getter reads the stored value.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public abstract class OrderHistoryDetailMenuBinding extends ViewDataBinding {
  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final RelativeLayout contentArea;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final RelativeLayout footerArea;

  /**
   * False until a subclass setter writes it.
   */
  @Bindable
  protected boolean mSelected;

  /**
   * Each view reference is set once here and stays final for the life of the binding.
   */
  protected OrderHistoryDetailMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View backgroundView, ImageView leftIcon, RelativeLayout contentArea, ImageView rightIcon,
      TextView titleText, TextView subtitleText, TextView priceText, TextView countText,
      RelativeLayout footerArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.leftIcon = leftIcon;
    this.contentArea = contentArea;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.countText = countText;
    this.footerArea = footerArea;
  }

  /**
   * Abstract, so the subclass decides how the flag reaches the views.
   */
  public abstract void setSelected(boolean selected);

  public boolean getSelected() {
    return mSelected;
  }

  @NonNull
  public static OrderHistoryDetailMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app-wide default binding component, which is null unless one has been set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderHistoryDetailMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates R.layout.view_order_history_detail_menu using the given component.
    return ViewDataBinding.<OrderHistoryDetailMenuBinding>inflateInternal(inflater, R.layout.view_order_history_detail_menu, parent, attachToParent, component);
  }
}
