/*
 * A QR-reading screen built on OrderScanFragment's scan flow. It inflates the payment-scan layout,
 * stores that binding, fixes the scan type at 2, resets scan state and applies the layout, in that
 * order, before returning the root view. On each resume it hides the later-text view;
 * startScanByType does nothing and waitForRebootAndPrepareScan always answers true.
 */
package jp.lanrador.telvenex.ui.qrReader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.ScanPaymentBinding;

import jp.lanrador.telvenex.ui.orderScan.OrderScanFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QrReaderFragment2 extends OrderScanFragment {

    public static final class Factory {

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {}

        public final QrReaderFragment2 newInstance(final Bundle args) {
            QrReaderFragment2 fragment = new QrReaderFragment2();
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static final Factory factory = new Factory(null);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle args) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment hands the root back from onCreateView and the
        // container only supplies layout parameters.
        ScanPaymentBinding binding2=ScanPaymentBinding.inflate(inflater,container,false);
        Intrinsics.checkNotNullExpressionValue(binding2,"inflate(inflater,container,false)");
        setBinding(binding2);


        setScanType(2);

        resetScanState();
        applyLayout();

        // Reads back the binding stored above, so setBinding must run before this return.
        return getBinding().getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume on every resume, so the later-text stays hidden each time the
        // screen comes back.
        View view = getBinding().laterText;
        Intrinsics.checkNotNullExpressionValue(view, "binding.laterText");
        view.setVisibility(View.GONE);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCustomAttach(Activity context) {
        // A null activity gives a null context, and checkNotNull then throws instead of storing
        // null.
        Context context1 = context != null ? context.getApplicationContext() : null;
        Intrinsics.checkNotNull(context1);
        setApplicationContext(context1);
    }

    @Override
    protected void startScanByType() {
    }

    @Override
    public boolean waitForRebootAndPrepareScan() {
        return true;
    }
}
