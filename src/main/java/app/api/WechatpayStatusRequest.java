/*
 * Builds the wechatpay_status.php request carrying a mch_transaction_id from the first argument,
 * passed to the inherited buildQuery.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class WechatpayStatusRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/wechatpay_status.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        // Only the first argument is used. A null value leaves the builder empty.
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("mch_transaction_id", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
