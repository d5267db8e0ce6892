/*
 * Sends a single data parameter to a set_gps endpoint whose host and path layout differ from the
 * other requests, while still passing through the inherited buildQuery.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class SetGpsRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://lanrador.jp/order-app/api/v1/" + "set_gps";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        // The value travels as one opaque string; nothing here splits or checks it.
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("data", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
