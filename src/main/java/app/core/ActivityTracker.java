/*
 * Tracks Android activity lifecycle callbacks to tell whether the app is in the foreground or
 * visible, and starts GPS work and Adjust session tracking as activities resume and pause.
 * Per-instance activityCount moves appState between BACKGROUND, RETURNED_TO_FOREGROUND and
 * FOREGROUND as activities start and stop. The static counters are shared across instances, and
 * Companion answers visibility questions by comparing them in pairs. A nested ServiceConnection
 * stores the GPS binder through setGpsBinder when the service connects.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import app.dialog2.Logger;

import com.adjust.sdk.Adjust;

import jp.lanrador.telvenex.gps.GpsService;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static final Companion Companion = new Companion();
    /**
     * Second name for the same Companion object, so both fields refer to one instance.
     */
    public static final Companion companion = Companion;

    /**
     * Starts as FOREGROUND from the constructor until the first onActivityStarted updates it.
     */
    private AppState appState;
    /**
     * Number of activities started but not yet stopped that this tracker has seen; the moves from
     * 0 to 1 and from 1 to 0 mark the foreground and background transitions.
     */
    private int activityCount;
    private GpsService.LocalBinder gpsBinder;
    /**
     * These process-wide counters only ever increase, so callers compare them in pairs: for
     * example, 5 resumes against 4 pauses means one activity is currently resumed.
     */
    private static int resumedCount;
    private static int pausedCount;
    private static int startedCount;
    private static int stoppedCount;

    private final ServiceConnection serviceConnection;

    public ActivityTracker() {
        this.appState = AppState.FOREGROUND;
        this.serviceConnection = new GpsServiceConnection();
    }

    /**
     * Delegates to Companion.isInForeground, which also logs the result on every call.
     */
    public static boolean isActive() {
        return Companion.isInForeground();
    }

    public static final int getResumedCount() {
        return ActivityTracker.resumedCount;
    }
    public static final int getPausedCount() {
        return ActivityTracker.pausedCount;
    }
    public static final int getStartedCount() {
        return ActivityTracker.startedCount;
    }
    public static final int getStoppedCount() {
        return ActivityTracker.stoppedCount;
    }

    public final AppState getAppState() {
        return this.appState;
    }

    public final void setGpsBinder(GpsService.LocalBinder binder) {
        this.gpsBinder = binder;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
        startedCount++;
        this.activityCount++;
        // A count of exactly 1 means the first activity started after none were running, e.g. 0 to
        // 1 gives RETURNED_TO_FOREGROUND; a second activity starting (count 2) gives FOREGROUND.
        if(activityCount == 1){
            this.appState = ActivityTracker.AppState.RETURNED_TO_FOREGROUND;
        }else if(activityCount > 1){
            this.appState = ActivityTracker.AppState.FOREGROUND;
        }

    }

    public void onActivityResumed(Activity activity) {
        // Paired with Adjust.onPause in onActivityPaused so Adjust sees session boundaries.
        Adjust.onResume();
        resumedCount++;
        GpsService.Companion companion = GpsService.Companion;

        Context applicationContext = activity.getApplicationContext();
        // Work is queued only when the GPS service is not already running, so each resume does not
        // enqueue it again.
        if (!companion.isServiceRunning(applicationContext)) {
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), GpsService.class);
            // enqueueWork is an instance method here, so a GpsService object is built only to make
            // this call with an explicit intent for GpsService.
            GpsService gpsService = new GpsService();
            Context applicationContext2 = activity.getApplicationContext();
            gpsService.enqueueWork(applicationContext2, intent);
        }
    }

    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
        pausedCount++;
    }

    public void onActivityStopped(Activity activity) {
        stoppedCount++;
        activityCount--;
        // Only the drop to exactly zero sets BACKGROUND; stops that leave the count above zero
        // keep the state set by the last start.
        if(activityCount == 0){
            this.appState = ActivityTracker.AppState.BACKGROUND;
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }


    public static final class Companion {

        private Companion() {
        }

        /**
         * Foreground means more resumes than pauses, i.e. some activity sits between onResume and
         * onPause.
         */
        public final boolean isInForeground() {
            Logger.warning("application is in foreground: " + (ActivityTracker.getResumedCount() > ActivityTracker.getPausedCount()));
            return ActivityTracker.getResumedCount() > ActivityTracker.getPausedCount();
        }

        /**
         * Visible means more starts than stops, so a started but paused activity still counts as
         * visible.
         */
        public final boolean isVisible() {
            Logger.warning("application is visible: " + (ActivityTracker.getStartedCount() > ActivityTracker.getStoppedCount()));
            return ActivityTracker.getStartedCount() > ActivityTracker.getStoppedCount();
        }

    }

    public static enum AppState {
        BACKGROUND,
        RETURNED_TO_FOREGROUND,
        FOREGROUND
    }


    private final class GpsServiceConnection implements ServiceConnection {
        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * The binder is cast to GpsService.LocalBinder, so a binder of another type throws
         * ClassCastException; a disconnect leaves the stored binder as it was.
         */
        public void onServiceConnected(ComponentName name, IBinder service) {
            setGpsBinder((GpsService.LocalBinder)service);
        }
    }
}
