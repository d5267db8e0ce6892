package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telvenex.app.R;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import app.core.LangManager;
import app.core.LiveUrls.PageType;
import app.dialog2.AppPreferences;
import app.dialog2.Logger;
import jp.lanrador.telvenex.receiver.ReviewReceiver;
import jp.lanrador.telvenex.ui.evaluation.EvaluationActivity;
import jp.lanrador.telvenex.ui.shoplist.MainActivity;
import jp.lanrador.telvenex.ui.shoplist.ShopListFragment;
import stub.AccountApi;
import stub.StartApp;
import stub.StubServer;

/** The screens the main screen's drawer opens, each started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StubServer server = new StubServer();
    private MainActivity main;
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        StartApp.forgetEarlierApplication();
        server.start();
        System.setProperty("app.server", server.baseUrl());
        AppPreferences.setAgreementFlag(app, true);
        StartApp.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        main = (MainActivity) StartApp.launch(shadowOf(app).getNextStartedActivity());
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("app.server");
        server.stop();
    }

    /** Taps the drawer's row and starts the screen it opens, as Android would. */
    private Activity openFromDrawer(int row) throws Exception {
        main.findViewById(row).performClick();
        opened = shadowOf(app).getNextStartedActivity();
        return StartApp.launch(opened);
    }

    /** Hands the closed screen's result back to the main screen. */
    private void returnToMain(Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static WebView web(Activity screen) {
        return screen.findViewById(R.id.webview);
    }

    private static String url(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The page navigates to url: what the app's WebViewClient does with it. */
    private static boolean follow(WebView web, String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static View header(Activity screen, String tag) {
        return screen.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String title(Activity screen) {
        return ((TextView) header(screen, "TAG_HEADER_TITLE")).getText().toString();
    }

    /** Presses the positive button of the dialog shown under tag in the screen's page fragment. */
    private static void confirm(Activity screen, String tag) throws Exception {
        StartApp.settle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment).getChildFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(R.id.dialog_btn_positive).performClick();
        StartApp.settle();
    }

    private WebView index() {
        return ((ShopListFragment) main.getSupportFragmentManager().findFragmentByTag(ShopListFragment.class.getName()))
                .requireView().findViewById(R.id.webview);
    }

    @Test
    public void accountLinkStoresTokensReloadsPageAndMainReloadsIndex() throws Exception {
        String inid = AppPreferences.getSessionToken(app);
        AccountApi.of(server).accounts.put("tok-7", "inid-account");
        Activity account = openFromDrawer(R.id.account);
        assertEquals("Account", title(account));
        WebView web = web(account);
        assertEquals(PageType.ACCOUNT.getUrl(app), url(web));
        assertTrue(url(web).startsWith("https://www.orderhost.example/live/account.php?inid=" + inid));

        assertTrue(follow(web, "https://account-link.hook.example/?new_inid=inid-account&token=tok-7"));
        StartApp.settle();
        assertEquals("tok-7", AccountApi.of(server).links.get(inid));
        assertEquals("tok-7", AppPreferences.getAccountToken(app));
        assertEquals("inid-account", AppPreferences.getSessionToken(app));
        assertTrue(url(web), url(web).endsWith("&account_token=tok-7&result=0"));

        index().loadUrl("about:blank");
        header(account, "TAG_HEADER_BTN_RIGHT").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        returnToMain(account);
        assertTrue(url(index()), url(index()).contains("index.php?inid=inid-account"));
    }

    @Test
    public void accountDelinkClearsTokenStampsReminderAndReloads() throws Exception {
        AppPreferences.setAccountToken(app, "tok-7");
        Activity account = openFromDrawer(R.id.account);
        WebView web = web(account);
        assertTrue(url(web).endsWith("&account_token=tok-7"));
        long before = System.currentTimeMillis();
        assertTrue(follow(web, "https://account-delink.hook.example/"));
        assertEquals("", AppPreferences.getAccountToken(app));
        assertTrue(AppPreferences.getAccountReminderTime(app) >= before);
        assertTrue(url(web).endsWith("&account_token="));
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
    }

    @Test
    public void accountLinkRefusedByServerStoresNothingButReloadsWithItsResult() throws Exception {
        String inid = AppPreferences.getSessionToken(app);
        Activity account = openFromDrawer(R.id.account);
        WebView web = web(account);
        assertTrue(follow(web, "https://account-link.hook.example/?new_inid=inid-other&token=tok-unknown"));
        StartApp.settle();
        assertEquals("", AppPreferences.getAccountToken(app));
        assertEquals(inid, AppPreferences.getSessionToken(app));
        assertTrue(url(web), url(web).endsWith("&account_token=&result=1"));
    }

    @Test
    public void accountLinkWithServerDownOffersRetryThatLinks() throws Exception {
        Activity account = openFromDrawer(R.id.account);
        WebView web = web(account);
        String page = url(web);
        server.stop();
        assertTrue(follow(web, "https://account-link.hook.example/?new_inid=inid-account&token=tok-7"));
        StartApp.settle();
        assertEquals("", AppPreferences.getAccountToken(app));
        assertEquals(page, url(web));

        StubServer again = new StubServer();
        again.start();
        System.setProperty("app.server", again.baseUrl());
        AccountApi.of(again).accounts.put("tok-7", "inid-account");
        AlertDialog retry = (AlertDialog) ((DialogFragment) ((FragmentActivity) account).getSupportFragmentManager()
                .findFragmentByTag("ErrorDialog.ErrorDialogA")).getDialog();
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle();
        again.stop();
        assertEquals("tok-7", AppPreferences.getAccountToken(app));
        assertTrue(url(web), url(web).endsWith("&result=0"));
    }

    @Test
    public void helpPageWithTableMapsHookAndBrowserDialog() throws Exception {
        AppPreferences.setTtoModeFlag(app, "1");
        AppPreferences.setTtoTableId(app, "T5");
        Activity help = openFromDrawer(R.id.help);
        assertEquals("Help", title(help));
        WebView web = web(help);
        assertTrue(url(web), url(web).startsWith("https://www.orderhost.example/live/help.php?inid="));
        assertTrue(url(web), url(web).endsWith("&tableid=T5"));

        String address = Base64.encodeToString("1-9-1 Marunouchi".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertTrue(follow(web, "https://maps-show.hook.example/?address=" + URLEncoder.encode(address, "UTF-8")));
        Intent maps = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("geo:0,0?q=1-9-1 Marunouchi", maps.getData().toString());

        assertTrue(follow(web, "https://www.other-site.example/faq"));
        confirm(help, "BrowserLoadUrlDialog");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.other-site.example/faq", browser.getData().toString());
    }

    @Test
    public void privacyPolicyAndTermsPagesLoad() throws Exception {
        Activity privacy = openFromDrawer(R.id.privacy_policy);
        String url = url(web(privacy));
        assertTrue(url, url.startsWith("https://www.orderhost.example/live/privacy_policy.php?inid="));
        assertTrue(url, url.endsWith("#privacy"));
        header(privacy, "TAG_HEADER_BTN_LEFT").performClick();
        assertTrue(privacy.isFinishing());

        Activity terms = openFromDrawer(R.id.terms_of_use);
        assertEquals("Terms of use", title(terms));
        assertEquals(PageType.RULES.getUrl(app), url(web(terms)));
    }

    @Test
    public void licencesListedByNameTapShowsTextAndBackReturns() throws Exception {
        Activity screen = openFromDrawer(R.id.license);
        ListView list = screen.findViewById(R.id.oss_license_list);
        String[] files = app.getAssets().list("oss_licenses");
        java.util.Arrays.sort(files);
        assertEquals(files.length, list.getAdapter().getCount());
        for (int i = 0; i < files.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(files[i], ((TextView) row.findViewById(R.id.library_name)).getText().toString());
        }

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        StartApp.settle();
        String text;
        try (InputStream in = app.getAssets().open("oss_licenses/" + files[1])) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        assertEquals(text, ((TextView) screen.findViewById(R.id.license_text)).getText().toString().trim());
        assertEquals(files[1], title(screen));

        header(screen, "TAG_HEADER_BTN_LEFT").performClick();
        StartApp.settle();
        assertNotNull(screen.findViewById(R.id.oss_license_list));
        assertEquals("License", title(screen));
    }

    @Test
    public void languageTapDownloadsItsZipSendsLangAndRestartsMainInIt() throws Exception {
        String inid = AppPreferences.getSessionToken(app);
        Activity screen = openFromDrawer(R.id.lang_change);
        RecyclerView list = screen.findViewById(R.id.language_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView header = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.header_text);
        assertEquals("English", header.getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lang_list).performClick();
        for (int i = 0; i < 10 && !screen.isFinishing(); i++) StartApp.settle();
        assertEquals("ja", AppPreferences.getUseLanguageCode(app));
        assertEquals("ja", AccountApi.of(server).languages.get(inid));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        list = openFromDrawer(R.id.lang_change).findViewById(R.id.language_recycler_view);
        header = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.header_text);
        assertEquals("日本語", header.getText().toString());
        AppPreferences.setUseLanguageCode(app, "en");
        LangManager.getInstance().load(app);
    }

    @Test
    public void languageZipNotDownloadedAsksToRetryAndKeepsTheLanguage() throws Exception {
        Activity screen = openFromDrawer(R.id.lang_change);
        RecyclerView list = screen.findViewById(R.id.language_recycler_view);
        server.stop();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lang_list).performClick();
        for (int i = 0; i < 5; i++) StartApp.settle();
        assertNotNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.main_fragment)
                .getChildFragmentManager().findFragmentByTag("ConfirmDialogFragment"));
        assertEquals("en", AppPreferences.getUseLanguageCode(app));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void myFoodGuideSaveShowsCompletionAndMainReloads() throws Exception {
        Activity guide = openFromDrawer(R.id.myfood_guide);
        assertEquals("My food guide", title(guide));
        WebView web = web(guide);
        assertEquals(PageType.MY_FOOD_GUIDE.getUrl(app), url(web));
        assertTrue(follow(web, "https://dialog-save-myfood.hook.example/"));
        confirm(guide, "MyFoodGuideCompletionDialog");
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        int reloads = shadowOf(index()).getReloadInvocations();
        returnToMain(guide);
        assertEquals(reloads + 1, shadowOf(index()).getReloadInvocations());
    }

    @Test
    public void deliveryAndExternalServicePagesLoad() throws Exception {
        Activity delivery = openFromDrawer(R.id.delivery);
        assertEquals("Delivery", title(delivery));
        assertEquals(PageType.DELIVERY.getUrl(app), url(web(delivery)));
        assertTrue(url(web(delivery)).contains("delivery.php?inid="));

        Activity services = openFromDrawer(R.id.external_service_list);
        assertEquals("External service list", title(services));
        assertTrue(url(web(services)).contains("external_service_list.php?inid="));
    }

    @Test
    public void reviewPushOpensReviewPageOfTheOrderAndLogsThePushView() throws Exception {
        Bundle push = new Bundle();
        push.putString("action", "review");
        push.putSerializable("pageinfo", PageType.REVIEW);
        push.putString("sno", "1001");
        push.putString("ono", "77");
        new ReviewReceiver().onReceive(app, new Intent("com.telvenex.app.action.REVIEW_BROADCAST_ACTION").putExtras(push));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), next.getComponent().getClassName());
        Activity review = StartApp.launch(next);
        assertEquals("Review", title(review));
        WebView web = web(review);
        assertTrue(url(web), url(web).startsWith("https://www.orderhost.example/live/review.php?inid="));
        assertTrue(url(web), url(web).endsWith("&sno=1001&ono=77"));

        ReflectionHelpers.setStaticField(Logger.class, "logLevel", 1); // the app's log shows what analytics gets
        ShadowLog.clear();
        shadowOf(web).getWebViewClient().onPageFinished(web, url(web));
        assertTrue(logged("action:ViewEvaluation label:1001"));
        assertTrue(logged("action:ViewEvaluationPush label:1001"));
        shadowOf(web).getWebViewClient().onPageFinished(web, PageType.REVIEW_FINISH.getUrl(app, "1001", "77"));
        assertTrue(logged("action:ViewEvaluationed label:1001"));
        ReflectionHelpers.setStaticField(Logger.class, "logLevel", 0);
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.contains(text)) return true;
        return false;
    }
}
