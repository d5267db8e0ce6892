package menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.core.LiveUrls.PageType;
import app.dialog2.AppPreferences;
import com.telvenex.app.R;
import jp.lanrador.telvenex.ui.menudetail.MenuDetailActivity;
import jp.lanrador.telvenex.ui.menulist.MenuListActivity;

import androidx.fragment.app.FragmentManager;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stub.StartApp;

public class MenuDetailTest extends MenuTestBase {

    @Test
    public void menuLinkOpensDetailWhoseAddedOrderUpdatesTheMenuList() throws Exception {
        MenuListActivity list = openMenu("1001");
        String link = PageType.MENU_DETAIL.getFullUrl(app) + "?sno=1001&mno=12";
        assertTrue(navigate(webView(list), link));
        ShadowActivity.IntentForResult detail = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(MenuDetailActivity.class.getName(), detail.intent.getComponent().getClassName());

        MenuDetailActivity activity = Robolectric.buildActivity(MenuDetailActivity.class, detail.intent).setup().get();
        StartApp.settle();
        WebView web = webView(activity);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertTrue(navigate(web, app.getString(R.string.hook_dialog_added_order) + "?total=3&mno=12&menu_total=2"));
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(1, result.getIntExtra("popup", 0));

        shadowOf(list).receiveResult(detail.intent, 2, result);
        StartApp.settle();
        assertEquals("javascript:menu_list_update(12,2);", shadowOf(webView(list)).getLastEvaluatedJavascript());
    }

    @Test
    public void deepLinkRecommendAndCartRowOpenTheDetailPage() throws Exception {
        Intent deepLink = menuIntent("1001").putExtra("menu_detail_mode", "12").putExtra("menu_list_mode", "");
        MenuListActivity list = Robolectric.buildActivity(MenuListActivity.class, deepLink).setup().get();
        StartApp.settle();
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("12", detail.getStringExtra("mno"));
        assertEquals("menu_detail_from_url_scheme", detail.getStringExtra("scheme_page_kind"));

        Intent recommend = menuIntent("1001").putExtra("action", "recommend").putExtra("mno", "12");
        list = Robolectric.buildActivity(MenuListActivity.class, recommend).setup().get();
        detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MenuDetailActivity.class.getName(), detail.getComponent().getClassName());
        MenuDetailActivity page = Robolectric.buildActivity(MenuDetailActivity.class, detail).setup().get();
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith(PageType.MENU_DETAIL.getFullUrl(app) + "?"));
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().contains("&sno=1001&mno=12"));

        AppPreferences.storeSessionToken(app, "tok2");
        Bundle cartRow = new Bundle();
        cartRow.putSerializable("pageinfo", PageType.MENU_DETAIL_FROM_CART);
        cartRow.putString("sno", "1001");
        cartRow.putString("mno", "12");
        cartRow.putString("dno", "3");
        cartRow.putInt("dt", 2);
        page = Robolectric.buildActivity(MenuDetailActivity.class, new Intent(app, MenuDetailActivity.class).putExtras(cartRow)).setup().get();
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(PageType.MENU_DETAIL_FROM_CART.getFullUrl(app) + "?inid=tok2"));
        assertTrue(url, url.contains("mno=12") && url.contains("dno=3"));
    }

    @Test
    public void detailHooksShowTheirDialogsAndReloadCodeOneSticks() throws Exception {
        Intent intent = new Intent(app, MenuDetailActivity.class).putExtra("pageinfo", PageType.MENU_DETAIL)
                .putExtra("sno", "1001").putExtra("mno", "12");
        MenuDetailActivity activity = Robolectric.buildActivity(MenuDetailActivity.class, intent).setup().get();
        WebView web = webView(activity);
        FragmentManager fm = activity.getSupportFragmentManager();
        Thread loader = new Thread(() -> shadowOf(web).getWebViewClient().shouldInterceptRequest(web, mainFrame()));
        loader.start();
        loader.join();
        StartApp.settle();
        assertNotNull(fm.findFragmentByTag("app.api2.LoadingDialogFragment"));
        assertTrue(navigate(web, app.getString(R.string.hook_alert_order) + "?type=1"));
        assertNotNull(fm.findFragmentByTag("UnpaidTicketDialog"));
        assertTrue(navigate(web, app.getString(R.string.hook_dialog_other_shop) + "?shop_no=1002"));
        assertNotNull(fm.findFragmentByTag("OtherShopDialog"));
        assertTrue(navigate(web, app.getString(R.string.hook_dialog_other_shop_fix) + "?shop_no=1002"));
        assertNotNull(fm.findFragmentByTag("OtherShopFixDialog"));
        assertTrue(navigate(web, app.getString(R.string.hook_progressing_order) + "?sno=1001"));
        assertNotNull(fm.findFragmentByTag("QrInProgressErrorDialog"));
        assertTrue(navigate(web, app.getString(R.string.hook_reload_menu_list) + "?reload=1"));
        assertTrue(navigate(web, app.getString(R.string.hook_reload_menu_list) + "?reload=3"));
        activity.findViewById(R.id.tool_bar).findViewWithTag("TAG_HEADER_BTN_RIGHT").performClick();
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("reload", 0));
    }

    private static WebResourceRequest mainFrame() {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://www.orderhost.example/live/menu_detail.php"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
