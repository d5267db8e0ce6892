/*
 * Builds the add_cart_posid.php request from the positional arguments sno, posid and force, then
 * passes the query string and context to the inherited buildQuery.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class AddCartPosidRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/add_cart_posid.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        // Slots are read by index, not by name. A caller that skips posid must pass null at index
        // 1 to still send force at index 2, so ("5", null, "1") adds sno and force only.
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("sno", value);
            }
        }

        if (elements.length > 1) {
            String value = elements[1];
            if (value != null) {
                param.addParam("posid", value);
            }
        }

        if (elements.length > 2) {
            String value = elements[2];
            if (value != null) {
                param.addParam("force", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
