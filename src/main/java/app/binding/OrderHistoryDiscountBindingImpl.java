/*
 * Binds the discount layout by locating a RelativeLayout root and four id-bearing views in one
 * mapBindings pass, then passing the four to OrderHistoryDiscountBinding. No variables or observed
 * fields exist, so setVariable and onFieldChange return false. executeBindings only sets
 * mDirtyFlags to 0, which is what makes hasPendingBindings return false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public class OrderHistoryDiscountBindingImpl extends OrderHistoryDiscountBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // history_discount_area is slot 1, text slot 2, value slot 3, border slot 4; slot 0 is the
    // root, hence a count of 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.history_discount_area, 1);
    sViewsWithIds.put(R.id.history_discount_text, 2);
    sViewsWithIds.put(R.id.history_discount_value, 3);
    sViewsWithIds.put(R.id.history_discount_border, 4);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  public OrderHistoryDiscountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private OrderHistoryDiscountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // In superclass order: area (slot 1), border (slot 4), text (slot 2), value (slot 3). Text and
    // value are both TextViews, so a swapped slot would not fail the cast.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (View) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    // The root is a RelativeLayout even though the area inside it is a LinearLayout. Its tag is
    // cleared and this binding is set as the root tag.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Written under the lock so hasPendingBindings on another thread sees it.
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
