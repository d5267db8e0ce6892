package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class GetOrderDetailRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/get_order_detail.php";
        return url;
    }

    /**
     * Only elements[0] is sent, as sno (its callers pass the shop number); a null sends no parameters.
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

        return this.buildQuery(applicationContext, param.toString());
    }
}
