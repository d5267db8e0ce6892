// Part of the stand-in server: the endpoints of the menu screens, call bell and voice order, computed from the store.
// The AI server (getAnswer.php, getVoice.php) matches its keyword against this part's menu catalogue
// and speaks a text as a small WAV file (one 8-bit sample per byte of the text).
package stub;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MenuApi implements StubServer.Api {
    /** Shops whose AI (voice) ordering is on. */
    public final Set<String> aiShops = new LinkedHashSet<>();
    /** Per shop: OrderStatus ("1" online or ticket, "2" online only, "3" QR; none otherwise) and ShopPlan. */
    public final Map<String, String> orderStatus = new HashMap<>();
    public final Map<String, String> shopPlan = new HashMap<>();
    /** The menu catalogue the voice order searches: POS id to name (every shop sells these, price 500). */
    public final Map<String, String> catalogue = new LinkedHashMap<>();
    /** Orders already paid back by henkin.php. */
    public final Set<String> refunded = new LinkedHashSet<>();

    public MenuApi() {
        catalogue.put("11", "Draft beer");
        catalogue.put("22", "Bottle beer");
        catalogue.put("33", "Edamame");
    }

    public static MenuApi of(StubServer store) {
        for (StubServer.Api api : store.apis) if (api instanceof MenuApi) return (MenuApi) api;
        throw new IllegalStateException("MenuApi not registered");
    }

    @Override
    public JSONObject answer(StubServer store, String name, Map<String, String> q, HttpUrl url) throws JSONException {
        String sno = q.getOrDefault("sno", "");
        switch (name) {
            case "voice_order_shop.php":
                return StubServer.result(aiShops.contains(sno) ? 1 : 0).put("Error", "").put("ErrorCode", "");
            case "get_order_detail.php": {
                JSONArray repeat = new JSONArray();
                for (StubServer.Order o : store.orders) {
                    if (!o.placed || !o.shop.no.equals(sno)) continue;
                    for (int i = 0; i < o.menus.size(); i++) {
                        StubServer.OrderMenu m = o.menus.get(i);
                        repeat.put(new JSONObject().put("OrderNo", o.orderNo).put("OrderLeafNo", "1")
                                .put("DetailNo", String.valueOf(i + 1)).put("ProductNo", m.menuNo).put("ProductName", m.name));
                    }
                }
                return StubServer.result(0).put("OrderStatus", orderStatus.getOrDefault(sno, "0"))
                        .put("ShopPlan", shopPlan.getOrDefault(sno, "")).put("OrderType", "0").put("RepeatMenus", repeat);
            }
            case "repeat_cartin.php": {
                StubServer.OrderMenu menu = placedMenu(store, sno, q.get("ono"), q.get("mno"));
                if (menu == null) return StubServer.result(1).put("Message", "This menu cannot be ordered again.").put("ForceCartIn", "0");
                String blocked = otherCart(store, sno, q.get("force"));
                if (blocked != null) {
                    return StubServer.result(1).put("ForceCartIn", "1").put("Message", "The cart of " + blocked + " is emptied.");
                }
                StubServer.Order cart = store.addToCart(sno, menu.menuNo, menu.name, menu.price, 1);
                return StubServer.result(0).put("Message", "").put("ForceCartIn", "0")
                        .put("ShopPlan", shopPlan.getOrDefault(sno, "")).put("OrderSNo", cart.orderNo);
            }
            case "add_cart_posid.php": {
                String posid = q.getOrDefault("posid", "");
                if (!store.shops.containsKey(sno) || !catalogue.containsKey(posid)) return StubServer.result(1);
                if (otherCart(store, sno, q.get("force")) != null) return StubServer.result(6);
                store.addToCart(sno, posid, catalogue.get(posid), 500, 1);
                return StubServer.result(0);
            }
            case "henkin.php": {
                String ono = q.getOrDefault("ono", "");
                if (refunded.contains(ono)) return StubServer.result(8).put("Error", "").put("ErrorCode", "");
                for (StubServer.Order o : store.orders) {
                    if (o.placed && o.orderNo.equals(ono) && o.shop.no.equals(sno)) {
                        store.orders.remove(o);
                        refunded.add(ono);
                        return StubServer.result(0).put("Error", "").put("ErrorCode", "");
                    }
                }
                return StubServer.result(7).put("Error", "no order").put("ErrorCode", "");
            }
            case "getAnswer.php":
                return aiAnswer(q.getOrDefault("value", ""));
            case "getVoice.php":
                return new JSONObject().put("success", 1).put("file", Base64.getEncoder().encodeToString(
                        wav(q.getOrDefault("value", "").getBytes(StandardCharsets.UTF_8))));
            default:
                return null;
        }
    }

    /** The keyword's matches in the catalogue: none, one (to the cart), or a list to pick from. */
    private JSONObject aiAnswer(String keyword) throws JSONException {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> e : catalogue.entrySet()) {
            if (!keyword.isEmpty() && e.getValue().toLowerCase().contains(keyword.toLowerCase())) ids.add(e.getKey());
        }
        String answer;
        if (ids.isEmpty()) answer = keyword + "は見つかりませんでした。";
        else if (ids.size() == 1) answer = catalogue.get(ids.get(0)) + "をカートに入れました。";
        else {
            List<String> names = new ArrayList<>();
            for (String id : ids) names.add(catalogue.get(id));
            answer = keyword + "は以下があります。" + String.join(",", names);
        }
        return new JSONObject().put("success", 1).put("answer", answer)
                .put("posid", ids.isEmpty() ? "" : "[" + String.join(" ", ids) + "]");
    }

    private static StubServer.OrderMenu placedMenu(StubServer store, String sno, String ono, String mno) {
        for (StubServer.Order o : store.orders) {
            if (!o.placed || !o.shop.no.equals(sno) || !o.orderNo.equals(ono)) continue;
            for (StubServer.OrderMenu m : o.menus) if (m.menuNo.equals(mno)) return m;
        }
        return null;
    }

    /** The name of another shop whose cart holds menus, unless force is "1", which empties those carts. */
    private static String otherCart(StubServer store, String sno, String force) {
        for (StubServer.Order o : new ArrayList<>(store.orders)) {
            if (o.placed || o.shop.no.equals(sno) || o.menus.isEmpty()) continue;
            if (!"1".equals(force)) return o.shop.name;
            store.orders.remove(o);
        }
        return null;
    }

    /** A mono 8 kHz 8-bit WAV file holding the given samples. */
    private static byte[] wav(byte[] samples) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples.length)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array(), 0, 44);
        out.write(samples, 0, samples.length);
        return out.toByteArray();
    }
}
