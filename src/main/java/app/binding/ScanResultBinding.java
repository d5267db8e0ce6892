/*
 * Holds references to the scan result screen's views: nine text views, three image views, a plain
 * view and two ArcView indicators. A subclass locates these thirteen views and passes them through
 * the protected constructor. Callers read the public final fields. No inflate helper is declared
 * here.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.lanrador.telvenex.util.ArcView;

public abstract class ScanResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView countText;

  @NonNull
  public final View indicatorBgView;

  @NonNull
  public final TextView laterText;

  @NonNull
  public final TextView nowLoadingText;

  @NonNull
  public final ImageView paidMarkIcon;

  @NonNull
  public final ImageView paidImgGuide;

  @NonNull
  public final ImageView paidImgGuideNg;

  @NonNull
  public final TextView putInfoText;

  @NonNull
  public final ArcView scanIndicatorBgView;

  @NonNull
  public final ArcView scanIndicatorView;

  @NonNull
  public final TextView shopNameText;

  @NonNull
  public final TextView situationInfoText;

  @NonNull
  public final TextView situationSearchText;

  /**
   * Takes the thirteen views in alphabetical field order; eight parameters are TextViews, so only
   * position tells them apart.
   */
  protected ScanResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView countText, View indicatorBgView, TextView laterText, TextView nowLoadingText,
      ImageView paidMarkIcon, ImageView paidImgGuide, ImageView paidImgGuideNg,
      TextView putInfoText, ArcView scanIndicatorBgView, ArcView scanIndicatorView,
      TextView shopNameText, TextView situationInfoText, TextView situationSearchText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countText = countText;
    this.indicatorBgView = indicatorBgView;
    this.laterText = laterText;
    this.nowLoadingText = nowLoadingText;
    this.paidMarkIcon = paidMarkIcon;
    this.paidImgGuide = paidImgGuide;
    this.paidImgGuideNg = paidImgGuideNg;
    this.putInfoText = putInfoText;
    this.scanIndicatorBgView = scanIndicatorBgView;
    this.scanIndicatorView = scanIndicatorView;
    this.shopNameText = shopNameText;
    this.situationInfoText = situationInfoText;
    this.situationSearchText = situationSearchText;
  }
}
