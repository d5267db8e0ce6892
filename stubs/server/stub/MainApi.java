// Part of the stand-in server: the endpoints of the main screen, drawer, notices, favourites and shop detail (issue 10), computed from the store.
package stub;

import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

final class MainApi implements StubServer.Api {
    @Override
    public JSONObject answer(StubServer store, String name, Map<String, String> q, HttpUrl url) throws JSONException {
        return null;
    }
}
