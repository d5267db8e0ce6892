/*
 * Builds the msg_data.php request with sno and mno from the first two arguments, and leaves final
 * assembly to the inherited buildQuery.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class MsgDataRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/msg_data.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        // Uses the same parameter layout as MsgStopRequest with only the endpoint differing, so
        // callers can pass the same argument pair to either.
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("sno", value);
            }
        }

        if (elements.length > 1) {
            String value = elements[1];
            if (value != null) {
                param.addParam("mno", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
