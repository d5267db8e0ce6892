/*
 * Exposes one order-history list entry as nine view fields: date, shop name, two price texts,
 * detail and evaluation texts, a shop image and a placeholder image inside a ConstraintLayout. Two
 * static inflate methods create the view_order_history_list_item layout. The three-argument form
 * adds the default component and calls the four-argument form, which casts the result of
 * ViewDataBinding.inflateInternal to this type.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public abstract class OrderHistoryListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView evaluationText;

  @NonNull
  public final ImageView shopImage;

  @NonNull
  public final TextView shopNameText;

  @NonNull
  public final ConstraintLayout storeImageLayout;

  @NonNull
  public final ImageView storePlaceholderImage;

  @NonNull
  public final TextView totalPriceNumberText;

  @NonNull
  public final TextView totalPriceText;

  /**
   * Takes the nine views in alphabetical field order, which differs from their order in the
   * layout's id table. A subclass must pass each view into its matching parameter.
   */
  protected OrderHistoryListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateText, TextView detailText, TextView evaluationText, ImageView shopImage,
      TextView shopNameText, ConstraintLayout storeImageLayout, ImageView storePlaceholderImage,
      TextView totalPriceNumberText, TextView totalPriceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateText = dateText;
    this.detailText = detailText;
    this.evaluationText = evaluationText;
    this.shopImage = shopImage;
    this.shopNameText = shopNameText;
    this.storeImageLayout = storeImageLayout;
    this.storePlaceholderImage = storePlaceholderImage;
    this.totalPriceNumberText = totalPriceNumberText;
    this.totalPriceText = totalPriceText;
  }

  @NonNull
  public static OrderHistoryListItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses DataBindingUtil's default component at call time.
    return OrderHistoryListItemBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderHistoryListItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The layout id here and the class returned by inflateInternal must match for the cast to
    // hold. With attachToRoot true the entry is added to root; a list adapter usually passes
    // false.
    return (OrderHistoryListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_order_history_list_item, root, attachToRoot, component);
  }
}
