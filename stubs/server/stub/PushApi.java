// Part of the stand-in server: the endpoints of push messages, cook completion and shop messages, computed from the store.
package stub;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushApi implements StubServer.Api {

    /** A shop's bell for an order: status 1 = cooking, 2 = ready (ringing), 3 = stopped by the user. */
    public static final class Bell {
        public final String bellNo;
        public final String takeoutPlace;
        public int status = 1;

        Bell(String bellNo, String takeoutPlace) {
            this.bellNo = bellNo;
            this.takeoutPlace = takeoutPlace;
        }
    }

    /** A message a shop sent; read once the user has closed it. */
    public static final class Message {
        public final String text;
        public boolean read;

        Message(String text) {
            this.text = text;
        }
    }

    /** Bells by "sno_ono", messages by "sno_mno", push tokens by session (inid). */
    public final Map<String, Bell> bells = new LinkedHashMap<>();
    public final Map<String, Message> messages = new LinkedHashMap<>();
    public final Map<String, String> pushTokens = new LinkedHashMap<>();

    /** The shop reports order ono ready: its bell rings. */
    public Bell ring(String sno, String ono, String bellNo, String takeoutPlace) {
        Bell bell = new Bell(bellNo, takeoutPlace);
        bell.status = 2;
        bells.put(sno + "_" + ono, bell);
        return bell;
    }

    /** The shop sends message mno to the user. */
    public Message send(String sno, String mno, String text) {
        Message message = new Message(text);
        messages.put(sno + "_" + mno, message);
        return message;
    }

    @Override
    public JSONObject answer(StubServer store, String name, Map<String, String> q, HttpUrl url) throws JSONException {
        String sno = q.getOrDefault("sno", "");
        switch (name) {
            case "shop_info.php": {
                StubServer.Shop shop = store.shops.get(sno);
                if (shop == null) return StubServer.result(1).put("Error", "unknown shop");
                String ono = q.getOrDefault("ono", "");
                Bell bell = bells.get(sno + "_" + ono);
                return StubServer.result(0).put("ShopNo", shop.no).put("ShopName", shop.name)
                        .put("ShopImage", StubServer.base(url) + "/img/" + shop.no + ".png")
                        .put("OrderNo", ono).put("OrderSNo", ono)
                        .put("BellNo", bell == null ? "" : bell.bellNo).put("BellStatus", bell == null ? 0 : bell.status)
                        .put("TakeoutPlace", bell == null ? "" : bell.takeoutPlace);
            }
            case "bell_stop.php": {
                Bell bell = bells.get(sno + "_" + q.get("ono"));
                if (bell == null || bell.status != 2) return StubServer.result(1).put("Error", "no ringing bell");
                bell.status = 3;
                return StubServer.result(0).put("Error", "");
            }
            case "msg_data.php":
            case "msg_stop.php": {
                Message message = messages.get(sno + "_" + q.get("mno"));
                if (message == null) return StubServer.result(1).put("Error", "unknown message").put("Message", "");
                if (name.equals("msg_stop.php")) message.read = true;
                return StubServer.result(0).put("Error", "").put("Message", message.text);
            }
            case "set_pushtoken.php": {
                String token = q.getOrDefault("pushtoken", "");
                if (token.isEmpty()) return StubServer.result(1).put("Error", "no token");
                pushTokens.put(q.getOrDefault("inid", ""), token);
                return StubServer.result(0);
            }
            default:
                return null;
        }
    }
}
