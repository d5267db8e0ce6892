package menu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;


import app.core.LiveUrls.PageType;
import app.dialog2.AppPreferences;
import com.telvenex.app.R;
import jp.lanrador.telvenex.ui.menulist.MenuListActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.MenuApi;
import stub.StartApp;
import stub.StubServer;

/** The stand-in server and the menu list started as MainActivity and the deep links start it. */
@RunWith(RobolectricTestRunner.class)
public abstract class MenuTestBase {
    final StubServer server = new StubServer();
    final MenuApi menu = MenuApi.of(server);
    Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartApp.forgetEarlierApplication();
        server.start();
        System.setProperty("app.server", server.baseUrl());
        AppPreferences.setUseLanguageCode(app, "en"); // as SplashActivity does on a first start
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("app.server");
        server.stop();
    }

    Intent menuIntent(String sno) {
        return new Intent(app, MenuListActivity.class).putExtra("create_drawer_menu", false)
                .putExtra("pageinfo", PageType.MENU_LIST).putExtra("sno", sno).putExtra("menu_list_mode", "food")
                .putExtra("adm_force", "1").putExtra("uri_serial", "S9");
    }

    ActivityController<MenuListActivity> controller;

    /** Starts the menu list and lets its page finish loading. */
    MenuListActivity openMenu(String sno) throws Exception {
        controller = Robolectric.buildActivity(MenuListActivity.class, menuIntent(sno)).setup();
        StartApp.settle();
        WebView web = webView(controller.get());
        finish(web, shadowOf(web).getLastLoadedUrl());
        return controller.get();
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    static void finish(WebView web, String url) throws InterruptedException {
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        StartApp.settle();
    }

    /** The page navigates to url; true when the app took it over. */
    static boolean navigate(WebView web, String url) throws InterruptedException {
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        StartApp.settle();
        return handled;
    }
}
