/*
 * Holds the views of the view_order_history_detail_header layout, which are a date, a shop name,
 * shop and background images, a placeholder image and a labelled total price. It also carries one
 * bindable selected flag. The inflate methods build the concrete binding; setSelected is left to a
 * subclass, and getSelected reads the stored flag back.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public abstract class OrderHistoryDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ImageView shopImage;

  @NonNull
  public final TextView shopNameText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView storePlaceholderImage;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView totalPriceLabel;

  /**
   * Defaults to false until setSelected is called.
   */
  @Bindable
  protected boolean mSelected;

  protected OrderHistoryDetailHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView dateText, ImageView imageBackground, ImageView shopImage,
      TextView shopNameText, ConstraintLayout rootLayout, ImageView storePlaceholderImage,
      TextView totalPrice, TextView totalPriceLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateText = dateText;
    this.imageBackground = imageBackground;
    this.shopImage = shopImage;
    this.shopNameText = shopNameText;
    this.rootLayout = rootLayout;
    this.storePlaceholderImage = storePlaceholderImage;
    this.totalPrice = totalPrice;
    this.totalPriceLabel = totalPriceLabel;
  }

  /**
   * Abstract, so the concrete binding decides whether storing the flag also refreshes any views.
   */
  public abstract void setSelected(boolean selected);

  /**
   * Returns the last value stored by the subclass setter, or false if it was never called.
   */
  public boolean getSelected() {
    return mSelected;
  }

  @NonNull
  public static OrderHistoryDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app-wide default binding component, which is null unless one has been set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderHistoryDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates R.layout.view_order_history_detail_header; with attachToParent false the caller
    // must add the returned root itself.
    return ViewDataBinding.<OrderHistoryDetailHeaderBinding>inflateInternal(inflater, R.layout.view_order_history_detail_header, parent, attachToParent, component);
  }
}
