/*
 * Builds the set_pushtoken.php request carrying the push token given as the first argument, and
 * passes it to the inherited buildQuery.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class SetPushTokenRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/set_pushtoken.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        // Here the token comes from the caller, whereas AppStartRequest and InitRequest read it
        // from AppPreferences.
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("pushtoken", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
