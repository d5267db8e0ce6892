/*
 * Shows the order scan screen: on creation it sets the layout and entry animation and places an
 * OrderScanFragment built from the launching intent's extras, then reacts to two dialog results
 * from that flow.
 */
package jp.lanrador.telvenex.ui.orderScan;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;

import com.telvenex.app.R;

import tgc.SettingsLauncher;

import kotlin.jvm.internal.Intrinsics;

public final class OrderScanActivity extends BaseActivity {

    @Override
    protected void onCreateExtra(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_scan);
        overridePendingTransition(R.animator.feed_in, R.animator.feed_out);
        showOrderScanFragment();
    }

    @Override
    public void onDialogResult(Bundle bundle) {
        super.onDialogResult(bundle);
        // A null bundle gives a null id, and nothing happens. A gyroscope error ends the screen
        // with result -1 and the launching intent, and a location-access error opens location
        // settings instead.
        Integer dialogId = bundle != null ? Integer.valueOf(bundle.getInt("dialogId")) : null;
        if (dialogId == null || dialogId.intValue() != R.id.dialog_gyroscope_error) {
            if (dialogId != null && dialogId.intValue() == R.id.dialog_tc_error_location_access) {
                SettingsLauncher.openLocationSettings(this);
            }
        } else {
            setResult(-1, getIntent());
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public final void showOrderScanFragment() {
        Bundle extras = getIntent().getExtras();
        OrderScanFragment orderScanFragment = OrderScanFragment.Companion.newInstance(extras);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
        // Replacing rather than adding, tagged with the class name, means a second call swaps in a
        // fresh fragment instead of stacking one.
        transaction.replace(R.id.order_scan_main_fragment, orderScanFragment, orderScanFragment.getClass().getName());
        transaction.commit();
    }
}
