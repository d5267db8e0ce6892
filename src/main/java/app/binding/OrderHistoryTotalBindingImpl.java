/*
 * Binds the total layout by locating a RelativeLayout root and five id-bearing views in one pass,
 * then handing the five to OrderHistoryTotalBinding. Nothing is observed and no variable exists,
 * so executeBindings only clears mDirtyFlags. hasPendingBindings therefore stays true only from
 * construction or invalidateAll until that clear.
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

public class OrderHistoryTotalBindingImpl extends OrderHistoryTotalBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Ids fill slots 1 to 5; slot 0 is the root, so the array has 6 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.history_total_area, 1);
    sViewsWithIds.put(R.id.history_total_name, 2);
    sViewsWithIds.put(R.id.history_total_value, 3);
    sViewsWithIds.put(R.id.history_tax_total, 4);
    sViewsWithIds.put(R.id.history_total_border, 5);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  public OrderHistoryTotalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private OrderHistoryTotalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Superclass order: tax total (slot 4), area (slot 1), border (slot 5), name (slot 2), value
    // (slot 3). Tax total, name and value are all TextViews, so a wrong slot among them would not
    // be caught by the cast.
    super(bindingComponent, root, 0
        , (TextView) bindings[4]
        , (LinearLayout) bindings[1]
        , (View) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    // The root is a RelativeLayout kept privately. Its tag is cleared and replaced by this binding
    // through setRootTag.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One is enough; hasPendingBindings only checks for non-zero.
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
