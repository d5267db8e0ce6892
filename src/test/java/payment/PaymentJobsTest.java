package payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.camera.core.ImageProxy;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvenex.app.R;
import com.telvenex.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import beacon.util.DistanceLevel;
import beacon.util.LanraDor;
import jp.lanrador.telvenex.ui.creditLine.CreditLineActivity;
import jp.lanrador.telvenex.ui.onlinepay.OnlinePayActivity;
import jp.lanrador.telvenex.ui.onlinepay.OnlinePaySelectionActivity;
import jp.lanrador.telvenex.ui.paymentComplete.QrPaymentCompleteActivity;
import jp.lanrador.telvenex.ui.paymentSetting.PaymentSettingActivity;
import jp.lanrador.telvenex.ui.prepaid.PrepaidCardActivity;
import jp.lanrador.telvenex.ui.prepaid.PrepaidPaymentActivity;
import jp.lanrador.telvenex.ui.qrReader.QrReaderActivity;
import jp.lanrador.telvenex.ui.qrReader.QrReaderFragment;
import jp.lanrador.telvenex.ui.qrReader.QrReaderFragment2;
import jp.lanrador.telvenex.ui.qrResult.QrResultActivity;
import jp.lanrador.telvenex.ui.subscription.SubscriptionActivity;

