/*
 * Sends one scan report to the server on a background thread and notifies an optional listener
 * afterwards. doInBackground reads scan state, coordinates, order details and mismatch fields from
 * the Bundle, builds a JSON payload from the fields that are present, posts it with ScanApiClient
 * and parses the reply into a BasicResponse. onPostExecute runs on the main thread after
 * doInBackground, whether or not a request was made.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import app.api.ScanApiClient;
import app.api2.ApiClient;
import app.dialog2.Logger;
import app.order.BasicResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScanReportTask extends AsyncTask<Void, Void, Void> {

    public static final Companion Companion = new Companion();

    public static interface OnFinishedListener {
        void onFinished();
    }

    private Context context;
    private Bundle args;
    private OnFinishedListener listener;

    public ScanReportTask(Context context, Bundle args, OnFinishedListener listener) {
        super();

        this.context = context;
        this.args = args;
        this.listener = listener;
    }
    protected Void doInBackground(Void... params) {
        String lat;
        String lng;

        // Without a context or arguments, nothing is sent, but the listener still runs.
        if(this.context != null && this.args != null) {
            // Missing string values default to "", except ScanTask, which may be null. Missing int
            // fields default to -1, which marks them as absent.
            String scanState = this.args.getString("scan_state", "");
            lat   = this.args.getString("lat", "");
            lng = this.args.getString("lng", "");
            String scanTask = this.args.getString("ScanTask");
            // A value of -1 keeps the field out of the JSON, e.g. DistanceMismatch 0 is sent but
            // -1 is omitted.
            int distanceMismatch = this.args.getInt("DistanceMismatch", -1);
            int spotIdMismatch = this.args.getInt("SpotIdMismatch", -1);
            ArrayList spotIds = (ArrayList)null;
            // Spot ids are read only when the key exists and are copied into the JSONArray in list
            // order.
            if(this.args.containsKey("MatchedSpotIds")) {
                spotIds = this.args.getStringArrayList("MatchedSpotIds");
            }

            String orderShop = this.args.getString("orderShop", "");
            String orderNumber = this.args.getString("orderNumber", "");
            int failureCount = this.args.getInt("ScanFailureCount", -1);
            org.json.JSONObject jsonObject = new JSONObject();

            try {
                // With org.json, putting a null ScanTask removes the key, so the payload then has
                // no ScanTask entry.
                jsonObject.put("ScanTask", scanTask);
                if(distanceMismatch != -1) {
                    jsonObject.put("DistanceMismatch", distanceMismatch);
                }

                if(spotIdMismatch != -1) {
                    jsonObject.put("SpotIdMismatch", spotIdMismatch);
                }

                if(spotIds != null) {
                    JSONArray spotIdsArray = new JSONArray();
                    int size = spotIds.size();

                    for(int i2 = 0; i2 < size; ++i2) {
                        spotIdsArray.put(spotIds.get(i2));
                    }

                    jsonObject.put("MatchedSpotIds", spotIdsArray);
                }

                if(failureCount != -1) {
                    jsonObject.put("ScanFailureCount", failureCount);
                }
            } catch (JSONException exception) {
                // A JSON error is logged, and the payload is still sent with whatever fields were
                // added before it.
                Logger.error("", exception);
            }

            String data = jsonObject.toString();
            Logger.logError("data:" + data);

            ApiClient apiClient = null;

            apiClient = new ScanApiClient();
            apiClient.initDefault();

            // The request values are passed as one positional array in this order: state, lat,
            // lng, the JSON payload, shop, then order number.
            String response = apiClient.fetch(this.context, new String[]{scanState, lat, lng, data, orderShop, orderNumber});

            BasicResponse basicResponse = new BasicResponse();
            basicResponse.parse(response);
        }

        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Read into a local before the null check so the listener stays optional.
        OnFinishedListener listener = this.listener;
        if(listener != null) {
            listener.onFinished();
        }

    }

    public static final class Companion {
        private Companion() {
        }
    }
}
