package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

import jp.lanrador.telvenex.util.ArcView;

/**
 * Typed access to the order scan screen. The scan fragments name some views twice: laterText is
 * afterAnimeButton, gapWarningText is alertText, and the two fading stages are the guide image
 * with the put-device text and the NG guide image with the warning text.
 */
public abstract class ScanPaymentBinding extends ViewDataBinding {
    public final TextView countText;
    public final View indicatorLayout;
    public final TextView afterAnimeButton;
    public final TextView laterText;
    public final TextView orderStatusText;
    public final ImageView pMarkImage;
    public final ImageView guideImage;
    public final ImageView firstStageView;
    public final ImageView guideNgImage;
    public final ImageView secondStageView;
    public final TextView putDeviceText;
    public final TextView firstStageSubView;
    public final ArcView scanIndicatorBgView;
    public final ArcView scanIndicatorView;
    public final TextView shopNameText;
    public final TextView warningText;
    public final TextView secondStageSubView;
    public final TextView alertText;
    public final TextView gapWarningText;

    protected ScanPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView countText
        , View indicatorLayout
        , TextView afterAnimeButton
        , TextView orderStatusText
        , ImageView pMarkImage
        , ImageView guideImage
        , ImageView guideNgImage
        , TextView putDeviceText
        , ArcView scanIndicatorBgView
        , ArcView scanIndicatorView
        , TextView shopNameText
        , TextView warningText
        , TextView alertText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countText = countText;
        this.indicatorLayout = indicatorLayout;
        this.afterAnimeButton = afterAnimeButton;
        this.laterText = afterAnimeButton;
        this.orderStatusText = orderStatusText;
        this.pMarkImage = pMarkImage;
        this.guideImage = guideImage;
        this.firstStageView = guideImage;
        this.guideNgImage = guideNgImage;
        this.secondStageView = guideNgImage;
        this.putDeviceText = putDeviceText;
        this.firstStageSubView = putDeviceText;
        this.scanIndicatorBgView = scanIndicatorBgView;
        this.scanIndicatorView = scanIndicatorView;
        this.shopNameText = shopNameText;
        this.warningText = warningText;
        this.secondStageSubView = warningText;
        this.alertText = alertText;
        this.gapWarningText = alertText;
    }

    public static ScanPaymentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ScanPaymentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ((ScanPaymentBinding)inflateInternal(inflater, R.layout.fragment_order_scan, root, attachToRoot, bindingComponent));
    }
}
