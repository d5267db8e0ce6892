/*
 * Completes WebviewToolbarBinding for a web view screen with a toolbar and a bottom menu. The id
 * table assigns eight views to slots 1 to 8, mapBindings fills a nine-slot array with the root at
 * slot 0, and the constructor casts the slots in the base constructor's order. The root is kept
 * locally; nothing is data-bound, so the other methods only keep one dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public class WebviewToolbarBindingImpl extends WebviewToolbarBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.tool_bar, 1);
        viewsWithIds.put(R.id.main_fragment, 2);
        viewsWithIds.put(R.id.webview_bottom_menu, 3);
        viewsWithIds.put(R.id.webview_menu_border, 4);
        viewsWithIds.put(R.id.webview_refresh, 5);
        viewsWithIds.put(R.id.webview_back, 6);
        viewsWithIds.put(R.id.webview_go_next, 7);
        viewsWithIds.put(R.id.shadow, 8);
    }
    private final android.widget.RelativeLayout rootLayout;

    public WebviewToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    private WebviewToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base order differs from slot order: main_fragment (slot 2) comes first, shadow (slot 8)
        // second and tool_bar (slot 1) third, then back (6), bottom menu (3), go next (7), border
        // (4) and refresh (5).
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.view.View) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Kept from slot 0, since the root is not passed to the base constructor.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending until executeBindings clears the flag.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
    // dirty flag
    private long dirtyFlags = -1L;

}
