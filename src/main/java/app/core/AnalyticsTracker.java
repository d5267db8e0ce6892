/*
 * Singleton analytics helper that logs events and screen views to Firebase Analytics after setting
 * up a Google Analytics tracker. Companion.getInstance builds the instance lazily, stores it, and
 * initializes it with a tracking id chosen by a level switch. initialize creates the tracker and
 * Firebase instance at most once each, and it must run before sendEvent or sendScreenView because
 * both use firebaseAnalytics. Every send passes through logAndToast first, which writes to the log
 * and can also show a Toast.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.dialog2.Logger;


public final class AnalyticsTracker {
    private Context appContext;
    /**
     * Holds the GoogleAnalytics instance that creates tracker.
     */
    private GoogleAnalytics scanErrorCode;
    private Tracker tracker;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * When true, each logged message is also shown as a long Toast; it starts false and nothing in
     * this class changes it.
     */
    private boolean toastEnabled;

    /**
     * Stays null until Companion.getInstance creates and stores the singleton.
     */
    private static AnalyticsTracker instance = null;
    public static final Companion Companion = new Companion();
    public static final Companion Factory = Companion, companion = Companion, factory = Companion;
    /**
     * Returns the stored instance without creating one, so it can return null before
     * Companion.getInstance has run.
     */
    public static AnalyticsTracker getInstance(){return instance;}
    public static AnalyticsTracker getInstance(Context context){return Companion.getInstance(context);}
    public static void setInstance(AnalyticsTracker instance){AnalyticsTracker.instance = instance;}

    public void initializeDefault(Context context, String trackingId) {
        // Integer.MIN_VALUE is the marker initialize uses to mean the tracker's sample rate is
        // left unchanged.
        initialize(context, trackingId, Integer.MIN_VALUE);
    }

    private void logAndToast(String log) {
        Logger.logError("GoogleAnalytics:"+log);
        if(toastEnabled) {
            Toast.makeText(appContext, log, Toast.LENGTH_LONG).show();
        }
    }

    public void initialize(Context context, String trackingId, int level) {
        // Locking on the shared instance keeps concurrent initialize calls from each creating a
        // tracker.
        synchronized (instance) {
            // Once a tracker exists, later calls with another trackingId or level keep the first
            // tracker unchanged.
            if(tracker == null) {
                appContext = context.getApplicationContext();

                scanErrorCode = GoogleAnalytics.getInstance(appContext);
                tracker = scanErrorCode.newTracker(trackingId);

                // Any level other than the marker becomes the sample rate percentage, e.g. 50
                // samples about half of the hits.
                if (level != Integer.MIN_VALUE) {
                    tracker.setSampleRate(level);
                }
            }
            if(firebaseAnalytics == null) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
            }
        }
    }

    public void sendEvent(String category, String action, String label) {
        logAndToast("send Event - category:"+category+" action:"+action+" label:"+label);

        Bundle bundleEvent =new Bundle();
        // category, action and label map to ITEM_ID, CONTENT_TYPE and VALUE and are logged under
        // the event name "Event".
        bundleEvent.putString(FirebaseAnalytics.Param.ITEM_ID,category);
        bundleEvent.putString(FirebaseAnalytics.Param.CONTENT_TYPE,action);
        bundleEvent.putString(FirebaseAnalytics.Param.VALUE,label);

        firebaseAnalytics.logEvent("Event", bundleEvent);


    }

    /**
     * Alias for sendEvent with the same arguments.
     */
    public void trackEvent(String category, String action, String label) { sendEvent(category, action, label); }

    public void sendScreenView(String screenName) {
        logAndToast("send ScreenName:"+screenName);

        Bundle bundleEvent =new Bundle();
        bundleEvent.putString(FirebaseAnalytics.Param.ITEM_ID,screenName);
        bundleEvent.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"View");
        // Screen views reuse the event parameter layout: the screen name as ITEM_ID, "View" as
        // CONTENT_TYPE and an empty VALUE, logged under "Screen".
        bundleEvent.putString(FirebaseAnalytics.Param.VALUE,"");

        firebaseAnalytics.logEvent("Screen", bundleEvent);


    }

    public static final class Companion {

        private Companion() {
        }



        public AnalyticsTracker getInstance(Context context) {

            // The new object is stored before initializeDefault runs because initialize
            // synchronizes on the stored instance.
            if(AnalyticsTracker.getInstance() == null) {
                AnalyticsTracker instance = new AnalyticsTracker();
                AnalyticsTracker.setInstance(instance);

                AnalyticsTracker.getInstance().initializeDefault(
                        context.getApplicationContext(),
                        getTrackingId()
                );
            }
            return AnalyticsTracker.getInstance();
        }


        public AnalyticsTracker create(Context context) { return getInstance(context); }

        public AnalyticsTracker get(Context context) { return getInstance(context); }

        /**
         * Levels 1 and 2 share one id and 4 and 5 share another; unknown levels fall back to the
         * level 0 id. Since getTrackingLevel returns 0, the case 0 branch is the one taken.
         */
        public String getTrackingId() {
            String trackingId;

            switch (getTrackingLevel()) {
                case 0:
                    trackingId = "UA-11111111-1";
                    break;
                case 1:
                case 2:
                    trackingId = "UA-11111111-2";
                    break;
                case 3:
                    trackingId = "UA-00000000-3";
                    break;
                case 4:
                case 5:
                    trackingId = "UA-00000000-4";
                    break;
                case 6:
                    trackingId = "UA-11111111-4";
                    break;
                case 7:
                    trackingId = "UA-11111111-5";
                    break;
                default:
                    trackingId = "UA-11111111-1";
            }

            return trackingId;
        }

        /**
         * Fixed level that getTrackingId switches on.
         */
        private int getTrackingLevel() {
            return 0;
        }
    }
}
