package orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.telvenex.app.R;

import app.base.BaseActivity;
import app.dialog2.AppPreferences;
import jp.lanrador.telvenex.ui.creditLine.CreditLineActivity;
import jp.lanrador.telvenex.ui.menudetail.MenuDetailActivity;
import jp.lanrador.telvenex.ui.onlinepay.OnlinePaySelectionActivity;
import jp.lanrador.telvenex.ui.orderhistorydetail.OrderHistoryDetailActivity;
import jp.lanrador.telvenex.ui.orderhistorylist.OrderHistoryListActivity;
import jp.lanrador.telvenex.ui.orderScan.OrderScanActivity;
import jp.lanrador.telvenex.ui.orderlist.OrderListActivity;
import jp.lanrador.telvenex.ui.paymentComplete.QrPaymentCompleteActivity;
import jp.lanrador.telvenex.ui.qrReader.QrReaderActivity;
import jp.lanrador.telvenex.ui.receptionnumberlist.ReceptionNumberListActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.OrderApi;
import stub.StartApp;
import stub.StubServer;

/** The order screens' jobs, each started as the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    private final StubServer server = new StubServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server.start();
        System.setProperty("app.server", server.baseUrl());
        AppPreferences.setUseLanguageCode(app, "en");
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("app.server");
        server.stop();
    }

    private Activity open(Class<?> type, Bundle extras) throws Exception {
        Intent intent = new Intent(app, type);
        if (extras != null) intent.putExtras(extras);
        return StartApp.launch(intent);
    }

    private StubServer.Order placed(String shopNo, String menuNo, String name, int price) {
        StubServer.Order order = server.addToCart(shopNo, menuNo, name, price, 1);
        order.placed = true;
        return order;
    }

    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) types.add(list.getAdapter().getItemViewType(i));
        return types;
    }

    /** Builds and binds the row of the given view type through the list's own adapter. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int type) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        int position = types(list).indexOf(type);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, type);
        adapter.bindViewHolder(holder, position);
        shadowOf(Looper.getMainLooper()).idle();
        return holder.itemView;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private OrderApi orderApi() {
        for (StubServer.Api api : server.apis) if (api instanceof OrderApi) return (OrderApi) api;
        throw new AssertionError();
    }

    private static void clickOrderButton(Activity a) {
        a.findViewById(R.id.order_btn_layout).findViewById(R.id.orderlist_order_logo_layout_bg).performClick();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void orderListShowsTheCartTabThenThePlacedOrders() throws Exception {
        placed("1002", "20", "Ramen", 800);
        server.addToCart("1001", "10", "Gyoza", 400, 2);
        Activity a = open(OrderListActivity.class, null);
        assertEquals(0, ((ViewPager2) a.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView pre = a.findViewById(R.id.pre_order_recycler_view);
        List<Integer> preTypes = types(pre);
        assertTrue(preTypes.toString(), preTypes.containsAll(Arrays.asList(0, 1, 4, 6)));
        assertTrue(texts(row(pre, 1)).contains("Gyoza"));

        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        StartApp.settle();
        RecyclerView now = a.findViewById(R.id.now_order_recycler_view);
        assertTrue(types(now).toString(), types(now).containsAll(Arrays.asList(1, 2, 3, 6, 8)));
        assertTrue(texts(row(now, 3)).contains("Ramen"));
        assertTrue(texts(row(now, 8)), texts(row(now, 8)).contains("800"));
    }

    @Test
    public void theCreditLineRowOpensItsScreenAndAChangeReloadsTheCart() throws Exception {
        server.addToCart("1002", "20", "Ramen", 800, 1);
        orderApi().creditLines.put("1002", 500);
        FragmentActivity a = (FragmentActivity) open(OrderListActivity.class, null);
        View total = row(a.findViewById(R.id.pre_order_recycler_view), 6);
        assertTrue(texts(total), texts(total).contains("Over the credit line"));
        total.findViewById(R.id.credit_line_button_area).performClick();
        Intent credit = next();
        assertEquals(CreditLineActivity.class.getName(), credit.getComponent().getClassName());
        assertEquals("1002", credit.getStringExtra("sno"));

        orderApi().creditLines.put("1002", 1000);
        shadowOf(a).receiveResult(credit, Activity.RESULT_OK, new Intent());
        StartApp.settle();
        total = row(a.findViewById(R.id.pre_order_recycler_view), 6);
        assertTrue(texts(total), texts(total).contains("1000") && !texts(total).contains("Over"));
    }

    @Test
    public void aTicketShopsPlacedOrderShowsTheTicketBar() throws Exception {
        placed("1002", "20", "Ramen", 800);
        orderApi().plans.put("1002", "PT");
        Activity a = open(OrderListActivity.class, null);
        assertEquals(1, ((ViewPager2) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.to_ticket_image).getVisibility());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void deletingTheOrderEmptiesTheCart() throws Exception {
        server.addToCart("1001", "10", "Gyoza", 400, 2);
        OrderListActivity a = (OrderListActivity) open(OrderListActivity.class, null);
        assertTrue(types(a.findViewById(R.id.pre_order_recycler_view)).contains(1));
        Bundle args = new Bundle();
        args.putInt("dialogId", R.id.dialog_delete_order);
        a.onDialogResult(args);
        StartApp.settle();
        assertTrue(server.orders.isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.preorder_no_order).getVisibility());
    }

    @Test
    public void orderButtonScansByTheShopsBeaconTypeAndHandlesTheResult() throws Exception {
        server.addToCart("1001", "10", "Gyoza", 400, 2);
        orderApi().beacons.put("1001", "8");
        AppPreferences.setTtoModeFlag(app, "1");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA",
                "android.permission.BLUETOOTH_SCAN");
        FragmentActivity a = (FragmentActivity) open(OrderListActivity.class, null);
        clickOrderButton(a);
        StartApp.settle();
        Intent scan = next();
        assertEquals(QrReaderActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("1001", scan.getStringExtra("sno"));

        Intent result = new Intent().putExtra("order_scan_result_kind", 2).putExtra("dialog_error_message", "closed");
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, result);
        StartApp.settle();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("ScanResultDialog"));
    }

    @Test
    public void orderButtonOfAPayFirstShopGoesToOnlinePayment() throws Exception {
        server.addToCart("1002", "20", "Ramen", 800, 1);
        orderApi().plans.put("1002", "PT");
        Activity a = open(OrderListActivity.class, null);
        clickOrderButton(a);
        StartApp.settle();
        Intent pay = next();
        assertEquals(OnlinePaySelectionActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1002", pay.getStringExtra("sno"));
        assertEquals("PT", pay.getStringExtra("shop_plan_id"));
    }

    @Test
    public void withPushOffTheOrderButtonAsksForItThenGoesOnToPayment() throws Exception {
        server.addToCart("1002", "20", "Ramen", 800, 1);
        orderApi().plans.put("1002", "PT");
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        FragmentActivity a = (FragmentActivity) open(OrderListActivity.class, null);
        clickOrderButton(a);
        StartApp.settle();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("PushPermissionDialog"));
        assertEquals(null, next());

        Bundle args = new Bundle();
        args.putInt("dialogId", R.id.dialog_description_permission_push_notification);
        ((OrderListActivity) a).onDialogResult(args);
        StartApp.settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        StartApp.settle();
        assertEquals(OnlinePaySelectionActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aScanThatPlacedTheOrderShowsTheOrderedTabAndReportsAReload() throws Exception {
        server.addToCart("1001", "10", "Gyoza", 400, 2);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_SCAN");
        OrderListActivity a = (OrderListActivity) open(OrderListActivity.class, null);
        Bundle args = new Bundle();
        args.putInt("int_order_beacon_type", 1);
        assertTrue(a.launchOrderScreen(args));
        Intent scan = next();
        assertEquals(OrderScanActivity.class.getName(), scan.getComponent().getClassName());

        server.cart(server.shops.get("1001")).placed = true;
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("order_scan_result_kind", 0).putExtra("payment_skip", true));
        StartApp.settle();
        a.finish();
        assertEquals(3, shadowOf(a).getResultCode());
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("reload", 0));
    }

    @Test
    public void screensWithNothingToListSayTheyAreEmpty() throws Exception {
        Activity history = open(OrderHistoryListActivity.class, null);
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_history_label).getVisibility());
        Activity bell = open(ReceptionNumberListActivity.class, null);
        assertEquals(View.VISIBLE, bell.findViewById(R.id.no_order_label).getVisibility());
        FragmentActivity cart = (FragmentActivity) open(OrderListActivity.class, null);
        clickOrderButton(cart);
        StartApp.settle();
        assertNotNull(cart.getSupportFragmentManager().findFragmentByTag("EmptyCartDialog"));
    }

    @Test
    public void loadingDialogsAreGoneOnceTheAnswersAreIn() throws Exception {
        placed("1002", "20", "Ramen", 800);
        server.addToCart("1001", "10", "Gyoza", 400, 1);
        for (Class<? extends FragmentActivity> type : Arrays.asList(
                OrderHistoryListActivity.class, ReceptionNumberListActivity.class, OrderListActivity.class)) {
            FragmentActivity a = Robolectric.buildActivity(type).setup().get();
            Thread.sleep(300); // the answers come in before the main looper has added the dialog
            StartApp.settle();
            assertNull(type.getName(), a.getSupportFragmentManager().findFragmentByTag("ApiClient.LoadingDialog"));
        }
        synchronized (server) { // holds the answer back until the screen is gone
            ActivityController<OrderHistoryListActivity> gone = Robolectric.buildActivity(OrderHistoryListActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            gone.destroy();
        }
        StartApp.settle();
    }

    @Test
    public void aReceiptOfAnotherShopIsNotOffered() throws Exception {
        StubServer.Order order = placed("1002", "20", "Ramen", 800);
        Bundle extras = new Bundle();
        extras.putString("historyId", order.orderNo);
        BaseActivity a = (BaseActivity) open(OrderHistoryDetailActivity.class, extras);
        Bundle receipt = new Bundle();
        receipt.putString("sno", "1001");
        receipt.putString("ono", order.orderNo);
        a.startPdfDownload(receipt);
        while (!server.requests.toString().contains("order_pdf")) StartApp.settle();
        StartApp.settle();
        assertEquals(null, next());
    }

    @Test
    public void historyListPagesByDateAndARowOpensItsDetail() throws Exception {
        for (int i = 0; i < 12; i++) placed("1001", "1" + i, "Menu " + i, 100 + i);
        Activity a = open(OrderHistoryListActivity.class, null);
        RecyclerView list = a.findViewById(R.id.paid_history_list);
        assertEquals(10, list.getAdapter().getItemCount());
        List<Integer> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.addAll(Arrays.asList(positionStart, itemCount));
            }
        });
        list.scrollBy(0, 100000);
        StartApp.settle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList(10, 2), inserted);

        row(list, 0).findViewById(R.id.detail_text).performClick();
        Intent detail = next();
        assertEquals(OrderHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.orders.get(0).orderNo, detail.getStringExtra("historyId"));
    }

    @Test
    public void historyListIsBuiltAgainWhenItsScreenIsRecreated() throws Exception {
        for (int i = 0; i < 12; i++) placed("1001", "1" + i, "Menu " + i, 100 + i);
        ActivityController<OrderHistoryListActivity> controller = Robolectric.buildActivity(OrderHistoryListActivity.class).setup();
        StartApp.settle();
        controller.recreate();
        StartApp.settle();
        RecyclerView list = controller.get().findViewById(R.id.paid_history_list);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void historyDetailListsTheOrderAndItsMenuOpensMenuDetail() throws Exception {
        server.addToCart("1002", "20", "Ramen", 800, 1);
        StubServer.Order order = placed("1002", "21", "Rice", 200);
        Bundle extras = new Bundle();
        extras.putString("historyId", order.orderNo);
        Activity a = open(OrderHistoryDetailActivity.class, extras);
        RecyclerView list = a.findViewById(R.id.order_list);
        List<Integer> types = types(list);
        assertTrue(types.toString(), types.contains(0) && types.contains(3) && types.contains(8) && types.contains(14));
        assertTrue(texts(row(list, 8)), texts(row(list, 8)).contains("1000"));

        row(list, 3).performClick();
        StartApp.settle();
        Intent menu = next();
        assertEquals(MenuDetailActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("20", menu.getStringExtra("mno"));
    }

    @Test
    public void receiptRowDownloadsThePdfAndOffersIt() throws Exception {
        StubServer.Order order = placed("1002", "20", "Ramen", 800);
        Bundle extras = new Bundle();
        extras.putString("historyId", order.orderNo);
        Activity a = open(OrderHistoryDetailActivity.class, extras);
        RecyclerView list = a.findViewById(R.id.order_list);
        ((ViewGroup) row(list, 14)).getChildAt(0).performClick();
        Intent chooser = null;
        for (int i = 0; i < 40 && chooser == null; i++) {
            StartApp.settle();
            chooser = next();
        }
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File file = new File(app.getFilesDir(), "pdf/" + uri.getLastPathSegment());
        String pdf = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("Total 800"));
    }

    @Test
    public void receptionNumbersListTheOrdersInProgress() throws Exception {
        StubServer.Order order = placed("1003", "30", "Soba", 700);
        ActivityController<ReceptionNumberListActivity> screen =
                Robolectric.buildActivity(ReceptionNumberListActivity.class).setup();
        StartApp.settle();
        Activity a = screen.get();
        ListView list = a.findViewById(R.id.reception_number_listview);
        assertEquals(1, list.getAdapter().getCount());
        screen.pause();
        placed("1001", "10", "Gyoza", 400);
        screen.resume();
        StartApp.settle();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row), texts(row).contains(order.orderNo.substring(2)));
        list.performItemClick(row, 0, 0);
        assertEquals(order.orderNo, next().getStringExtra("historyId"));
    }

    @Test
    public void qrPaymentCompleteListsTheOrderHistory() throws Exception {
        StubServer.Order order = placed("1001", "10", "Gyoza", 400);
        Bundle extras = new Bundle();
        extras.putString("ono", order.orderNo);
        extras.putString("sno", "1001");
        FragmentActivity a = (FragmentActivity) open(QrPaymentCompleteActivity.class, extras);
        RecyclerView list = findRecycler(a.getWindow().getDecorView());
        List<Integer> types = types(list);
        assertTrue(types.toString(), types.contains(18) && types.contains(3));
    }

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
