/*
 * Builds the lang.php request with one optional lang parameter from the first argument, then
 * passes it to the inherited buildQuery.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class LangRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/lang.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        // With no argument, or a null one, the builder is still empty when its string reaches
        // buildQuery.
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("lang", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
