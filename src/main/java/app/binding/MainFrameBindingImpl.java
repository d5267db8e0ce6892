/*
 * Builds a MainFrameBinding from an inflated root view. The static id table tells mapBindings
 * which array slot each view goes in, and the private constructor hands those slots to the base
 * class in its parameter order. The layout binds no expressions, so the dirty flag is the only
 * state: invalidateAll sets it and executeBindings clears it.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public class MainFrameBindingImpl extends MainFrameBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root, which the
     * constructor reads as rootLayout.
     */
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.tool_bar, 1);
        viewsWithIds.put(R.id.main_frame, 2);
        viewsWithIds.put(R.id.main_fragment, 3);
        viewsWithIds.put(R.id.promo_banner, 4);
    }

    public MainFrameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private MainFrameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Clears the root's layout tag before setRootTag records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // No expressions to evaluate, so a rebind only resets the flag.
                dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
