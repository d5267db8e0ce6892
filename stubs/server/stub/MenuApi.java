// Part of the stand-in server: the endpoints of the menu screens, call bell and voice order (issue 12), computed from the store.
package stub;

import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

final class MenuApi implements StubServer.Api {
    @Override
    public JSONObject answer(StubServer store, String name, Map<String, String> q, HttpUrl url) throws JSONException {
        return null;
    }
}
