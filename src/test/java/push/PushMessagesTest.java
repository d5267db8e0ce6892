package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.messaging.RemoteMessage;
import com.telvenex.app.R;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.core.ActivityTracker;
import app.core.LiveUrls;
import app.dialog2.AppPreferences;
import jp.lanrador.telvenex.core.AppInfo;
import jp.lanrador.telvenex.fcm.TelvenexFirebaseMessagingService;
import jp.lanrador.telvenex.jobservice.SendTokenJobService;
import jp.lanrador.telvenex.ui.evaluation.EvaluationActivity;
import jp.lanrador.telvenex.ui.license.LicenseActivity;
import jp.lanrador.telvenex.ui.menudetail.MenuDetailActivity;
import jp.lanrador.telvenex.ui.paymentComplete.QrPaymentCompleteActivity;
import jp.lanrador.telvenex.ui.qrResult.QrResultActivity;
import jp.lanrador.telvenex.ui.receptionnumberlist.ReceptionNumberListActivity;
import jp.lanrador.telvenex.ui.splash.SplashActivity;
import stub.PushApi;
import stub.StartApp;
import stub.StubServer;

/** Pushes as FCM hands them to the app, with the app in front (a resumed screen) or in back. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    private final AppInfo app = (AppInfo) RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final StubServer server = new StubServer();
    private PushApi push;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("app.server", server.baseUrl());
        for (StubServer.Api api : server.apis) if (api instanceof PushApi) push = (PushApi) api;
        shadowApp.clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("app.server");
        server.stop();
    }

    /** The app in front: a screen is resumed (after the splash screen has chosen the language). */
    private LicenseActivity front() {
        AppPreferences.setUseLanguageCode(app, "ja");
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        assertTrue(ActivityTracker.isActive());
        return activity;
    }

    /** The app in back: the host reports the pause of every screen an earlier test left resumed. */
    private void back() {
        while (ActivityTracker.isActive()) app.lifecycleObserver.onActivityPaused(null);
    }

    /** FCM delivers a data message built from key/value pairs. */
    private TelvenexFirebaseMessagingService push(String... keyValues) throws Exception {
        Bundle data = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
        TelvenexFirebaseMessagingService service = Robolectric.setupService(TelvenexFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
        StartApp.settle();
        return service;
    }

    private Intent tapTarget(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private DialogFragment interruptDialog(LicenseActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_interrupt_dialog");
    }

    private void close(DialogFragment dialog) throws Exception {
        dialog.getDialog().findViewById(R.id.dialog_btn_positive).performClick();
        StartApp.settle();
    }

    private static String text(DialogFragment dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    private boolean requested(String name) {
        synchronized (server) {
            return server.requests.stream().anyMatch(r -> r.getPath().contains("/api/" + name));
        }
    }

    @Test
    public void recommendInFrontOpensMenuDetail() throws Exception {
        front();
        push("action", "recommend", "sno", "1001", "mno", "77", "stype", "2");
        Intent next = shadowApp.getNextStartedActivity();
        assertEquals(MenuDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LiveUrls.PageType.MENU_DETAIL, next.getSerializableExtra("pageinfo"));
        assertEquals("77", next.getStringExtra("mno"));
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void recommendInBackNotifiesAndTapOpensSplash() throws Exception {
        back();
        push("action", "recommend", "title", "Today", "sno", "1001", "mno", "77", "stype", "2");
        assertNull(shadowApp.getNextStartedActivity());
        Notification notification = shadowOf(notifications).getNotification(R.mipmap.app_icon);
        assertEquals("Today", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = tapTarget(notification);
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("recommend", tap.getStringExtra("action"));
        assertEquals("1001", tap.getStringExtra("sno"));
        assertEquals("77", tap.getStringExtra("mno"));
    }

    @Test
    public void reviewNotificationTapOpensEvaluationInFront() throws Exception {
        push("action", "review", "title", "How was it?", "sno", "1001", "ono", "1101");
        Notification notification = shadowOf(notifications).getNotification("1001_1101", R.mipmap.app_icon);
        front();
        notification.contentIntent.send();
        StartApp.settle();
        Intent next = shadowApp.getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LiveUrls.PageType.REVIEW, next.getSerializableExtra("pageinfo"));
        assertEquals("1101", next.getStringExtra("ono"));
    }

    @Test
    public void reviewNotificationTapInBackOpensSplashWithTheSameExtras() throws Exception {
        back();
        push("action", "review", "sno", "1002", "ono", "1201");
        shadowOf(notifications).getNotification("1002_1201", R.mipmap.app_icon).contentIntent.send();
        StartApp.settle();
        Intent next = shadowApp.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(LiveUrls.PageType.REVIEW, next.getSerializableExtra("pageinfo"));
        assertEquals("1201", next.getStringExtra("ono"));
    }

    @Test
    public void cookCompletionInFrontShowsTheBellAndClosingStopsIt() throws Exception {
        PushApi.Bell bell = push.ring("1001", "1101", "B-12", "Counter 2");
        LicenseActivity activity = front();
        push("action", "cookcompletion", "sno", "1001", "ono", "1101");
        DialogFragment dialog = interruptDialog(activity);
        assertTrue(text(dialog).contains("Shop A"));
        assertTrue(text(dialog).contains("B-12"));
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        close(dialog);
        assertEquals(3, bell.status);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(ReceptionNumberListActivity.class.getName(),
                shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cookCompletionInBackIsNotifiedOnItsChannel() throws Exception {
        back();
        push("action", "cookcompletion", "title", "Ready", "sno", "1001", "ono", "1101");
        Notification notification = shadowOf(notifications).getNotification(R.id.cook_completion_service_notification);
        assertEquals("telvenex_111_cook_completion_message", notification.getChannelId());
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        Intent tap = tapTarget(notification);
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("isTapCookCompletionNotification", false));
        assertEquals("1101", tap.getStringExtra("ono"));
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void messageFromShopInFrontShowsItAndClosingMarksItRead() throws Exception {
        PushApi.Message message = push.send("1002", "5", "Please come to the counter");
        LicenseActivity activity = front();
        push("action", "message", "title", "Shop B", "sno", "1002", "ono", "1201", "mno", "5");
        assertNotNull(shadowOf(notifications).getNotification(R.mipmap.app_icon));
        DialogFragment dialog = interruptDialog(activity);
        assertTrue(text(dialog).contains("Shop B\nPlease come to the counter"));
        close(dialog);
        assertTrue(message.read);
    }

    @Test
    public void messageFromShopInBackIsNotifiedAndOpensSplash() throws Exception {
        back();
        push("action", "message", "sno", "1002", "ono", "1201", "mno", "5");
        assertNotNull(shadowOf(notifications).getNotification(R.mipmap.app_icon));
        Intent next = shadowApp.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("mno"));
    }

    @Test
    public void newTokenIsStoredAndSentOnceBySendTokenJob() throws Exception {
        TelvenexFirebaseMessagingService service = Robolectric.setupService(TelvenexFirebaseMessagingService.class);
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        service.onNewToken("token-1");
        assertEquals(SendTokenJobService.class.getName(),
                jobs.getAllPendingJobs().get(0).getService().getClassName());
        // The job scheduler runs the job: JobIntentService hands the work to onHandleWork.
        SendTokenJobService job = Robolectric.setupService(SendTokenJobService.class);
        Method work = SendTokenJobService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(job, new Intent());
        assertTrue(push.pushTokens.containsValue("token-1"));
        // The same token again is neither stored anew nor sent.
        jobs.cancelAll();
        service.onNewToken("token-1");
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        assertEquals("token-1", AppPreferences.getPushToken(app));
    }

    @Test
    public void cookCompletionOfABellNotRingingShowsNothing() throws Exception {
        LicenseActivity activity = front();
        push("action", "cookcompletion", "sno", "1001", "ono", "1999");
        assertTrue(requested("shop_info.php"));
        assertNull(interruptDialog(activity));
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void cookCompletionWithoutAnAnswerOffersARetry() throws Exception {
        server.stop();
        LicenseActivity activity = front();
        push("action", "cookcompletion", "sno", "1001", "ono", "1101");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ErrorDialog.ErrorDialogA"));
        assertNull(interruptDialog(activity));
    }

    @Test
    public void otherActionIsNotifiedUnderTheAppNameAndOpensSplashWithoutPayload() throws Exception {
        push("action", "unknown", "sno", "1001");
        Notification notification = shadowOf(notifications).getNotification(R.mipmap.app_icon);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = tapTarget(notification);
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertNull(tap.getExtras());
    }

    @Test
    public void ssQrStatusMovesTheProgressScreenToCompleteAndIsNotified() throws Exception {
        AppPreferences.setUseLanguageCode(app, "ja");
        Intent open = new Intent(app, QrResultActivity.class).putExtra("sno", "1001").putExtra("ono", "2001");
        QrResultActivity progress = Robolectric.buildActivity(QrResultActivity.class, open).setup().get();
        StartApp.settle();
        push("action", "ss-qr_status", "sno", "1001", "ono", "2001", "status", "4", "message", "Paid");
        Intent next = shadowOf(progress).getNextStartedActivity();
        assertEquals(QrPaymentCompleteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2001", next.getStringExtra("ono"));
        assertTrue(progress.isFinishing());
        assertEquals("ss-qr_status", tapTarget(notifications.getActiveNotifications()[0].getNotification()).getStringExtra("action"));
    }
}
