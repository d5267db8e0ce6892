/*
 * Builds one optional value parameter for the getVoice.php endpoint on a separate host.
 */
package app.api;

import android.content.Context;

import app.api2.ApiClient;
import app.api2.UrlParamBuilder;

public final class GetVoiceRequest extends ApiClient {
    @Override
    public String getBaseUrl() {
        return "https://ai-server.example/getVoice.php";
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

        // As in GetAnswerRequest, the raw parameter string is returned without calling buildQuery,
        // and the context is unused.
        return param.toString();
    }
}
