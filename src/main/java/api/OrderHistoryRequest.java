package api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class OrderHistoryRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/order_history.php";
        return url;
    }

    /**
     * Slots are ono, then token; nulls are skipped.
     */
    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("ono", value);
            }
        }

        if (elements.length > 1) {
            String value = elements[1];
            if (value != null) {
                param.addParam("token", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
