package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

/**
 * Binds activity_evaluate, whose only content is view_header_and_contents included as header. The
 * included binding is kept in step with this one.
 */
public class ActivityEvaluateBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds = null;
    static {
        includes = new ViewDataBinding.IncludedLayouts(2);
        includes.setIncludes(0,
            new String[]{"view_header_and_contents"},
            new int[]{1},
            new int[]{R.layout.view_header_and_contents});
    }
    private final android.widget.FrameLayout rootLayout;
    public final OrderDetailBinding header;

    public ActivityEvaluateBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private ActivityEvaluateBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.header = (OrderDetailBinding) bindings[1];
        setContainedBinding(this.header);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
        executeBindingsOn(header);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return header.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // field id 0 means any change in the included binding
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
    // dirty flag
    private long dirtyFlags = -1L;

}
