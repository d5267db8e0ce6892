/*
 * Binds one order-history list entry: a single mapBindings pass finds a ConstraintLayout root and
 * nine id-bearing views, and the constructor hands the nine to OrderHistoryListItemBinding. There
 * are no variables or observed fields, so executeBindings only clears mDirtyFlags. From
 * construction until that clear, hasPendingBindings returns true.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public class OrderHistoryListItemBindingImpl extends OrderHistoryListItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Nine ids take slots 1 to 9 in layout order, from store_image_layout (slot 1) to
    // evaluation_text (slot 9). Slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.store_image_layout, 1);
    sViewsWithIds.put(R.id.store_placeholder_image, 2);
    sViewsWithIds.put(R.id.shop_image, 3);
    sViewsWithIds.put(R.id.date_text, 4);
    sViewsWithIds.put(R.id.shop_name_text, 5);
    sViewsWithIds.put(R.id.total_price_text, 6);
    sViewsWithIds.put(R.id.total_price_number, 7);
    sViewsWithIds.put(R.id.detail_text, 8);
    sViewsWithIds.put(R.id.evaluation_text, 9);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public OrderHistoryListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root plus the nine ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private OrderHistoryListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass wants alphabetical order, so slots are picked out of sequence: dateText reads
    // slot 4 and totalPriceNumberText reads slot 7 (total_price_number). totalPriceText reads slot
    // 6 (total_price_text). Seven of the nine are TextViews, so a misplaced slot among them casts
    // without error.
    super(bindingComponent, root, 0
        , (TextView) bindings[4]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (ImageView) bindings[3]
        , (TextView) bindings[5]
        , (ConstraintLayout) bindings[1]
        , (ImageView) bindings[2]
        , (TextView) bindings[7]
        , (TextView) bindings[6]
        );
    // The root at slot 0 stays private as a ConstraintLayout. Its tag is cleared before this
    // binding is stored on it.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value counts as pending, so 1 suffices.
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
