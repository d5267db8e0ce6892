/*
 * Completes ScanPaymentBinding for the scan payment screen. The id table assigns thirteen views
 * (texts, images, a background view and two ArcViews) to slots 1 to 13, mapBindings fills a
 * fourteen-slot array with the root at slot 0, and the constructor casts each slot into the base
 * constructor's parameter order. The root is held locally, and the other methods only keep one
 * dirty flag because nothing is data-bound.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public class ScanPaymentBindingImpl extends ScanPaymentBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.shop_name_text, 1);
        viewsWithIds.put(R.id.now_loading_text, 2);
        viewsWithIds.put(R.id.count_text, 3);
        viewsWithIds.put(R.id.indicator_bg_view, 4);
        viewsWithIds.put(R.id.scan_indicator_bg_view, 5);
        viewsWithIds.put(R.id.scan_indicator_view, 6);
        viewsWithIds.put(R.id.p_mark_icon, 7);
        viewsWithIds.put(R.id.paid_img_guide, 8);
        viewsWithIds.put(R.id.paid_img_guide_ng, 9);
        viewsWithIds.put(R.id.put_info_text, 10);
        viewsWithIds.put(R.id.situation_info_text, 11);
        viewsWithIds.put(R.id.situation_search_text, 12);
        viewsWithIds.put(R.id.later_text, 13);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ScanPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: the root plus thirteen ids; the count must grow with the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
    }
    private ScanPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the base constructor, not slot numbers: count_text (slot 3) is first,
        // later_text (slot 13) is third, and scan_indicator_bg_view and scan_indicator_view (slots
        // 5 and 6) are the two ArcView arguments.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (jp.lanrador.telvenex.util.ArcView) bindings[5]
            , (jp.lanrador.telvenex.util.ArcView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        // The root is not passed to the base constructor, so it is kept here from slot 0.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
            // Marks the binding dirty; executeBindings resets the flag to 0 on the next rebind.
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
