package menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import app.core.LiveUrls.PageType;
import app.dialog2.AppPreferences;
import beacon.util.DistanceLevel;
import beacon.util.LanraDor;
import com.telvenex.app.R;
import jp.lanrador.telvenex.ui.callbell.CallBellActivity;
import jp.lanrador.telvenex.ui.callbell.CallBellFragment;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stub.StartApp;

public class CallBellTest extends MenuTestBase {
    private String page;

    /** As the menu page's call bell link starts it. */
    private CallBellActivity open() throws Exception {
        page = PageType.CALL_BELL.getFullUrl(app) + "?sno=1001";
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN);
        Intent intent = new Intent(app, CallBellActivity.class).putExtra("webview_url", page).putExtra("pageinfo", PageType.CALL_BELL);
        CallBellActivity activity = Robolectric.buildActivity(CallBellActivity.class, intent).setup().get();
        StartApp.settle();
        return activity;
    }

    private String bellHook() {
        return app.getString(R.string.hook_call_bell) + "?shop_name=" + Base64.encodeToString("Shop A".getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void withoutPaperBeaconsTheBellTapCallsAtOnce() throws Exception {
        AppPreferences.setNoPaperBeacon(app, 1);
        CallBellActivity activity = open();
        WebView web = webView(activity);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        finish(web, page);
        assertEquals("javascript:callbell_on();", shadowOf(web).getLastLoadedUrl());
        assertTrue(navigate(web, bellHook()));
        assertEquals("javascript:callbell_call(\"\");", shadowOf(web).getLastLoadedUrl());
        web.loadUrl("x");
        assertTrue(navigate(web, bellHook())); // blocked while the call runs
        assertEquals("x", shadowOf(web).getLastLoadedUrl());
        assertTrue(navigate(web, app.getString(R.string.hook_dialog_no_pb) + "?shop_name=U2hvcCBB"));
        assertEquals("javascript:callbell_off();", shadowOf(web).getLastLoadedUrl());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PutPhoneDialog"));
        assertTrue(navigate(web, bellHook()));
        assertEquals("javascript:callbell_call(\"\");", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tapThenPaperBeaconSendsTheBeaconSerialToThePage() throws Exception {
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        CallBellActivity activity = open();
        WebView web = webView(activity);
        assertTrue(navigate(web, bellHook()));
        FragmentManager fm = activity.getSupportFragmentManager();
        assertNotNull(fm.findFragmentByTag("Lanrador_Waiting"));
        Method paper = LanraDor.class.getDeclaredMethod("fromParts", String.class, String.class, String.class, int.class, DistanceLevel.class, Map.class);
        paper.setAccessible(true);
        CallBellFragment bell = (CallBellFragment) fm.findFragmentById(R.id.main_fragment);
        bell.onLanraDor((LanraDor) paper.invoke(null, "501", "1", "P", 0, DistanceLevel.TGCDistanceLevelUnknown,
                Collections.singletonMap("serial_id", "AB-1 x")));
        StartApp.settle();
        assertEquals("javascript:callbell_call(\"AB-1\\u0020x\");", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void threeTapsWithoutBeaconOfferTheBluetoothReboot() throws Exception {
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        CallBellActivity activity = open();
        for (int i = 0; i < 3; i++) {
            assertTrue(navigate(webView(activity), bellHook()));
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        }
        Bundle putPhone = new Bundle();
        putPhone.putInt("dialogId", R.id.dialog_put_phone);
        activity.onDialogResult(putPhone);
        StartApp.settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("BluetoothRebootDialog"));
    }
}
