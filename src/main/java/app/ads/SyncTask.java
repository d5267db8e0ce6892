/*
 * Runs a three-step sync on an AsyncTask background thread and reports the outcome to a
 * PostCallback. Step I's reply must supply a trace id, request id, region, server time and
 * message. If any is empty, or the response body is "1", the run stops with status 503. Step II
 * runs unless server time is "2", and Step III runs unless region is "2", each only while success
 * is still true. On success the trace id is stored as lastupdate for the next run, and the Realm
 * file size is recorded if none is stored yet.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.location.GpsFix;
import app.location.GpsStore;
import app.store.RealmManager;
import beacon.util.BeaconUtils;
import io.realm.Realm;
import logupload.PostCallback;

import java.io.File;

public class SyncTask extends AsyncTask<Context, Void, Integer> {

    private AdRequestSender zipSync;
    private AdResponseParser masterSync;
    private ZipSync partSync;
    private PostCallback callback;

    public SyncTask(PostCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Context... contexts) {
        boolean success = false;

        int responseCode;
        String errorCode;

        RealmManager realmManager = RealmManager.getInstance(contexts[0]);

        // Without a network the callback gets -1 and no Realm is opened.
        if(!BeaconUtils.isNetworkConnected(contexts[0])){
            callback.onResult(false, null, -1);
            return 0;
        }

        Realm realm = realmManager.openRealm();

        if(realm == null && !realmManager.isMigrating()) {
            callback.onResult(false, null, -1);
            return 0;
        }

        GpsFix gpsFix = GpsStore.loadGpsInfo(contexts[0]);

        SharedPreferences pref = contexts[0].getSharedPreferences("lanrador_pref", Context.MODE_PRIVATE);
        // Null on the first run, in which case no upd value is sent.
        String lastUpdate = pref.getString("lastupdate", null);

        //StepI
        zipSync = new AdRequestSender();
        success = zipSync.sendRequest(contexts[0], realm, gpsFix, lastUpdate, false);
        responseCode = zipSync.getStatusCode();
        errorCode = zipSync.getResponseBody();
        if((!TextUtils.isEmpty(errorCode) && errorCode.equals("1")) ||
           TextUtils.isEmpty(zipSync.getTraceId()) ||
           TextUtils.isEmpty(zipSync.getRequestId()) ||
           TextUtils.isEmpty(zipSync.getRegion()) ||
           TextUtils.isEmpty(zipSync.getServerTime()) ||
           TextUtils.isEmpty(zipSync.getMessage())) {
            //cannot continue next step
            callback.onResult(false, errorCode, 503);
            realmManager.closeRealm(realm);
            return 0;
        }
        if(realm == null) {
            callback.onResult(success, errorCode, responseCode);
            return 0;
        }
        //StepII
        if(success && !zipSync.getServerTime().equals("2")) {
            masterSync = new AdResponseParser();
            success = masterSync.requestAndParse(contexts[0], realm, gpsFix, lastUpdate, zipSync.getServerTime());
            // Later steps overwrite responseCode, so the callback reports the last step that ran.
            // Step III sets no error code, so errorCode stays from Step II or Step I.
            responseCode = masterSync.httpStatus;
            errorCode = masterSync.errorCode;
        }
        //StepIII
        if(success && !zipSync.getRegion().equals("2")) {
            partSync = new ZipSync();
            success = partSync.requestZip(contexts[0], realm, gpsFix, zipSync.getMessage(), lastUpdate, zipSync.getRequestId(), zipSync.getRegion());
            responseCode = partSync.responseCode;
        }
        //finalize
        if(success) {
            // lastupdate advances only when every step that ran succeeded, so a failed run resends
            // the old value next time.
            pref.edit().putString("lastupdate", zipSync.getTraceId()).apply();
            long lastSize = pref.getLong("realm_last_file_size", 0);
            // Recorded once: a stored non-zero size is never updated here.
            if (lastSize == 0) {
                File file = new File(contexts[0].getFilesDir() + "/lanrador.realm");
                if(file.exists()) {
                    pref.edit().putLong("realm_last_file_size", file.length()).apply();
                }
            }
        }
        realmManager.closeRealm(realm);
        callback.onResult(success, errorCode, responseCode);
        return 0;
    }

    /**
     * Can be called from another thread while doInBackground runs; a step whose object does not
     * exist yet is skipped.
     */
    public void cancel() {
        if(zipSync != null)
            zipSync.cancel();
        if(partSync != null)
            partSync.cancel();
        if(masterSync != null)
            masterSync.cancel();
    }
}
