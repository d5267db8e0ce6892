package app.lanrador.api;

import android.util.Base64;

import java.util.Map;

import org.json.JSONObject;

public class ApiRequest {
    private final ApiRequest.HttpMethod method;
    private String authToken;
    private JSONObject body;
    private Map headers;
    private String url;

    public enum HttpMethod {
        GET,
        POST,
        DELETE,
        HEAD,
        PUT;
    }

    /**
     * params are appended to the URL only for non-POST methods; for POST they are dropped and only
     * the body carries data.
     */
    public ApiRequest(final ApiRequest.HttpMethod method, final String url, final Param[] params, final String authToken, final Map headers, final JSONObject body) {
        this.method = method;
        this.authToken = authToken;
        this.headers = headers;
        if (method == ApiRequest.HttpMethod.POST || params == null || params.length == 0) {
            this.url = url;
        }
        else {
            this.url = url + "?" + HttpRequestUtils.buildQueryString(params);
        }
        this.body = body;
    }

    ApiRequest.HttpMethod getMethod() {
        return this.method;
    }

    synchronized String getUrl() {
        return this.url;
    }

    JSONObject getBody() {
        return this.body;
    }

    String getAuthorization() {
        String value = null;
        if (this.authToken != null) {
            // Without wrapping: a header value may not hold the newline that Base64.DEFAULT ends
            // with. The token bytes use the platform default charset.
            value = "Basic " + Base64.encodeToString(this.authToken.getBytes(), Base64.NO_WRAP);
        }
        return value;
    }

    Map getHeaders() {
        return this.headers;
    }

}
