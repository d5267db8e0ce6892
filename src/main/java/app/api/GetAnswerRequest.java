/*
 * Builds a value and sno query for the getAnswer.php endpoint, which sits on a separate host from
 * most of the other requests.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class GetAnswerRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        return "https://ai-server.example/getAnswer.php";
    }

    @Override
    public String getPath(Context applicationContext, String... elements) {
        UrlParamBuilder param = new UrlParamBuilder();
        if (elements.length > 0) {
            String value = elements[0];
            if (value != null) {
                param.addParam("value", value);
            }
        }

        if (elements.length > 1) {
            String value = elements[1];
            if (value != null) {
                param.addParam("sno", value);
            }
        }

        // Returns the builder's string directly instead of going through buildQuery, and the
        // context argument is not used.
        return param.toString();
    }
}
