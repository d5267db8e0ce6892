// Part of the stand-in server: the endpoints of payments, WeChat Pay, prepaid and the QR screens (issue 14), computed from the store.
package stub;

import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

final class PayApi implements StubServer.Api {
    @Override
    public JSONObject answer(StubServer store, String name, Map<String, String> q, HttpUrl url) throws JSONException {
        return null;
    }
}
