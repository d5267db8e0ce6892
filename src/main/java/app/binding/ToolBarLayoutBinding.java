/*
 * Holds references to the toolbar layout's three views: a FrameLayout container, a shadow view and
 * a LinearLayout toolbar. These are set once by a subclass.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ToolBarLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final View shadowView;

  @NonNull
  public final LinearLayout toolBarLayout;

  /**
   * Only assigns the views; nothing is looked up here.
   */
  protected ToolBarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout containerLayout, View shadowView, LinearLayout toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.shadowView = shadowView;
    this.toolBarLayout = toolBarLayout;
  }
}
