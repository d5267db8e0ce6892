/*
 * Holds the five views of the main frame screen as public final fields, so callers reach the
 * toolbar, both frames, the promo banner and the root layout without looking them up. A concrete
 * subclass finds the views and passes them in through the protected constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class MainFrameBinding extends ViewDataBinding {
    public final LinearLayout mainFragment;
    public final LinearLayout mainFrame;
    public final ImageView promoBanner;
    public final RelativeLayout rootLayout;
    public final LinearLayout toolBar;

    protected MainFrameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout mainFragment
        , LinearLayout mainFrame
        , ImageView promoBanner
        , RelativeLayout rootLayout
        , LinearLayout toolBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainFragment = mainFragment;
        this.mainFrame = mainFrame;
        this.promoBanner = promoBanner;
        this.rootLayout = rootLayout;
        this.toolBar = toolBar;
    }

}
