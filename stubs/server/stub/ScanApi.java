// Part of the stand-in server: the endpoints of the order scan and the beacon SDK's server (issue 11), computed from the store.
package stub;

import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

final class ScanApi implements StubServer.Api {
    @Override
    public JSONObject answer(StubServer store, String name, Map<String, String> q, HttpUrl url) throws JSONException {
        return null;
    }
}
