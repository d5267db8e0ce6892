/*
 * Binds the commission layout by mapping its root and four id-bearing views into an array once,
 * then handing four of them to OrderHistoryCommissionBinding's fields. The only state is
 * mDirtyFlags, which is guarded by this object's lock. It is set to 1 by invalidateAll and to 0 by
 * executeBindings, which has nothing else to do because the layout declares no variables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public class OrderHistoryCommissionBindingImpl extends OrderHistoryCommissionBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Four ids fill slots 1 to 4; slot 0 belongs to the root, so mapBindings is asked for 5 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.history_commission_area, 1);
    sViewsWithIds.put(R.id.history_commission_sub_area, 2);
    sViewsWithIds.put(R.id.history_commission_name, 3);
    sViewsWithIds.put(R.id.history_commission_total, 4);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  public OrderHistoryCommissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private OrderHistoryCommissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass order is area (slot 1), name (slot 3), sub-area (slot 2), total (slot 4). The
    // two LinearLayouts and the two TextViews would cast fine even if swapped, so the table and
    // this list must agree.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (TextView) bindings[3]
        , (LinearLayout) bindings[2]
        , (TextView) bindings[4]
        );
    // The root at slot 0 is a LinearLayout here. Its layout tag is cleared and the binding is
    // recorded on it.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first rebind, so hasPendingBindings stays true until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
