/*
 * Binds the scan result layout with one mapBindings pass over a ConstraintLayout root and thirteen
 * id-bearing views, passing the thirteen to ScanResultBinding. The layout declares no variables or
 * observed fields: setVariable and onFieldChange return false, and executeBindings only sets
 * mDirtyFlags to 0. The flag, guarded by this object's lock, starts all ones, is set to 1 by
 * invalidateAll, and is reported by hasPendingBindings.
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

import jp.lanrador.telvenex.util.ArcView;

public class ScanResultBindingImpl extends ScanResultBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Thirteen ids fill slots 1 to 13 in layout order, from shop_name_text (slot 1) to later_text
    // (slot 13).
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.shop_name_text, 1);
    sViewsWithIds.put(R.id.now_loading_text, 2);
    sViewsWithIds.put(R.id.count_text, 3);
    sViewsWithIds.put(R.id.indicator_bg_view, 4);
    sViewsWithIds.put(R.id.scan_indicator_bg_view, 5);
    sViewsWithIds.put(R.id.scan_indicator_view, 6);
    sViewsWithIds.put(R.id.p_mark_icon, 7);
    sViewsWithIds.put(R.id.paid_img_guide, 8);
    sViewsWithIds.put(R.id.paid_img_guide_ng, 9);
    sViewsWithIds.put(R.id.put_info_text, 10);
    sViewsWithIds.put(R.id.situation_info_text, 11);
    sViewsWithIds.put(R.id.situation_search_text, 12);
    sViewsWithIds.put(R.id.later_text, 13);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public ScanResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Fourteen slots: the root at 0 plus the thirteen ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private ScanResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass wants alphabetical order, so slots are picked out of sequence. countText
    // reads slot 3 and laterText slot 13. paidMarkIcon reads slot 7, the p_mark_icon id.
    // shopNameText reads slot 1. Most of these are TextViews, so a misplaced slot would cast
    // without error.
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (View) bindings[4]
        , (TextView) bindings[13]
        , (TextView) bindings[2]
        , (ImageView) bindings[7]
        , (ImageView) bindings[8]
        , (ImageView) bindings[9]
        , (TextView) bindings[10]
        , (ArcView) bindings[5]
        , (ArcView) bindings[6]
        , (TextView) bindings[1]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        );
    // The root at slot 0 is a ConstraintLayout kept privately. Its tag is cleared, then this
    // binding is stored on it.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value means a rebind is pending.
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
