/*
 * Binds the drawer menu layout by locating its views once, at construction, and handing them to
 * the fields of DrawerMenuBinding. With no variables or observed fields, setVariable and
 * onFieldChange reject every call, and executeBindings only clears the dirty flag.
 * hasPendingBindings stays true from construction until that first executeBindings runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public class DrawerMenuBindingImpl extends DrawerMenuBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
    // root, so the six ids fill slots 1 to 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.menu_text, 1);
    sViewsWithIds.put(R.id.versioncode_text, 2);
    sViewsWithIds.put(R.id.lanrador_version_text, 3);
    sViewsWithIds.put(R.id.icon, 4);
    sViewsWithIds.put(R.id.new_icon, 5);
    sViewsWithIds.put(R.id.drawer_switch, 6);
  }

  public DrawerMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count of 7 covers the root at slot 0 plus slots 1 to 6.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private DrawerMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields. Each cast reads the slot given in the table: drawer_switch (slot 6)
    // becomes drawerSwitch, lanrador_version_text (slot 3) becomes sdkVersionText, and the root
    // (slot 0) becomes rootLayout.
    super(bindingComponent, root, 0
        , (SwitchCompat) bindings[6]
        , (View) bindings[4]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[1]
        , (View) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    // Clears the tag left on the root by the layout; setRootTag then stores this binding on the
    // root view so it can be found from the view.
    this.rootLayout.setTag(null);
    setRootTag(root);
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