import app.core.LiveUrls;
import app.dialog2.AppPreferences;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import stub.MainApi;
import stub.PayApi;
import stub.ScanApi;
import stub.StartApp;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private StubServer server;
    private PayApi pay;
    private Application app;

    @Before
    public void start() throws Exception {
        server = new StubServer();
        server.start();
        pay = PayApi.of(server);
        System.setProperty("app.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setUseLanguageCode(app, "en");
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("app.server");
        server.stop();
    }

    private Activity launch(Class<? extends Activity> type, Object... extras) throws Exception {
        Bundle bundle = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) bundle.putInt((String) extras[i], (Integer) v);
            else if (v instanceof Boolean) bundle.putBoolean((String) extras[i], (Boolean) v);
            else if (v instanceof LiveUrls.PageType) bundle.putSerializable((String) extras[i], (LiveUrls.PageType) v);
            else if (v instanceof ArrayList) bundle.putStringArrayList((String) extras[i], (ArrayList<String>) v);
            else bundle.putString((String) extras[i], (String) v);
        }
        return StartApp.launch(new Intent(app, type).putExtras(bundle));
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String page(Activity activity) {
        return shadowOf(webView(activity.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /** The page navigates to url; true when the app catches it as a hook. */
    @SuppressWarnings("deprecation")
    private static boolean navigate(Activity activity, String url) throws Exception {
        WebView web = webView(activity.getWindow().getDecorView());
        boolean caught = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        StartApp.settle();
        return caught;
    }

    private static void await(Activity activity) throws Exception {
        until(activity::isFinishing);
    }

    /** Lets the app's background work run until done holds (or 100 rounds passed). */
    private static void until(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) StartApp.settle();
    }

    /** How many requests the stand-in got to the endpoint name with all the given query parts. */
    private int requests(String name, String... parts) {
        int n = 0;
        for (int i = 0; i < server.requests.size(); i++) {
            String path = server.requests.get(i).getPath();
            boolean all = path.contains("/" + name + "?");
            for (String part : parts) all &= path.contains(part);
            if (all) n++;
        }
        return n;
    }

    // --- Online payment selection -------------------------------------------------------------

    @Test
    public void selectionShowsPageAndBannerAndOpensChosenMethod() throws Exception {
        for (StubServer.Api api : server.apis) {
            if (!(api instanceof MainApi)) continue;
            ((MainApi) api).promoId = "p1";
            ((MainApi) api).bannerPhoto = server.baseUrl() + "/img/banner.php?id=1";
            ((MainApi) api).bannerUrl = "https://promo.example/sale";
        }
        Activity a = launch(OnlinePaySelectionActivity.class, "sno", "1001", "ono", "2001");
        assertTrue(page(a), page(a).contains("payment_select.php") && page(a).contains("sno=1001"));
        View banner = a.findViewById(R.id.promo_banner);
        until(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals("https://promo.example/sale", shadowOf(a).getNextStartedActivity().getDataString());

        assertTrue(navigate(a, "https://payment-selected.hook.example/?method=card&method_id=3&method_type=1&method_name=Card"));
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(OnlinePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("online_payment_paymode"));
        assertEquals("2001", next.getStringExtra("ono"));
    }

    @Test
    public void directMethodOrdersAndReturnsKind100() throws Exception {
        Activity a = launch(OnlinePaySelectionActivity.class, "sno", "1001");
        navigate(a, "https://payment-selected.hook.example/?method_id=7&method_type=2");
        await(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(100, shadowOf(a).getResultIntent().getIntExtra("payed_result_kind", 0));
        assertEquals(1, requests("order.php", "pay=7"));
    }

    @Test
    public void repeatPaymentOpensConfirmPage() throws Exception {
        Activity a = launch(OnlinePaySelectionActivity.class, "sno", "1001", "ono", "2001", "is_repeat", true);
        assertTrue(page(a), page(a).contains("payment_confirm.php"));
    }

    @Test
    public void selectionBackFromOutsidePageReturnsKind101() throws Exception {
        Activity a = launch(OnlinePaySelectionActivity.class, "sno", "1001");
        WebView web = webView(a.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().onPageStarted(web, page(a), null);
        a.onBackPressed();
        assertNull(shadowOf(a).getResultIntent());

        Activity b = launch(OnlinePaySelectionActivity.class, "sno", "1001");
        web = webView(b.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://card-brand.example/3ds", null);
        b.onBackPressed();
        assertEquals(101, shadowOf(b).getResultIntent().getIntExtra("payed_result_kind", 0));
        assertEquals("1001", shadowOf(b).getResultIntent().getStringExtra("sno"));
    }

    // --- Online payment ----------------------------------------------------------------------

    private Activity onlinePay() throws Exception {
        return launch(OnlinePayActivity.class, "pageinfo", LiveUrls.PageType.ONLINE_PAYMENT, "sno", "1001",
                "ono", "2001", "online_payment_paymode", "3", "hook_params", "method=card&method_id=3", "int_order_beacon_type", 12);
    }

    @Test
    public void onlinePayLoadsMethodPageAndFinishHookReturnsOrder() throws Exception {
        Activity a = onlinePay();
        assertTrue(page(a), page(a).contains("payment_softbank_jump.php") && page(a).contains("method=card"));
        assertTrue(navigate(a, "https://payment-finish-spb.hook.example/?res=5"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(101, result.getIntExtra("payed_result_kind", 0));
        assertEquals("1001", result.getStringExtra("sno"));
        assertEquals(12, result.getIntExtra("int_order_beacon_type", 0));
    }

    @Test
    public void onlinePayReportsSuccessOnlyWithCompleteFlag() throws Exception {
        Activity a = onlinePay();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        Activity b = onlinePay();
        assertFalse(navigate(b, "https://www.orderhost.example/live/payment_result.php?result=success"));
        b.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertEquals(101, shadowOf(b).getResultIntent().getIntExtra("payed_result_kind", 0));
    }

    @Test
    public void onlinePayWechatHookStartsEntryAndItsOkCompletes() throws Exception {
        Activity a = onlinePay();
        assertTrue(navigate(a, "https://inapp-wechatpay.hook.example/?order=%7B%22o_appid%22%3A%22wx1%22%7D&mch_transaction_id=tx9"));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WXPayEntryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("{\"o_appid\":\"wx1\"}", started.intent.getStringExtra("wechatpay_order_json"));
        assertEquals("tx9", started.intent.getStringExtra("mch_transaction_id"));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
        StartApp.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(101, shadowOf(a).getResultIntent().getIntExtra("payed_result_kind", 0));
    }

    @Test
    public void onlinePayFailureHookShowsErrorAndKeepsScreen() throws Exception {
        FragmentActivity a = (FragmentActivity) onlinePay();
        assertTrue(navigate(a, "https://payment-finish-spb.hook.example/?res=9"));
        assertFalse(a.isFinishing());
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("app.dialog2.DialogFactory$PaymentErrorDialog"));
    }

    // --- WeChat Pay entry --------------------------------------------------------------------

    private ActivityController<WXPayEntryActivity> wechat(String transaction) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtra("mch_transaction_id", transaction)
                .putExtra("wechatpay_order_json", "{\"o_appid\":\"wx1\",\"o_partnerid\":\"p\",\"o_prepayid\":\"pp\","
                        + "\"o_noncestr\":\"n\",\"o_timestamp\":\"1\",\"o_package\":\"Sign=WXPay\",\"o_sign\":\"s\"}");
        ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        StartApp.settle();
        return c;
    }

    /** The WeChat app hands its pay response back to the entry activity, signed as its SDK expects. */
    private static Activity wechatReplies(ActivityController<WXPayEntryActivity> c, int code) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://pay", pkg = "com.tencent.mm";
        c.newIntent(new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", pkg).putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, pkg)));
        await(c.get());
        return c.get();
    }

    @Test
    public void wechatCountsAsPaidOnlyAfterServerSaysSo() throws Exception {
        Activity unpaid = wechatReplies(wechat("tx1"), 0);
        assertTrue(unpaid.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unpaid).getResultCode());

        pay.markPaid("tx2");
        Activity paid = wechatReplies(wechat("tx2"), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertEquals(2, requests("wechatpay_status.php"));
    }

    @Test
    public void wechatCancelSkipsStatusCheck() throws Exception {
        pay.markPaid("tx3");
        Activity a = wechatReplies(wechat("tx3"), -2);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals(0, requests("wechatpay_status.php"));
    }

    @Test
    public void wechatWithoutPhonePermissionAsksFirst() throws Exception {
        FragmentActivity a = (FragmentActivity) launch(WXPayEntryActivity.class, "mch_transaction_id", "tx4",
                "wechatpay_order_json", "{}");
        assertFalse(a.isFinishing());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("WeChatPayPermission") != null
                || a.getSupportFragmentManager().findFragmentByTag("WeChatPayToSetting") != null);
    }

    // --- Prepaid, payment setting, credit line, subscription ----------------------------------

    @Test
    public void prepaidCardLoadsGivenPage() throws Exception {
        Activity a = launch(PrepaidCardActivity.class, "webview_url", "https://www.orderhost.example/live/prepaid_card.php?sno=1001",
                "pageinfo", LiveUrls.PageType.PREPAID_CARD);
        assertEquals("https://www.orderhost.example/live/prepaid_card.php?sno=1001", page(a));
    }

    @Test
    public void prepaidPayRingBellVibrates500ms() throws Exception {
        Activity a = launch(PrepaidPaymentActivity.class, "sno", "1001", "pay_price", "1200");
        assertTrue(page(a), page(a).contains("prepaid_pay.php") && page(a).contains("price=1200"));
        assertTrue(navigate(a, "https://prepaid-ring-bell.hook.example/"));
        assertEquals(500, shadowOf(app.getSystemService(android.os.Vibrator.class)).getMilliseconds());
    }

    @Test
    public void paymentSettingDeleteConfirmLoadsDeletePage() throws Exception {
        PaymentSettingActivity a = (PaymentSettingActivity) launch(PaymentSettingActivity.class);
        assertTrue(page(a), page(a).contains("payment_setting.php"));
        Bundle answer = new Bundle();
        answer.putInt("dialogId", R.id.dialog_delete_card_confirm);
        a.onDialogResult(answer);
        StartApp.settle();
        assertTrue(page(a), page(a).contains("payment_credit.php?act=delete&inid="));
    }

    @Test
    public void creditLineCloseHookIsOkAndBackIsCanceled() throws Exception {
        Activity a = launch(CreditLineActivity.class, "sno", "1001");
        assertTrue(page(a), page(a).contains("credit_line.php"));
        assertTrue(navigate(a, "https://credit-line-close.hook.example/"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        Activity b = launch(CreditLineActivity.class, "sno", "1001");
        b.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
    }

    @Test
    public void subscriptionReturnsReloadCode() throws Exception {
        Activity a = launch(SubscriptionActivity.class, "sno", "1001", "pageinfo", LiveUrls.PageType.SHOP_DETAIL,
                "webview_url", "https://www.orderhost.example/live/subscription.php?sno=1001");
        assertEquals("https://www.orderhost.example/live/subscription.php?sno=1001", page(a));
        assertTrue(navigate(a, "https://reload-menu-list.hook.example/?reload=3"));
        a.onBackPressed();
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("reload", 0));
    }

    // --- QR reader, result and payment complete -----------------------------------------------

    /** A camera frame (Y plane) showing the QR code of text. */
    private static ImageProxy frame(String text) throws Exception {
        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] y = new byte[size * size];
        for (int i = 0; i < y.length; i++) y[i] = matrix.get(i % size, i / size) ? 0 : (byte) 255;
        Object plane = Proxy.newProxyInstance(ImageProxy.class.getClassLoader(), new Class<?>[] {ImageProxy.PlaneProxy.class},
                (p, m, args) -> m.getName().equals("getBuffer") ? ByteBuffer.wrap(y) : m.getName().equals("getRowStride") ? size : 1);
        return (ImageProxy) Proxy.newProxyInstance(ImageProxy.class.getClassLoader(), new Class<?>[] {ImageProxy.class},
                (p, m, args) -> {
                    switch (m.getName()) {
                        case "getPlanes": return new ImageProxy.PlaneProxy[] {(ImageProxy.PlaneProxy) plane};
                        case "getWidth":
                        case "getHeight": return size;
                        default: return null;
                    }
                });
    }

    private static void scan(FragmentActivity a, String text) throws Exception {
        QrReaderFragment reader = (QrReaderFragment) a.getSupportFragmentManager().findFragmentById(R.id.qr_reader_main_fragment);
        reader.getAnalyzer().analyze(frame(text));
    }

    @Test
    public void qrCodeOrdersAtOnceAndPsqPlanOpensResult() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity a = (FragmentActivity) launch(QrReaderActivity.class, "int_order_beacon_type", 12,
                "shop_plan_id", "psq", "sno", "1001");
        scan(a, "501");
        await(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("order_scan_result_kind", -9));
        assertEquals(1, requests("order.php", "qr-id=501"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QrResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("sno"));
        assertEquals(server.orders.get(0).orderNo, next.getStringExtra("ono"));
    }

    @Test
    public void qrCodeOfUnknownTableReturnsServerError() throws Exception {
        FragmentActivity a = (FragmentActivity) launch(QrReaderActivity.class, "int_order_beacon_type", 12);
        scan(a, "999");
        await(a);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(1, result.getIntExtra("order_scan_result_kind", -9));
        assertEquals("unknown QR code", result.getStringExtra("dialog_error_message"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The beacon SDK reports a tag at spot, as its listener is called when one comes in range. */
    private static void beacon(QrReaderActivity a, String spot) {
        java.util.Map<String, String> details = new java.util.HashMap<>();
        details.put("serial_id", "S" + spot);
        details.put("spot_group_id", "G" + spot);
        a.onLanraDor(ReflectionHelpers.callStaticMethod(LanraDor.class, "fromParts", from(String.class, spot),
                from(String.class, "1"), from(String.class, "1"), from(int.class, 100),
                from(DistanceLevel.class, DistanceLevel.TGCDistanceLevelShort), from(java.util.Map.class, details)));
    }

    @Test
    public void beaconTypeOrdersOnlyWithAllowedBeacon() throws Exception {
        QrReaderActivity a = (QrReaderActivity) launch(QrReaderActivity.class, "int_order_beacon_type", 8,
                "shop_spot_ids", new ArrayList<>(Arrays.asList("502")));
        beacon(a, "501");
        scan(a, "501");
        StartApp.settle();
        assertFalse(a.isFinishing());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.qr_reader_main_fragment) instanceof QrReaderFragment2);
        assertEquals(0, requests("order.php"));

        beacon(a, "502");
        await(a);
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("order_scan_result_kind", -9));
        assertEquals(1, requests("order.php", "spotid=502", "qr-id=501"));
    }

    @Test
    public void gpsTypeOrdersOnceNearAllowedSpot() throws Exception {
        ScanApi.of(server).places.put("501", new double[] {35.0, 139.0});
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        QrReaderActivity a = (QrReaderActivity) launch(QrReaderActivity.class, "int_order_beacon_type", 11,
                "shop_spot_ids", new ArrayList<>(Arrays.asList("501")));
        scan(a, "501");
        StartApp.settle();
        assertFalse(a.isFinishing());
        assertEquals(0, requests("order.php"));

        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.0001);
        fix.setLongitude(139.0);
        shadowOf(app.getSystemService(android.location.LocationManager.class)).simulateLocation(fix);
        await(a);
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("order_scan_result_kind", -9));
        assertEquals(1, requests("order.php", "qr-id=501"));
    }

    @Test
    public void beaconTypeTimesOutWithoutBeacon() throws Exception {
        FragmentActivity a = (FragmentActivity) launch(QrReaderActivity.class, "int_order_beacon_type", 8,
                "shop_spot_ids", new ArrayList<>(Arrays.asList("501")));
        scan(a, "501");
        StartApp.settle();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        await(a);
        assertEquals(-1, shadowOf(a).getResultIntent().getIntExtra("order_scan_result_kind", -9));
        assertEquals(1, AppPreferences.getOrderFailedCount(app));
        assertTrue(ScanApi.of(server).scanReports.get(0).get("data").contains("\"ScanTask\":\"QR-BeaconSpotScan\""));
        assertEquals(0, requests("order.php"));
    }

    @Test
    public void qrResultPollsAndFollowsProgressBroadcastToComplete() throws Exception {
        Activity a = launch(QrResultActivity.class, "sno", "1001", "ono", "2001", "key_product_category", "GF");
        assertEquals(1, requests("ssqr_check_progress.php"));
        assertTrue(page(a), page(a).startsWith("file:///android_asset/QR/in_progress"));
        Intent push = new Intent("com.telvenex.app.ProgressChange").putExtra("status", "4").putExtra("sno", "1001")
                .putExtra("ono", "2001");
        LocalBroadcastManager.getInstance(app).sendBroadcast(push);
        StartApp.settle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QrPaymentCompleteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("sno"));
        assertEquals("2001", next.getStringExtra("ono"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void qrResultAutoCancelShowsServerMemo() throws Exception {
        pay.setProgress("2002", "9", "Timed out");
        FragmentActivity a = (FragmentActivity) launch(QrResultActivity.class, "sno", "1001", "ono", "2002");
        androidx.fragment.app.Fragment dialog = a.getSupportFragmentManager().findFragmentByTag("SSQR");
        assertEquals("Timed out", dialog.getArguments().getString("key_detail_message"));
    }

    @Test
    public void qrPaymentCompleteListsOrderHistory() throws Exception {
        StubServer.Order order = server.addToCart("1001", "m1", "Coffee", 400, 2);
        order.placed = true;
        Activity a = launch(QrPaymentCompleteActivity.class, "sno", "1001", "ono", order.orderNo);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertEquals(1, requests("order_history.php"));
    }
}
