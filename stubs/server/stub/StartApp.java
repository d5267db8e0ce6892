// The start command's host part: under Robolectric, starts the stand-in server, points the app at
// it, launches the manifest's MAIN/LAUNCHER activity as Android would, follows the screens the app
// opens by itself and prints each activity reached with its visible texts and loaded URL.
// Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.telvenex.app.R;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer();
        server.start();
        System.setProperty("app.server", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (int screens = 0; intent != null && screens < 10; screens++) {
                if (intent.getComponent() == null) {
                    System.out.println("== system screen: " + intent.getAction());
                    break;
                }
                Activity activity = launch(intent);
                print(activity);
                intent = shadowOf(app).getNextStartedActivity();
                // A first run waits for the user: the walkthrough's button, then the permissions.
                for (int taps = 0; intent == null && taps < 3 && userStep(activity); taps++) {
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
        } finally {
            System.clearProperty("app.server");
            server.stop();
        }
    }

    /** Starts an activity as Android would and lets it run until its requests are answered. */
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * The user's part of a first run: taps the screen's start button and grants the permissions it
     * then asks for. False when the screen has no such button.
     */
    public static boolean userStep(Activity activity) throws InterruptedException {
        View button = activity.findViewById(R.id.start_btn);
        if (button == null) button = activity.findViewById(R.id.permission_start_btn);
        if (button == null || activity.isFinishing()) return false;
        System.out.println("   user taps " + activity.getResources().getResourceEntryName(button.getId()));
        button.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            System.out.println("   user grants " + String.join(", ", asked.requestedPermissions));
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
        }
        settle();
        return true;
    }

    /**
     * Each Robolectric test has a new Application, but lifecycle's AndroidViewModelFactory keeps the
     * first one it was given: tests that make view models call this first.
     */
    public static void forgetEarlierApplication() {
        org.robolectric.util.ReflectionHelpers.setStaticField(
                androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /** Runs the main looper until the app's background requests have been answered. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, urls);
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String url : urls) System.out.println("   url:  " + url);
        for (String text : texts) System.out.println("   text: " + text);
    }

    private static void collect(View view, List<String> texts, List<String> urls) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            if (url != null) urls.add(url);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts, urls);
        }
    }
}
