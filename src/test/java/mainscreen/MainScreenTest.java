package mainscreen;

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
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telvenex.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.core.LiveUrls.PageType;
import app.order.InfoListResponse;
import app.order.PromoBanners;
import app.order.ShopListResponse;
import app.orderhistory.FavoriteListAdapter;
import app.orderhistory.FavoriteListItem;
import beacon.util.DistanceLevel;
import beacon.util.LanraDor;
import tgc.TgcManager;
import app.dialog2.AppPreferences;
import jp.lanrador.telvenex.ui.account.AccountActivity;
import jp.lanrador.telvenex.ui.evaluation.EvaluationActivity;
import jp.lanrador.telvenex.ui.favorite.FavoriteActivity;
import jp.lanrador.telvenex.ui.infolist.InfoDetailActivity;
import jp.lanrador.telvenex.ui.infolist.InfoListNativeActivity;
import jp.lanrador.telvenex.ui.infolist.ShopNoticeActivity;
import jp.lanrador.telvenex.ui.menulist.MenuListActivity;
import jp.lanrador.telvenex.ui.myFoodGuide.MyFoodGuideActivity;
import jp.lanrador.telvenex.ui.orderhistorylist.OrderHistoryListActivity;
import jp.lanrador.telvenex.ui.shopdetail.ShopDetailActivity;
import jp.lanrador.telvenex.ui.shoplist.MainActivity;
import jp.lanrador.telvenex.ui.shoplist.ShopListFragment;
import jp.lanrador.telvenex.ui.terms.AgreementActivity;
import stub.MainApi;
import stub.StartApp;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    private final StubServer server = new StubServer();
    private final MainApi mainApi = (MainApi) server.apis.get(1);
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("app.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        StartApp.forgetEarlierApplication();
        AppPreferences.setAgreementFlag(app, true);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("app.server");
        server.stop();
    }

    /** Starts the app from its launcher, as Android does, and follows it to the main screen. */
    private ActivityController<MainActivity> startMain() throws Exception {
        Activity splash = StartApp.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        WebView splashPage = findWebView(splash.getWindow().getDecorView());
        shadowOf(splashPage).getWebViewClient().shouldOverrideUrlLoading(splashPage,
                "https://splash.hook.example/?vw=360&vh=640&scale=2&drawer=1");
        Intent next = nextStarted(MainActivity.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        StartApp.settle();
        return main;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private Intent nextStarted(Class<?> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static ShopListFragment shopList(MainActivity main) {
        return (ShopListFragment) main.getSupportFragmentManager().findFragmentByTag(ShopListFragment.class.getName());
    }

    private static String loaded(Activity activity) {
        return shadowOf(findWebView(activity.getWindow().getDecorView())).getLastLoadedUrl();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null ? (DialogFragment) f : null;
    }

    private static void click(FragmentActivity activity, String tag, boolean positive) throws Exception {
        dialog(activity, tag).getDialog().findViewById(positive ? R.id.dialog_btn_positive : R.id.dialog_btn_negative).performClick();
        StartApp.settle();
        StartApp.settle();
    }

    @Test
    public void shopListLoadsIndexWithSessionHookParamsAndLocation() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.5);
        fix.setLongitude(139.5);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity main = startMain().get();
        String url = loaded(main);
        assertTrue(url, url.startsWith(PageType.INDEX.getFullUrl(app) + "?inid=" + AppPreferences.getSessionToken(app)));
        assertTrue(url, url.contains("vw=360&vh=640") && url.contains("drawer=1") && url.contains("account_reminder=0"));
        assertTrue(url, url.contains("lat=35.5") && url.contains("lng=139.5"));
    }

    @Test
    public void linksOnShopListOpenTheirScreens() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        shopList(main).loadWebUrl(PageType.SHOP_DETAIL.getUrl(app, "1001"));
        StartApp.settle();
        assertEquals("1001", nextStarted(ShopDetailActivity.class).getStringExtra("sno"));
        // A second tap before the list comes back is dropped.
        shopList(main).loadWebUrl(PageType.MENU_LIST.getUrl(app, "1002"));
        StartApp.settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.pause().resume();
        shopList(main).loadWebUrl(PageType.MENU_LIST.getUrl(app, "1002"));
        StartApp.settle();
        assertEquals("1002", nextStarted(MenuListActivity.class).getStringExtra("sno"));
        controller.pause().resume();
        shopList(main).loadWebUrl(PageType.ACCOUNT.getUrl(app));
        StartApp.settle();
        Intent account = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
        findWebView(main.getWindow().getDecorView()).loadUrl("about:blank");
        shadowOf(main).receiveResult(account, Activity.RESULT_OK, null);
        StartApp.settle();
        assertTrue(loaded(main), loaded(main).startsWith(PageType.INDEX.getFullUrl(app)));
        controller.pause().resume();
        shopList(main).loadWebUrl(PageType.MY_FOOD_GUIDE.getUrl(app));
        StartApp.settle();
        assertEquals(MyFoodGuideActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shopList(main).loadWebUrl("https://dialog-pending-myfood.hook.example/");
        StartApp.settle();
        assertNotNull(dialog(main, "MyFoodPendingDialog"));
        findWebView(main.getWindow().getDecorView()).loadUrl("about:blank");
        shopList(main).loadWebUrl("https://account-reminder-close.hook.example/");
        assertTrue(loaded(main).startsWith(PageType.INDEX.getFullUrl(app)));
    }

    @Test
    public void versionUpNotNowThenTopInfoBadgesAndPromo() throws Exception {
        server.popupType = "2";
        server.addToCart("1001", "m1", "Ramen", 800, 1);
        mainApi.promoId = "p1";
        mainApi.promoUrl = "https://campaign.example/p1";
        mainApi.bannerPhoto = server.baseUrl() + "/img/banner.png";
        mainApi.bannerUrl = "https://campaign.example/banner";
        MainActivity main = startMain().get();
        click(main, "PopupDialog", false);
        assertTrue(AppPreferences.isVersionUpNotNow(app));
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_header_badge_icon_bg).getVisibility());
        assertEquals("1", ((TextView) main.findViewById(R.id.top_header_badge_icon)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_header_new_icon).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.promo_banner).getVisibility());
        String promoTag = "app.dialog2.DialogFactory$PromoPopupDialog";
        click(main, promoTag, true);
        assertTrue(mainApi.readPromos.contains("p1"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://campaign.example/p1", browser.getDataString());
    }

    @Test
    public void missingPermissionsShowDescriptionAndAllGrantedStartsScan() throws Exception {
        MainActivity main = startMain().get();
        assertNotNull(dialog(main, "PermissionDescriptionDialog"));
        click(main, "PermissionDescriptionDialog", false);
        assertNull(shopList(main));
        AppPreferences.setRequestPermission(app, false);
        shadowOf(app).grantPermissions(PERMISSIONS);
        main = startMain().get();
        assertNull(dialog(main, "PermissionDescriptionDialog"));
        assertNotNull(shopList(main));
    }

    @Test
    public void deepLinkExtrasRouteToTheirScreens() throws Exception {
        Intent start = new Intent(app, MainActivity.class).putExtra("action", "review");
        Robolectric.buildActivity(MainActivity.class, start).setup();
        StartApp.settle();
        nextStarted(EvaluationActivity.class);
        start = new Intent(app, MainActivity.class).putExtra("scheme_page_kind", app.getString(R.string.scheme_notification));
        Robolectric.buildActivity(MainActivity.class, start).setup();
        StartApp.settle();
        nextStarted(InfoListNativeActivity.class);
        AppPreferences.setTtoModeFlag(app, "1");
        AppPreferences.setTtoShopNo(app, "1003");
        // Finishing in onCreate, the activity is never resumed.
        MainActivity tto = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).create().get();
        assertEquals("1003", nextStarted(MenuListActivity.class).getStringExtra("sno"));
        assertTrue(tto.isFinishing());
    }

    @Test
    public void drawerRowsOpenTheirPagesAndShowVersions() throws Exception {
        MainActivity main = startMain().get();
        int[] rows = {R.id.information_list, R.id.favorite, R.id.order_history, R.id.shop_news, R.id.terms_of_use};
        Class<?>[] pages = {InfoListNativeActivity.class, FavoriteActivity.class, OrderHistoryListActivity.class,
                ShopNoticeActivity.class, AgreementActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(R.id.navigation_drawer).findViewById(rows[i]).performClick();
            nextStarted(pages[i]);
        }
        main.findViewById(R.id.account).performClick();
        assertEquals(AccountActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        View version = main.findViewById(R.id.app_version);
        assertEquals(" (2024012502)", ((TextView) version.findViewById(R.id.versioncode_text)).getText().toString());
        assertEquals("LANRADOR-SDK v3.2.4", ((TextView) version.findViewById(R.id.lanrador_version_text)).getText().toString());
        boolean sound = AppPreferences.isSoundEnabled(app);
        ((android.widget.CompoundButton) main.findViewById(R.id.sound_setting).findViewById(R.id.drawer_switch)).toggle();
        assertEquals(!sound, AppPreferences.isSoundEnabled(app));
    }

    @Test
    public void noticesPageByTenShowNewAndOpenTheirDetail() throws Exception {
        for (int i = 4; i <= 14; i++) server.notices.add(new StubServer.Notice(i, 1, "Notice " + i));
        server.notices.removeIf(n -> n.category == 2);
        MainActivity main = startMain().get();
        main.findViewById(R.id.information_list).performClick();
        InfoListNativeActivity notices = (InfoListNativeActivity) StartApp.launch(nextStarted(InfoListNativeActivity.class));
        ListView list = notices.findViewById(R.id.information_listview);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.information_new_icon).getVisibility());
        shadowOf(list).getOnScrollListener().onScroll(list, 5, 5, 10);
        // A second scroll frame before the load has started asks for nothing more.
        shadowOf(list).getOnScrollListener().onScroll(list, 5, 5, 10);
        StartApp.settle();
        assertEquals(13, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(notices).getNextStartedActivityForResult().intent;
        Activity page = StartApp.launch(detail);
        assertEquals(PageType.INFO_DETAIL.getFullUrl(app) + "?ino=1&vw=360&vh=640", loaded(page));
        WebView detailView = findWebView(page.getWindow().getDecorView());
        shadowOf(detailView).getWebViewClient().shouldOverrideUrlLoading(detailView, "https://other.example/");
        StartApp.settle();
        assertNotNull(dialog((FragmentActivity) page, "BrowserLoadUrlDialog"));
        // Back from the detail, the list reloads and the notice is no longer new.
        shadowOf(notices).receiveResult(detail, Activity.RESULT_OK, null);
        StartApp.settle();
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.information_new_icon).getVisibility());
        notices.findViewById(R.id.tab_order_info).performClick();
        StartApp.settle();
        View orders = notices.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_order_info)).requireView();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.empty_area).getVisibility());
        main.findViewById(R.id.shop_news).performClick();
        Activity shopNotice = StartApp.launch(nextStarted(ShopNoticeActivity.class));
        assertTrue(loaded(shopNotice), loaded(shopNotice).startsWith(PageType.SHOP_NEWS.getFullUrl(app)));
    }

    @Test
    public void favouriteMarkedWithHeartIsRemovedOnLeaving() throws Exception {
        MainActivity main = startMain().get();
        main.findViewById(R.id.favorite).performClick();
        ActivityController<FavoriteActivity> favorites = Robolectric.buildActivity(FavoriteActivity.class, nextStarted(FavoriteActivity.class)).setup();
        StartApp.settle();
        ListView list = favorites.get().findViewById(R.id.favorite_list);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.favorite_icon).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_layout).performClick();
        assertEquals("1002", nextStarted(MenuListActivity.class).getStringExtra("sno"));
        favorites.pause().stop();
        StartApp.settle();
        assertFalse(server.favorites.contains("1001"));
        favorites.restart().resume();
        StartApp.settle();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void shopDetailLoadsItsPageOpensMapsAndAsksBeforeOtherSites() throws Exception {
        MainActivity main = startMain().get();
        shopList(main).loadWebUrl(PageType.SHOP_DETAIL.getUrl(app, "1002"));
        StartApp.settle();
        ShopDetailActivity detail = (ShopDetailActivity) StartApp.launch(nextStarted(ShopDetailActivity.class));
        WebView page = findWebView(detail.getWindow().getDecorView());
        assertEquals(PageType.SHOP_DETAIL.getUrl(app, "1002"), shadowOf(page).getLastLoadedUrl());
        String address = android.util.Base64.encodeToString("Tokyo 1-2".getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://maps-show.hook.example/?address=" + java.net.URLEncoder.encode(address, "UTF-8")));
        assertEquals("geo:0,0?q=Tokyo 1-2", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://other.example/"));
        StartApp.settle();
        assertNotNull(dialog(detail, "BrowserLoadUrlDialog"));
    }

    @Test
    public void beaconNearShopOffersItsMenuAndSlidesInTheOverlay() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity main = startMain().get();
        Method parts = LanraDor.class.getDeclaredMethod("fromParts", String.class, String.class, String.class,
                int.class, DistanceLevel.class, Map.class);
        parts.setAccessible(true);
        Map<String, String> place = new HashMap<>();
        place.put("latitude", "35.5");
        place.put("longitude", "139.5");
        LanraDor tag = (LanraDor) parts.invoke(null, "501", "e1", "", 100, DistanceLevel.TGCDistanceLevelShort, place);
        TgcManager.getInstance().onDevicesFound(Collections.singletonList(tag));
        StartApp.settle();
        View overlay = main.findViewById(R.id.top_webview_receive_refresh_root);
        assertEquals(0f, overlay.getTranslationY(), 0.01f);
        TgcManager.getInstance().onDevicesFound(Collections.emptyList());
        StartApp.settle();
        assertTrue(overlay.getTranslationY() < 0);
        // The first report looks the spot up; the next one finds it in the cache.
        TgcManager.getInstance().onStatusChanged(tag);
        StartApp.settle();
        TgcManager.getInstance().onStatusChanged(tag);
        StartApp.settle();
        DialogFragment shortcut = dialog(main, "MenuShortcutDialog");
        assertEquals("1001", shortcut.requireArguments().getString("ShopNo"));
        assertEquals("Shop A", shortcut.requireArguments().getString("dialog_subject"));
        click(main, "MenuShortcutDialog", true);
        assertEquals("1001", nextStarted(MenuListActivity.class).getStringExtra("sno"));
    }

    // Rules the jobs rest on.

    @Test
    public void versionPopupTwoKeepsNotNowButOneAlwaysShows() throws Exception {
        AppPreferences.setVersionUpNotNow(app, true);
        server.popupType = "2";
        MainActivity main = startMain().get();
        assertNull(dialog(main, "PopupDialog"));
        server.popupType = "1";
        main = startMain().get();
        click(main, "PopupDialog", true);
        assertEquals(server.baseUrl() + "/store", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void repliesWithoutTheirListParseAsEmpty() {
        ShopListResponse shops = new ShopListResponse();
        shops.parse("{\"Result\":1,\"Error\":\"busy\",\"NextPage\":0}");
        assertTrue(shops.getShops().isEmpty());
        InfoListResponse notices = new InfoListResponse();
        notices.parse("{\"Result\":0,\"NextPage\":0}");
        assertTrue(notices.getInfoItems().isEmpty());
        PromoBanners promo = new PromoBanners();
        promo.parseBanners("{\"PromoID\":\"p1\"}");
        assertTrue(promo.getBanners().isEmpty());
    }

    @Test
    public void favouriteAdapterHasNoItemPastItsEnd() {
        ArrayList<FavoriteListItem> items = new ArrayList<>();
        items.add(new FavoriteListItem());
        FavoriteListAdapter adapter = new FavoriteListAdapter(app, R.layout.favorite_item, items, null, 1f);
        assertNull(adapter.getItem(1));
    }
}
