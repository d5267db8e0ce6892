package jp.lanrador.telvenex.jobservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import app.api.SetPushTokenRequest;
import app.dialog2.AppPreferences;
import app.dialog2.Logger;

/**
 * Enqueued by the push service when a new token is stored: sends the stored push token to the
 * server with SetPushTokenRequest.
 */
public final class SendTokenJobService extends JobIntentService {
    private static final int JOB_ID = 1002;

    public static void enqueue(Context context) {
        JobIntentService.enqueueWork(context, SendTokenJobService.class, JOB_ID, new Intent());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String token = AppPreferences.getPushToken(getApplicationContext());
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SetPushTokenRequest request = new SetPushTokenRequest();
        request.initDefault();
        if (request.fetch(getApplicationContext(), token) == null) {
            Logger.logError("SendTokenJobService: set_pushtoken failed");
        }
    }
}
