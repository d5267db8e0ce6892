/*
 * Gives typed access to the PDF notice block of the order history detail screen: its
 * constraint-layout container and its notice text. inflate builds the binding for
 * view_order_history_detail_pdf_notice and casts it to this type; the first overload just supplies
 * DataBindingUtil's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvenex.app.R;

public abstract class OrderHistoryPdfNoticeBinding extends ViewDataBinding {
    public final TextView pdfNoticeText;
    public final ConstraintLayout pdfNoticeLayout;

    /**
     * The text view comes before the layout, so a subclass must pass them in that order.
     */
    protected OrderHistoryPdfNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView pdfNoticeText
        , ConstraintLayout pdfNoticeLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pdfNoticeText = pdfNoticeText;
        this.pdfNoticeLayout = pdfNoticeLayout;
    }

    public static OrderHistoryPdfNoticeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static OrderHistoryPdfNoticeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ((OrderHistoryPdfNoticeBinding)inflateInternal(inflater, R.layout.view_order_history_detail_pdf_notice, root, attachToRoot, bindingComponent));
    }
}
