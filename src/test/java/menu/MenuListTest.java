package menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.core.LiveUrls.PageType;
import app.dialog2.AppPreferences;
import com.telvenex.app.R;
import jp.lanrador.telvenex.ui.callbell.CallBellActivity;
import jp.lanrador.telvenex.ui.menulist.MenuListActivity;
import jp.lanrador.telvenex.ui.shopdetail.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import stub.StartApp;
import stub.StubServer;

public class MenuListTest extends MenuTestBase {

    @Test
    public void menuPageUrlThenShopSettingOrderDetailAndCountsAfterFirstPage() throws Exception {
        AppPreferences.storeSessionToken(app, "tok1");
        AppPreferences.parseSplashHookParams(app, "vw=360&vh=640");
        menu.aiShops.add("1001");
        menu.orderStatus.put("1001", "1");
        server.addToCart("1001", "11", "Draft beer", 500, 1);
        MenuListActivity activity = openMenu("1001");
        assertEquals(PageType.MENU_LIST.getFullUrl(app) + "?inid=tok1&vw=360&vh=640&sno=1001&mode=food&adm_force=1&serial=S9",
                shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_shop_status_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.to_ticket_image).getVisibility());
        assertEquals("1", ((TextView) activity.findViewById(R.id.top_header_badge_icon)).getText().toString());
    }

    @Test
    public void shopWithoutAiOrderAndNoOrderKeepsVoiceButtonsAndBarHidden() throws Exception {
        MenuListActivity activity = openMenu("1002");
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.order_shop_status_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.top_header_badge_icon_bg).getVisibility());
    }

    @Test
    public void pageLinksOpenNativeScreensAndOtherApps() throws Exception {
        MenuListActivity activity = openMenu("1002");
        ShadowActivity shadow = shadowOf(activity);
        WebView web = webView(activity);
        String bell = PageType.CALL_BELL.getFullUrl(app) + "?sno=1002";
        assertTrue(navigate(web, bell));
        Intent started = shadow.getNextStartedActivity();
        assertEquals(CallBellActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(bell, started.getStringExtra("webview_url"));
        assertTrue(navigate(web, bell)); // a second link is swallowed until the list shows again
        assertNull(shadow.getNextStartedActivity());

        controller.pause().resume();
        assertTrue(navigate(web, PageType.SHOP_DETAIL.getFullUrl(app) + "?sno=1002"));
        started = shadow.getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1002", started.getStringExtra("sno"));

        assertTrue(navigate(web, "webto:https://example.org/a"));
        assertEquals("https://example.org/a", shadow.getNextStartedActivity().getDataString());
        assertTrue(navigate(web, "external:https://example.org/b"));
        assertEquals("https://example.org/b", shadow.getNextStartedActivity().getDataString());
        assertTrue(navigate(web, "tel:0312345678"));
        assertEquals("tel:0312345678", shadow.getNextStartedActivity().getDataString());
        assertTrue(navigate(web, "telvenex://menu?sno=1"));
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
        assertTrue(navigate(web, app.getString(R.string.hook_loading_dialog_close_https)));
        assertNull(shadow.getNextStartedActivity());
        assertFalse(navigate(web, PageType.MENU_LIST.getFullUrl(app) + "?sno=1002&mode=drink"));
    }

    @Test
    public void reorderPutsAnOrderedMenuBackIntoTheCartThenOpensPayment() throws Exception {
        StubServer.Order order = server.addToCart("1001", "11", "Draft beer", 500, 1);
        order.placed = true;
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        MenuListActivity activity = openMenu("1001");
        View reorder = activity.findViewById(R.id.reorder_btn);
        assertEquals(View.VISIBLE, reorder.getVisibility());
        reorder.performClick();
        StartApp.settle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReOrderListDialog")).getDialog();
        findButton(dialog.getWindow().getDecorView(), "Draft beer").performClick();
        StartApp.settle();

        assertEquals("11", server.cart(server.shops.get("1001")).menus.get(0).menuNo);
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("jp.lanrador.telvenex.ui.onlinepay.OnlinePaySelectionActivity", pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("is_repeat", false));
        assertEquals("1001", pay.getStringExtra("sno"));

        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, new Intent());
        StartApp.settle();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("jp.lanrador.telvenex.ui.orderScan.OrderScanActivity", scan.getComponent().getClassName());
        assertEquals("1001", scan.getStringExtra("sno"));
    }

    @Test
    public void autoCancelPaysBackOnceThenReportsItAlreadyDone() throws Exception {
        StubServer.Order order = server.addToCart("1002", "11", "Draft beer", 500, 1);
        order.placed = true;
        MenuListActivity activity = openMenu("1002");
        Bundle cancel = new Bundle();
        cancel.putInt("dialogId", R.id.dialog_cannot_order_error_auto_cancel);
        cancel.putString("sno", "1002");
        cancel.putString("ono", order.orderNo);
        activity.onDialogResult(cancel);
        StartApp.settle();
        assertFalse(server.orders.contains(order));
        activity.onDialogResult(cancel);
        StartApp.settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TicketRepaymentAlreadyDialog"));
    }

    static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
