// Part of the stand-in server: the endpoints of the app's start (issue 9), computed from the store.
package stub;

import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

final class StartApi implements StubServer.Api {
    @Override
    public JSONObject answer(StubServer store, String name, Map<String, String> q, HttpUrl url) throws JSONException {
        return null;
    }
}
