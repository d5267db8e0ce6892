/*
 * Builds the ssqr_check_progress.php query from ono and sno arguments plus the language code
 * stored in AppPreferences, then passes it to buildQuery.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

import app.dialog2.AppPreferences;

public final class SsqrCheckProgressRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/ssqr_check_progress.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        // The order is reversed from the other requests: ono is index 0 and sno is index 1, so
        // ("12", "3") sends ono=12 and sno=3.
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("ono", value);
            }
        }

        if (elements.length > 1) {
            String value = elements[1];
            if (value != null) {
                param.addParam("sno", value);
            }
        }

        // Read at call time rather than taken from the arguments. A null code omits lang.
        String lang = AppPreferences.getUseLanguageCode(applicationContext);
        if (lang != null) {
            param.addParam("lang", lang);
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
