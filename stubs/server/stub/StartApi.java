// Part of the stand-in server: the endpoints of the app's start, computed from the store:
// the location fixes GpsService sends, and the POS check of a placed order.
package stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StartApi implements StubServer.Api {
    /** The fixes received by set_gps, in order. */
    public final List<JSONObject> fixes = new ArrayList<>();

    @Override
    public JSONObject answer(StubServer store, String name, Map<String, String> q, HttpUrl url) throws JSONException {
        switch (name) {
            case "set_gps": {
                JSONArray rows = new JSONArray(q.getOrDefault("data", "[]"));
                for (int i = 0; i < rows.length(); i++) fixes.add(rows.getJSONObject(i));
                return StubServer.result(0).put("Count", fixes.size());
            }
            case "pos_check.php": {
                // 5: the shop's POS took the placed order; 1: not yet (shop offline); 9: no such order.
                for (StubServer.Order o : store.orders) {
                    if (o.placed && o.orderNo.equals(q.get("ono")) && o.shop.no.equals(q.get("sno"))) {
                        return StubServer.result(o.shop.open ? 5 : 1).put("ShopName", o.shop.name);
                    }
                }
                return StubServer.result(9).put("DialogueTitle", "Order")
                        .put("DialogueMessage", "Order " + q.get("ono") + " was not found").put("DialogueOKButton", "OK");
            }
            default:
                return null;
        }
    }
}
