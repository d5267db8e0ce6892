/*
 * Holds typed references to the five views of the drawer_item_version layout: a RelativeLayout
 * root, a plain View and three TextViews. A subclass finds the views and passes them to the
 * constructor, which stores them in public final fields for callers to read.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DrawerItemVersionBinding extends ViewDataBinding {
  @NonNull
  public final View menuText;

  @NonNull
  public final RelativeLayout drawerRoot;

  @NonNull
  public final TextView versionCodeText;

  @NonNull
  public final TextView lanradorVersionText;

  @NonNull
  public final TextView icon;

  /**
   * _localFieldCount tells the base class how many observable slots to track for this binding.
   */
  protected DrawerItemVersionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View menuText, RelativeLayout drawerRoot, TextView versionCodeText,
      TextView lanradorVersionText, TextView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuText = menuText;
    this.drawerRoot = drawerRoot;
    this.versionCodeText = versionCodeText;
    this.lanradorVersionText = lanradorVersionText;
    this.icon = icon;
  }
}
