/*
 * Exposes the order-history PDF download block as three view fields (a divider, an area and a
 * text). It inflates the view_order_history_detail_download_pdf layout through two static methods.
 * The shorter one supplies the default binding component and delegates to the longer one, which
 * casts the inflated binding to this type.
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

public abstract class OrderHistoryDownloadPdfBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout downloadArea;

  @NonNull
  public final TextView downloadText;

  /**
   * Stores the three views from a subclass as final fields.
   */
  protected OrderHistoryDownloadPdfBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, LinearLayout downloadArea, TextView downloadText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.downloadArea = downloadArea;
    this.downloadText = downloadText;
  }

  @NonNull
  public static OrderHistoryDownloadPdfBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Passes the component DataBindingUtil currently holds as default.
    return OrderHistoryDownloadPdfBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderHistoryDownloadPdfBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot works as in LayoutInflater; the cast requires the layout's binding to be of
    // this type.
    return (OrderHistoryDownloadPdfBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_order_history_detail_download_pdf, root, attachToRoot, component);
  }
}
