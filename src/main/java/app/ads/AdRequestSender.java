package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.location.GpsFix;
import app.store.AvailableDeviceRecord;
import app.store.RealmManager;
import app.lanrador.api.ApiEndpoints;
import app.lanrador.api.ApiRequest;
import app.lanrador.api.HttpRequestUtils;
import app.lanrador.api.HttpSender;
import app.lanrador.api.Param;
import io.realm.Realm;
import app.dialog2.Logger;
import lanrador.SyncResponse;

import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the common data: settings (stored by SyncResponse), the available iBeacon devices and
 * the unusable spot ids, plus the values the next sync steps need. With a null realm nothing is
 * stored in it.
 */
public class AdRequestSender {
    private HttpSender requester = null;
    private SyncResponse result;
    private int statusCode = -1;

    public boolean sendRequest(Context context, Realm realm, GpsFix gpsFix, String lastUpdate, boolean useZip) {
        Param[] params = HttpRequestUtils.buildCommonParams(context);
        Map<String, String> jsonParams = HttpRequestUtils.toMap(params);
        if (!TextUtils.isEmpty(lastUpdate))
            jsonParams.put("upd", lastUpdate);
        jsonParams.put("latitude", gpsFix != null && !TextUtils.isEmpty(gpsFix.getLatitude()) ? gpsFix.getLatitude() : "");
        jsonParams.put("longitude", gpsFix != null && !TextUtils.isEmpty(gpsFix.getLongitude()) ? gpsFix.getLongitude() : "");

        String url = ApiEndpoints.getCommonDataUrl();
        Logger.debug(getClass().getName() + " startRequest:" + url + "\n jsonParams: " + jsonParams.toString());
        ApiRequest request = new ApiRequest(ApiRequest.HttpMethod.POST, url, params, "id:tc", null, new JSONObject(jsonParams));

        HttpSender sender = requester = new HttpSender(context);
        try {
            result = SyncResponse.fromResponse(context, sender.send(request, useZip));
            statusCode = result.getStatusCode();
            if (!TextUtils.isEmpty(result.getErrorCode())) {
                return false;
            }
            if (realm != null) {
                AvailableDeviceRecord.saveDevices(realm, result.getIbeacons());
                RealmManager.getInstance(context).replaceSpotVersions(realm, result.getUnusableIds());
            }
            return true;
        } catch (Exception e) {
            Logger.error("", e);
            return false;
        }
    }

    public void cancel() {
        if (requester != null)
            requester.disconnect();
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** err_cd */
    public String getResponseBody() {
        return result == null ? null : result.getErrorCode();
    }

    /** upd */
    public String getTraceId() {
        return result == null ? null : result.getUpdate();
    }

    /** cur_dt */
    public String getRequestId() {
        return result == null ? null : result.getCurrentDate();
    }

    /** update_lanrador_div */
    public String getRegion() {
        return result == null ? null : result.getUpdateBeaconDiv();
    }

    /** custom_id_div */
    public String getServerTime() {
        return result == null ? null : result.getCustomIdDiv();
    }

    /** master_col_nms */
    public String getMessage() {
        return result == null ? null : result.getMasterColNames();
    }
}
