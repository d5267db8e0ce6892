/*
 * Builds the lanrador.php request carrying one optional spotid from the first argument, passed on
 * to the inherited buildQuery.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class LanradorRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/lanrador.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        // Any arguments after the first are ignored, and a null first argument omits spotid.
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("spotid", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
