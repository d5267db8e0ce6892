/*
 * Gives typed access to the QR reader screen: a camera PreviewView as viewfinder, a CanvasView
 * mask, a center view, a message text, close and flash buttons, and the constraint-layout root.
 * inflate builds the binding for fragment_qr_reader and casts it to this type; the three-argument
 * overload passes DataBindingUtil's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

import jp.lanrador.telvenex.util.CanvasView;

public abstract class QrScannerBinding extends ViewDataBinding {
    public final View centerView;
    public final ImageView closeButton;
    public final ImageView flashButton;
    public final CanvasView maskView;
    public final TextView qrMessageText;
    public final ConstraintLayout rootLayout;
    public final PreviewView viewFinder;

    /**
     * A subclass supplies the seven views in this order; the root layout is sixth, not first.
     */
    protected QrScannerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View centerView
        , ImageView closeButton
        , ImageView flashButton
        , CanvasView maskView
        , TextView qrMessageText
        , ConstraintLayout rootLayout
        , PreviewView viewFinder
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.centerView = centerView;
        this.closeButton = closeButton;
        this.flashButton = flashButton;
        this.maskView = maskView;
        this.qrMessageText = qrMessageText;
        this.rootLayout = rootLayout;
        this.viewFinder = viewFinder;
    }

    public static QrScannerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static QrScannerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // With attachToRoot false, root only lends layout parameters and the caller attaches the
        // returned view.
        return ((QrScannerBinding)inflateInternal(inflater, R.layout.fragment_qr_reader, root, attachToRoot, bindingComponent));
    }
}
