package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class WebviewToolbarBinding extends ViewDataBinding {
    public final LinearLayout mainFragment;
    public final View shadow;
    public final LinearLayout toolBar;
    public final TextView webviewBack;
    public final RelativeLayout webviewBottomMenu;
    public final TextView webviewGoNext;
    public final View webviewMenuBorder;
    public final TextView webviewRefresh;

    protected WebviewToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout mainFragment
        , View shadow
        , LinearLayout toolBar
        , TextView webviewBack
        , RelativeLayout webviewBottomMenu
        , TextView webviewGoNext
        , View webviewMenuBorder
        , TextView webviewRefresh
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainFragment = mainFragment;
        this.shadow = shadow;
        this.toolBar = toolBar;
        this.webviewBack = webviewBack;
        this.webviewBottomMenu = webviewBottomMenu;
        this.webviewGoNext = webviewGoNext;
        this.webviewMenuBorder = webviewMenuBorder;
        this.webviewRefresh = webviewRefresh;
    }

}
