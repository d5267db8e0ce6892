package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public abstract class FragmentDrawerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout headerContainer;

  /**
   * Typed as a full binding for an included row rather than a view, so the row's own views are
   * reached through this object's fields.
   */
  @NonNull
  public final DrawerMenuBinding itemHeader;

  /**
   * Binding of the included version row, whose views are listed in DrawerItemVersionBinding.
   */
  @NonNull
  public final DrawerItemVersionBinding versionItem;

  @NonNull
  public final LinearLayout bottomArea;

  @NonNull
  public final TextView buildText;

  @NonNull
  public final TextView copyrightText;

  @NonNull
  public final DrawerMenuBinding itemOne;

  @NonNull
  public final DrawerMenuBinding itemTwo;

  @NonNull
  public final DrawerMenuBinding itemThree;

  @NonNull
  public final DrawerMenuBinding itemFour;

  /**
   * Which rows sit inside each container is decided by the concrete binding's include tables, not
   * by the field names here; for example itemHeader is placed inside aboutContainer.
   */
  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final DrawerMenuBinding itemFive;

  @NonNull
  public final DrawerMenuBinding itemSix;

  @NonNull
  public final DrawerMenuBinding itemSeven;

  @NonNull
  public final DrawerMenuBinding itemEight;

  @NonNull
  public final DrawerMenuBinding itemNine;

  @NonNull
  public final DrawerMenuBinding itemTen;

  @NonNull
  public final DrawerMenuBinding itemEleven;

  @NonNull
  public final LinearLayout aboutContainer;

  @NonNull
  public final DrawerMenuBinding itemTwelve;

  @NonNull
  public final DrawerMenuBinding itemThirteen;

  @NonNull
  public final DrawerMenuBinding itemFourteen;

  @NonNull
  public final TextView aboutAppTitleText;

  @NonNull
  public final TextView informationTitleText;

  @NonNull
  public final TextView settingsTitleText;

  /**
   * Arguments arrive in this fixed order, and the concrete binding picks each one from its
   * bindings array by slot, so a swap in either place puts a view into the wrong field.
   */
  protected FragmentDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headerContainer, DrawerMenuBinding itemHeader,
      DrawerItemVersionBinding versionItem, LinearLayout bottomArea, TextView buildText,
      TextView copyrightText, DrawerMenuBinding itemOne, DrawerMenuBinding itemTwo,
      DrawerMenuBinding itemThree, DrawerMenuBinding itemFour, LinearLayout settingsContainer,
      DrawerMenuBinding itemFive, DrawerMenuBinding itemSix, DrawerMenuBinding itemSeven,
      DrawerMenuBinding itemEight, DrawerMenuBinding itemNine, DrawerMenuBinding itemTen,
      DrawerMenuBinding itemEleven, LinearLayout aboutContainer, DrawerMenuBinding itemTwelve,
      DrawerMenuBinding itemThirteen, DrawerMenuBinding itemFourteen, TextView aboutAppTitleText,
      TextView informationTitleText, TextView settingsTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerContainer = headerContainer;
    this.itemHeader = itemHeader;
    this.versionItem = versionItem;
    this.bottomArea = bottomArea;
    this.buildText = buildText;
    this.copyrightText = copyrightText;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.itemFour = itemFour;
    this.settingsContainer = settingsContainer;
    this.itemFive = itemFive;
    this.itemSix = itemSix;
    this.itemSeven = itemSeven;
    this.itemEight = itemEight;
    this.itemNine = itemNine;
    this.itemTen = itemTen;
    this.itemEleven = itemEleven;
    this.aboutContainer = aboutContainer;
    this.itemTwelve = itemTwelve;
    this.itemThirteen = itemThirteen;
    this.itemFourteen = itemFourteen;
    this.aboutAppTitleText = aboutAppTitleText;
    this.informationTitleText = informationTitleText;
    this.settingsTitleText = settingsTitleText;
  }

  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app-wide default binding component, which is null unless one has been set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_drawer and returns the binding created for it;
    // with attachToParent true the root is added to parent.
    return ViewDataBinding.<FragmentDrawerBinding>inflateInternal(inflater, R.layout.fragment_drawer, parent, attachToParent, component);
  }
}
