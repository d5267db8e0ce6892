/*
 * Binds the order-history charge layout. It finds the root and five id-bearing views once and
 * passes the five to OrderHistoryDetailChargeBinding, keeping the root in its own field. Nothing
 * is observed and no variable is accepted, so a rebind only resets mDirtyFlags to 0.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public class OrderHistoryChargeBindingImpl extends OrderHistoryDetailChargeBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The ids take slots 1 to 5 of the mapped array; slot 0 is the root, which is why mapBindings
    // is asked for 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.history_charge_area, 1);
    sViewsWithIds.put(R.id.history_charge_name, 2);
    sViewsWithIds.put(R.id.history_charge_member, 3);
    sViewsWithIds.put(R.id.history_charge_total, 4);
    sViewsWithIds.put(R.id.history_charge_border, 5);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  public OrderHistoryChargeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private OrderHistoryChargeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the superclass's parameter order: 1 (area), 5 (border), 3 (member), 2
    // (name), 4 (total). Member, name and total are all TextViews, so a wrong slot among them
    // would pass the cast without error.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        , (View) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        );
    // Slot 0 is the root, kept privately as a RelativeLayout. Its layout tag is cleared before
    // setRootTag stores this binding on it.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value means pending; 1 is enough because there is only one thing to rebind.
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
