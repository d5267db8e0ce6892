/*
 * Completes QrScannerBinding. The id table assigns the viewfinder, center view, mask, message
 * text, close button and flash button to slots 1 to 6, mapBindings fills a seven-slot array with
 * the root at slot 0, and the constructor casts each slot to its field type. Nothing is
 * data-bound, so the remaining methods just manage one dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public class QrScannerBindingImpl extends QrScannerBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Ids here differ from field names: mask becomes maskView, text_qr_message becomes
        // qrMessageText and close_btn becomes closeButton.
        viewsWithIds.put(R.id.viewFinder, 1);
        viewsWithIds.put(R.id.center_view, 2);
        viewsWithIds.put(R.id.mask, 3);
        viewsWithIds.put(R.id.text_qr_message, 4);
        viewsWithIds.put(R.id.close_btn, 5);
        viewsWithIds.put(R.id.flash_btn, 6);
    }

    public QrScannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private QrScannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root comes from slot 0 and goes to the base class, so rootLayout below is the
        // inherited field.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (jp.lanrador.telvenex.util.CanvasView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.camera.view.PreviewView) bindings[1]
            );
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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Leaves a rebind pending, which executeBindings clears.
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
