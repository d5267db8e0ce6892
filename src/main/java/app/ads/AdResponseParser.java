package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.location.GpsFix;
import app.store.RealmManager;
import app.lanrador.api.ApiEndpoints;
import app.lanrador.api.ApiRequest;
import app.lanrador.api.ApiResponse;
import app.lanrador.api.HttpRequestUtils;
import app.lanrador.api.HttpSender;
import app.lanrador.api.Param;
import io.realm.Realm;
import app.dialog2.Logger;
import lanrador.ServiceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the custom ids (spot names by spot id and entity number) and replaces the stored ones.
 * The answer is {"data":[{"spot_id","entity_number","custom_id"}...]}, or {"err_cd"}.
 */
public class AdResponseParser {
    private HttpSender requester = null;
    public int httpStatus = -1;
    public String errorCode;

    public boolean requestAndParse(Context context, Realm realm, GpsFix gpsFix, String lastUpdate, String customIdDiv) {
        Param[] params = HttpRequestUtils.buildCommonParams(context);
        Map<String, String> jsonParams = HttpRequestUtils.toMap(params);
        if (!TextUtils.isEmpty(lastUpdate))
            jsonParams.put("upd", lastUpdate);
        jsonParams.put("latitude", gpsFix != null && !TextUtils.isEmpty(gpsFix.getLatitude()) ? gpsFix.getLatitude() : "");
        jsonParams.put("longitude", gpsFix != null && !TextUtils.isEmpty(gpsFix.getLongitude()) ? gpsFix.getLongitude() : "");
        jsonParams.put("enforced", TextUtils.isEmpty(customIdDiv) ? "" : customIdDiv);

        String url = ApiEndpoints.getCustomIdUrl();
        Logger.debug(getClass().getName() + " startRequest:" + url + "\n jsonParams: " + jsonParams.toString());
        ApiRequest request = new ApiRequest(ApiRequest.HttpMethod.POST, url, params, "id:tc", null, new JSONObject(jsonParams));

        HttpSender sender = requester = new HttpSender(context);
        try {
            ApiResponse response = sender.send(request, false);
            httpStatus = response.statusCode;
            JSONObject json = response.getJson();
            if (json.has("err_cd")) {
                errorCode = json.getString("err_cd");
                return false;
            }
            List<ServiceConfig> entities = new ArrayList<>();
            JSONArray data = json.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject obj = data.getJSONObject(i);
                ServiceConfig entity = new ServiceConfig();
                entity.setUrl(obj.optString("spot_id"));
                entity.setName(obj.optString("entity_number"));
                entity.setToken(obj.optString("custom_id"));
                entities.add(entity);
            }
            return RealmManager.getInstance(context).replaceSpotEntities(realm, entities);
        } catch (Exception e) {
            Logger.error("", e);
            return false;
        }
    }

    public void cancel() {
        if (requester != null)
            requester.disconnect();
    }
}
