/*
 * Binds the subtotal layout by locating a RelativeLayout root and five id-bearing views once, then
 * passing the five to OrderHistorySubTotalBinding's fields. No variable or observed field is
 * declared, so setVariable and onFieldChange always return false. mDirtyFlags, guarded by this
 * object's lock, is the only mutable state.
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

public class OrderHistorySubTotalBindingImpl extends OrderHistorySubTotalBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Five ids fill slots 1 to 5; with the root at slot 0, mapBindings is asked for 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.history_sub_total_area, 1);
    sViewsWithIds.put(R.id.history_tax_ten, 2);
    sViewsWithIds.put(R.id.history_tax_ten_value, 3);
    sViewsWithIds.put(R.id.history_tax_info, 4);
    sViewsWithIds.put(R.id.history_sub_total_border, 5);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  public OrderHistorySubTotalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private OrderHistorySubTotalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Superclass order: area (slot 1), border (slot 5), tax info (slot 4), tax ten (slot 2), tax
    // ten value (slot 3). The last three are all TextViews, so a mixed-up slot would still cast.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (View) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    // The root at slot 0 is kept as a RelativeLayout. Clearing its layout tag before setRootTag
    // leaves the tag for this binding.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Set under the lock so the flag and hasPendingBindings agree across threads.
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
