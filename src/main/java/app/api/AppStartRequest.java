/*
 * Assembles the start.php query from caller arguments and values read from AppPreferences. The
 * push token, table id and account token are read from storage at call time, while lang, dw, dh
 * and stype come from the arguments. The fixed appid is added as well, and the whole string then
 * goes to the inherited buildQuery.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

import app.dialog2.AppPreferences;

public final class AppStartRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/start.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        // Read on every call, so a token saved after an earlier request is picked up with no other
        // change. A null token just omits pushtoken.
        String pushToken = AppPreferences.getPushToken(applicationContext);
        UrlParamBuilder param = new UrlParamBuilder();
        if (pushToken != null) {
            param.addParam("pushtoken", pushToken);
        }

        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("lang", value);
            }
        }

        if (elements.length > 1) {
            String value = elements[1];
            if (value != null) {
                param.addParam("dw", value);
            }
        }

        if (elements.length > 2) {
            String value = elements[2];
            if (value != null) {
                param.addParam("dh", value);
            }
        }

        if (elements.length > 3) {
            String value = elements[3];
            if (value != null) {
                param.addParam("stype", value);
            }
        }

        // Added unconditionally, between the argument-based and the stored parameters, unlike
        // every other parameter in this method.
        param.addParam("appid", "com.example.orderapp");
        String tableId = AppPreferences.getTtoTableId(applicationContext);
        if (tableId != null) {
            param.addParam("tableid", tableId);
        }

        String accountToken = AppPreferences.getAccountToken(applicationContext);
        if (accountToken != null) {
            param.addParam("account_token", accountToken);
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
