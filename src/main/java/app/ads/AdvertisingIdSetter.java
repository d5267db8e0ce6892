/*
 * Sends an advertising id and a uu_id to the server as a POST built from the common request
 * parameters, and turns the reply into a Result holding the HTTP status, the returned uu_id and
 * any err_cd. setAdvertisingId builds the JSON body and sends it through a new HttpSender. It
 * keeps the parsed Result in a field for getResult to read afterwards, and returns that Result's
 * success flag. Result is an inner, non-static class, so it is created through an
 * AdvertisingIdSetter instance.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.lanrador.api.ApiEndpoints;
import app.lanrador.api.ApiRequest;
import app.lanrador.api.ApiResponse;
import app.lanrador.api.HttpRequestUtils;
import app.lanrador.api.HttpSender;
import app.lanrador.api.Param;
import app.dialog2.Logger;
import lombok.SneakyThrows;

import java.util.Map;

import org.json.JSONObject;

public class AdvertisingIdSetter {
    private HttpSender sender = null;

    public class Result
    {
        public boolean success = false;
        public int statusCode = -1;
        public String uuId = null;
        public String errCode = null;

        @Override
        public String toString() {
            return "SetAdvertisingId.Result|" + success + "|" + statusCode + "|" + uuId + "|" + errCode + "|";
        }

        /**
         * SneakyThrows lets a JSONException from getString or getJSONObject escape unchecked;
         * setAdvertisingId catches it as a plain Exception and returns false.
         */
        @SneakyThrows
        public Result(ApiResponse response) {
            success = false;
            statusCode = -1;
            uuId = null;
            errCode = null;
            // A null response leaves every field at its default, so success is false and
            // statusCode is -1.
            if(response == null) return;

            statusCode = response.statusCode;

            JSONObject json = response.getJson();
            // A reply with no JSON body returns here before success is computed, so even a 200
            // reply without JSON reports failure.
            if(json == null) return;
            String logMessage = getClass().getName() + " json: " + json.toString(2);
            Logger.debug(logMessage);
            // err_cd wins over data: when both keys are present, uu_id is never read.
            if(json.has("err_cd")) {
                errCode = json.getString("err_cd");
                logMessage = getClass().getName() + " err_cd:" + errCode;
                Logger.warn(logMessage);
            } else if(json.has("data")) {
                JSONObject data = json.getJSONObject("data");
                if(data!=null) {
                    uuId = data.getString("uu_id");
                }
            }
            // For example, status 200 with err_cd "E1" gives false, and status 200 with only data
            // gives true.
            success = (statusCode == 200 && TextUtils.isEmpty(errCode));
        }
    }
    /**
     * Null until the first send returns; if a later send throws, it keeps the previous call's
     * Result.
     */
    private Result result = null;

    public Result getResult() {
        return result;
    }

    public boolean setAdvertisingId(Context context, String advertising_id, String uu_id) {
        Logger.debug("SetAdvertisingId startRequest start|" + advertising_id + "|" + uu_id);

        Param[] params = HttpRequestUtils.buildCommonParams(context);

        Map<String, String> jsonParams = HttpRequestUtils.toMap(params);
        // Empty or null ids are left out of the body rather than sent as empty strings.
        if (!TextUtils.isEmpty(advertising_id)) {
            jsonParams.put("advertising_id", advertising_id);
        }
        if(!TextUtils.isEmpty(uu_id)) {
            jsonParams.put("uu_id", uu_id);
        }

        String url = ApiEndpoints.getSetAdvertisingIdUrl();
        String logMessage = "SetAdvertisingId startRequest params|" + url + "|" + new JSONObject(jsonParams).toString();
        Logger.debug(logMessage);
        ApiRequest request = new ApiRequest(ApiRequest.HttpMethod.POST, url, params, "id:tc", null, new JSONObject(jsonParams));

        sender = new HttpSender(context);

        boolean success = false;

        try {
                Logger.debug("SetAdvertisingId startRequest requesting|");
                ApiResponse response = sender.send(request, false);
                Logger.debug("SetAdvertisingId startRequest finish request|");
                result = new Result(response);
                Logger.debug("SetAdvertisingId startRequest result|" + result);
                success = result.success;

        } catch (Exception e) {
            Logger.error("SetAdvertisingId startRequest error", e);
        }
        return success;
    }
}
