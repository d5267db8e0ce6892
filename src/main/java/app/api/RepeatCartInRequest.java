/*
 * Builds the repeat_cartin.php request from six positional arguments, sno, ono, lno, dno, mno and
 * force, and hands the query to the inherited buildQuery.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class RepeatCartInRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        String url = "https://www.order-app.example/live/" + "api/repeat_cartin.php";
        return url;
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        // Each slot is independent: (sno, ono, null, null, mno) sends three keys and no force,
        // because a null or missing index drops its key. force sits last, so a caller that sets it
        // must fill indexes 0 to 4, using null where no value is wanted.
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

        if (elements.length > 2) {
            String value = elements[2];
            if (value != null) {
                param.addParam("lno", value);
            }
        }

        if (elements.length > 3) {
            String value = elements[3];
            if (value != null) {
                param.addParam("dno", value);
            }
        }

        if (elements.length > 4) {
            String value = elements[4];
            if (value != null) {
                param.addParam("mno", value);
            }
        }

        if (elements.length > 5) {
            String value = elements[5];
            if (value != null) {
                // Same key as in AddCartPosidRequest, where it is also the final argument.
                param.addParam("force", value);
            }
        }

        return this.buildQuery(applicationContext, param.toString());
    }
}
