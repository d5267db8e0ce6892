/*
 * Gives typed, final access to the four views of the order detail screen: a fragment container,
 * the constraint-layout root, a toolbar row and a shadow view. A subclass looks the views up and
 * must pass them in this constructor's parameter order.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class OrderDetailBinding extends ViewDataBinding {
    public final FragmentContainerView orderDetailFragment;
    public final ConstraintLayout rootLayout;
    public final LinearLayout orderDetailToolbar;
    public final View shadowView;

    protected OrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FragmentContainerView orderDetailFragment
        , ConstraintLayout rootLayout
        , LinearLayout orderDetailToolbar
        , View shadowView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.orderDetailFragment = orderDetailFragment;
        this.rootLayout = rootLayout;
        this.orderDetailToolbar = orderDetailToolbar;
        this.shadowView = shadowView;
    }

}
