package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class PosCheckRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/pos_check.php";
        return url;
    }

    /**
     * Slots are sno, then ono. Each is sent only when present and not null, and later elements are
     * ignored.
     */
    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("sno", value);
            }
        }

        if (elements.length > 1) {
            String value = elements[1];
            if (value != null) {
                param.addParam("ono", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
