/*
 * Offers typed, final fields for a detail screen's fragment container, constraint-layout root,
 * toolbar row and shadow view. It has the same shape as OrderDetailBinding but its own field
 * names, and a subclass must supply the views in the constructor's order.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class OrderDetailFragmentBinding extends ViewDataBinding {
    public final FragmentContainerView detailFragment;
    public final ConstraintLayout rootLayout;
    public final LinearLayout toolbarLayout;
    public final View shadowView;

    protected OrderDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FragmentContainerView detailFragment
        , ConstraintLayout rootLayout
        , LinearLayout toolbarLayout
        , View shadowView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailFragment = detailFragment;
        this.rootLayout = rootLayout;
        this.toolbarLayout = toolbarLayout;
        this.shadowView = shadowView;
    }

}
