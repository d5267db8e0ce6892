package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.api2.NetworkErrorDialogFragment;
import app.core.ActivityTracker;
import app.dialog2.AppPreferences;
import app.dialog2.DialogFactory;

import com.google.firebase.FirebaseApp;
import com.telvenex.app.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.lanrador.telvenex.core.AppInfo;
import jp.lanrador.telvenex.gps.GpsService;
import jp.lanrador.telvenex.ui.menulist.MenuListActivity;
import jp.lanrador.telvenex.ui.shoplist.MainActivity;
import jp.lanrador.telvenex.ui.splash.SplashActivity;
import jp.lanrador.telvenex.ui.tutorial.PermissionActivity;
import jp.lanrador.telvenex.ui.tutorial.WalkthroughV154Activity;
import jp.lanrador.telvenex.ui.tutorial.WebTutorialActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.StartApi;
import stub.StartApp;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final StubServer server = new StubServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server.start();
        System.setProperty("app.server", server.baseUrl());
        // A new process each test: no activity observes, no job enqueuer holds an older app's scheduler.
        AppInfo.getObservers().clear();
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("app.server");
        server.stop();
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The screen the app opened last, checked to be of the given type. */
    private Intent next(Class<?> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen opened, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A later start: the terms are agreed, so the launcher leads straight to the main screen. */
    private ActivityController<MainActivity> startToMain(Intent intent) throws Exception {
        AppPreferences.setAgreementFlag(app, true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        StartApp.settle();
        // As Android does after finish(): pause, the next screen comes up, then stop.
        splash.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup();
        splash.stop().destroy();
        StartApp.settle();
        return main;
    }

    private List<String> requests(String name) {
        List<String> out = new ArrayList<>();
        for (RecordedRequest r : server.requests) {
            String q = r.getRequestUrl().query();
            // The app's own parameters, before the common ones (inid=..&key=..).
            if (r.getRequestUrl().encodedPath().endsWith("/" + name)) out.add(q.substring(0, q.indexOf("&inid")));
        }
        return out;
    }

    @Test
    public void firstStartRunsWalkthroughAndPermissionsIntoMain() throws Exception {
        assertNotNull(((AppInfo) app).generatedComponent());
        StartApp.launch(launcher());
        assertEquals("inid-1", AppPreferences.getSessionToken(app));
        String lang = AppPreferences.getUseLanguageCode(app);
        assertEquals("20261216", AppPreferences.getLanguageTimeOrDefault(app, lang));
        assertTrue(requests("start.php").get(0).contains("lang=" + lang));

        Activity walkthrough = StartApp.launch(next(WalkthroughV154Activity.class));
        for (int page = 0; page < 2; page++) StartApp.userStep(walkthrough);
        assertEquals(2, ((ViewPager2) walkthrough.findViewById(R.id.common_input_viewpager)).getCurrentItem());
        StartApp.userStep(walkthrough);
        Activity permission = StartApp.launch(next(PermissionActivity.class));
        assertFalse(AppPreferences.isAgreementFlag(app));
        StartApp.userStep(permission);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(permission).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(AppPreferences.isAgreementFlag(app));
        StartApp.launch(next(MainActivity.class));
        assertNotNull(FirebaseApp.getInstance());
    }

    @Test
    public void laterStartGoesStraightToMain() throws Exception {
        AppPreferences.setAgreementFlag(app, true);
        Activity splash = StartApp.launch(launcher());
        assertTrue(splash.isFinishing());
        StartApp.launch(next(MainActivity.class));
    }

    @Test
    public void linkIntoTheAppOpensTheMenuItNames() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("telvenex://menu_detail?shop_id=1002&menu_id=20"));
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        startToMain(link);
        Intent menu = next(MenuListActivity.class);
        assertEquals("1002", menu.getStringExtra("sno"));
        assertEquals("20", menu.getStringExtra("menu_detail_mode"));
    }

    @Test
    public void appStateFollowsActivitiesAndResumeSendsGpsFix() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.5);
        fix.setLongitude(139.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ActivityController<MainActivity> main = startToMain(launcher());
        ActivityTracker tracker = ((AppInfo) app).lifecycleObserver;
        assertEquals(ActivityTracker.AppState.FOREGROUND, tracker.getAppState());
        assertTrue(ActivityTracker.Companion.isInForeground());
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(GpsService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());

        // The system runs the enqueued work.
        GpsService service = Robolectric.buildService(GpsService.class).create().get();
        Method work = GpsService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent());
        StartApi api = (StartApi) server.apis.get(0);
        assertEquals("35.5", api.fixes.get(0).getString("lat"));
        assertEquals("139.25", api.fixes.get(0).getString("lng"));

        main.pause().stop();
        assertEquals(ActivityTracker.AppState.BACKGROUND, tracker.getAppState());
    }

    private static Bundle posCheck(StubServer.Order order) {
        Bundle b = new Bundle();
        b.putString("sno", order.shop.no);
        b.putString("ono", order.orderNo);
        return b;
    }

    @Test
    public void posCheckQueueDequeuesReschedulesAndGivesUpOnThirdMiss() throws Exception {
        StubServer.Order accepted = server.addToCart("1001", "10", "Gyoza", 400, 1);
        accepted.placed = true;
        StubServer.Order offline = server.addToCart("1002", "20", "Ramen", 800, 1);
        offline.placed = true;
        offline.shop.open = false;
        MainActivity main = startToMain(launcher()).get();

        ((AppInfo) app).enqueueOrderTask(posCheck(accepted));
        ((AppInfo) app).enqueueOrderTask(posCheck(offline));
        for (int i = 0; i < 4; i++) StartApp.settle();
        String a = "sno=1001&ono=" + accepted.orderNo, b = "sno=1002&ono=" + offline.orderNo;
        assertEquals(List.of(a, b, b, b), requests("pos_check.php"));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(DialogFactory.ErrorDialog.class.getName()));
    }

    @Test
    public void posCheckOfUnknownOrderShowsTheServersMessageAndMovesOn() throws Exception {
        StubServer.Order accepted = server.addToCart("1001", "10", "Gyoza", 400, 1);
        accepted.placed = true;
        MainActivity main = startToMain(launcher()).get();
        Bundle unknown = new Bundle();
        unknown.putString("sno", "1001");
        unknown.putString("ono", "999");

        ((AppInfo) app).enqueueOrderTask(unknown);
        ((AppInfo) app).enqueueOrderTask(posCheck(accepted));
        for (int i = 0; i < 2; i++) StartApp.settle();
        assertEquals(List.of("sno=1001&ono=999", "sno=1001&ono=" + accepted.orderNo), requests("pos_check.php"));
        DialogFragment error = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(DialogFactory.ErrorDialog.class.getName() + "_1001_999");
        assertEquals("Order 999 was not found", error.requireArguments().getString("dialogueMessage"));
    }

    @Test
    public void failedStartRequestIsSentAgainOnRetry() throws Exception {
        server.stop();
        StubServer back = new StubServer();
        back.start();
        try {
            FragmentActivity splash = (FragmentActivity) StartApp.launch(launcher());
            DialogFragment error = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("ErrorDialog.ErrorDialogA");
            assertTrue(error instanceof NetworkErrorDialogFragment);
            System.setProperty("app.server", back.baseUrl());
            ((AlertDialog) error.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            StartApp.settle();
            assertEquals("inid-1", AppPreferences.getSessionToken(app));
            next(WalkthroughV154Activity.class);
        } finally {
            back.stop();
        }
    }

    @Test
    public void tutorialLinkOnFirstStartOpensWebTutorialThenPermissions() throws Exception {
        Intent link = launcher().setData(Uri.parse("telvenex://tutorial?shop_id=1001&tutorial_id=7"));
        Activity splash = StartApp.launch(link);
        // The splash page's hook reports the window size the other pages are sent.
        WebView page = findWebView(splash.getWindow().getDecorView());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                splash.getString(R.string.hook_splash) + "?vw=360&vh=640&scale=1.5"));
        Activity tutorial = StartApp.launch(next(WebTutorialActivity.class));
        String url = shadowOf(findWebView(tutorial.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.contains("?inid=inid-1&vw=360&vh=640&sno=1001&tuid=7"));
        StartApp.userStep(tutorial);
        assertEquals("1001", next(PermissionActivity.class).getStringExtra("scheme_shop_id"));
    }

    private static WebView findWebView(android.view.View view) {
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
}
