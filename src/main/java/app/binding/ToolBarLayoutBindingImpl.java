/*
 * Binds the toolbar layout by mapping a ConstraintLayout root and three id-bearing views once and
 * handing the three to ToolBarLayoutBinding. With no variables or observed fields, setVariable and
 * onFieldChange reject every call. executeBindings only clears mDirtyFlags, which
 * hasPendingBindings reads under the same lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public class ToolBarLayoutBindingImpl extends ToolBarLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // container is slot 1, tool_bar slot 2 and shadow slot 3; slot 0 is the root, hence 4 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.tool_bar, 2);
    sViewsWithIds.put(R.id.shadow, 3);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public ToolBarLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ToolBarLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Superclass order is container (slot 1), shadow (slot 3), toolbar (slot 2). The three types
    // differ, so a wrong slot here would fail the cast.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[1]
        , (View) bindings[3]
        , (LinearLayout) bindings[2]
        );
    // The root is a ConstraintLayout kept privately. Clearing its tag makes room for setRootTag to
    // store this binding.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first rebind; until executeBindings runs, hasPendingBindings returns true.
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
