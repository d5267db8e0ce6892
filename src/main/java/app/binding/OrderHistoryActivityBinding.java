package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Typed access to the tool bar and shadow of activity_prepaid_card.
 */
public abstract class OrderHistoryActivityBinding extends ViewDataBinding {
    public final View shadow;
    public final LinearLayout toolBar;

    protected OrderHistoryActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View shadow
        , LinearLayout toolBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shadow = shadow;
        this.toolBar = toolBar;
    }

}
