/*
 * Receives the review broadcast and opens a screen carrying the broadcast's extras. The screen
 * depends on app state: EvaluationActivity when the app is in the foreground, otherwise
 * SplashActivity. Each case is started with its own set of intent flags.
 */
package jp.lanrador.telvenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.ActivityTracker;

import jp.lanrador.telvenex.ui.evaluation.EvaluationActivity;
import jp.lanrador.telvenex.ui.splash.SplashActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.dialog2.Logger;

public final class ReviewReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);

    public ReviewReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        Logger.debug("ReviewReceiver:" + action);
        // A null or empty action, or any other action, is ignored.
        if (!(action == null || action.length() == 0) && Intrinsics.areEqual(action, "com.telvenex.app.action.REVIEW_BROADCAST_ACTION")) {
            ActivityTracker.Companion actTracker = ActivityTracker.companion;
            // The foreground state is read from the process-wide ActivityTracker.
            Class targetClass = actTracker.isInForeground() ? EvaluationActivity.class : SplashActivity.class;
            Intent newIntent = new Intent(context, targetClass);
            // The broadcast must carry extras, otherwise checkNotNull throws NullPointerException
            // before any activity starts.
            Intrinsics.checkNotNull(extras);
            newIntent.putExtras(extras);
            newIntent.setFlags(actTracker.isInForeground() ? 268435456 : 335577088);
            context.startActivity(newIntent);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
