/*
 * Sends coordinates to gps_spot.php. lat and lng come from the first two arguments as already
 * formatted strings and go to the inherited buildQuery.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class GpsSpotRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/gps_spot.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        // Each coordinate is optional on its own. A null lat with a non-null lng sends only lng,
        // so callers must pass both to send a full position.
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("lat", value);
            }
        }

        if (elements.length > 1) {
            String value = elements[1];
            if (value != null) {
                param.addParam("lng", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
