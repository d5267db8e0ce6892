/*
 * Holds references to the drawer menu layout's views: a switch, two plain icon views, a root
 * RelativeLayout and three text views. A subclass locates the views and passes them through the
 * protected constructor. Callers then read the public fields directly.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class DrawerMenuBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat drawerSwitch;

  @NonNull
  public final View iconView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView menuText;

  @NonNull
  public final View newIconView;

  @NonNull
  public final TextView sdkVersionText;

  @NonNull
  public final TextView versionCodeText;

  /**
   * Only stores each view and passes the component, root and observed-field count up to
   * ViewDataBinding. The fields are final, so each one points at the same view for the binding's
   * whole lifetime.
   */
  protected DrawerMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat drawerSwitch, View iconView, RelativeLayout rootLayout, TextView menuText,
      View newIconView, TextView sdkVersionText, TextView versionCodeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerSwitch = drawerSwitch;
    this.iconView = iconView;
    this.rootLayout = rootLayout;
    this.menuText = menuText;
    this.newIconView = newIconView;
    this.sdkVersionText = sdkVersionText;
    this.versionCodeText = versionCodeText;
  }
}
