/*
 * Builds the init.php query from stored state and a constant. The push token and table id are read
 * from AppPreferences when the path is built, appid is always added, and the caller's arguments
 * are ignored.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

import app.dialog2.AppPreferences;

public final class InitRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/init.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        String pushToken = AppPreferences.getPushToken(applicationContext);
        UrlParamBuilder param = new UrlParamBuilder();
        // Stored values that are null are left out rather than sent empty, while appid is sent
        // either way.
        if (pushToken != null) {
            param.addParam("pushtoken", pushToken);
        }

        param.addParam("appid", "com.example.orderapp");
        String tableId = AppPreferences.getTtoTableId(applicationContext);
        if (tableId != null) {
            param.addParam("tableid", tableId);
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
