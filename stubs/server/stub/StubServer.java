// Stand-in for the restaurant backend and the beacon SDK's server, which cannot be had here: a small
// HTTP server on loopback (okhttp's mockwebserver) whose replies are computed from an in-memory store.
package stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

public final class StubServer extends Dispatcher {

    /** Answers the endpoints of one part of the app; null when the name is not its own. */
    public interface Api {
        JSONObject answer(StubServer store, String name, Map<String, String> q, HttpUrl url) throws JSONException;

        /** A whole reply (another content type, a body of its own); null when the request is not its own. */
        default MockResponse respond(StubServer store, String name, RecordedRequest request) throws IOException, JSONException {
            return null;
        }
    }

    /** The parts' endpoints, asked in turn before the shared ones below. */
    public final List<Api> apis = new ArrayList<>();

    /** One shop of the store. */
    public static final class Shop {
        public final String no;
        public final String name;
        public final String spotId;
        public boolean open = true;

        Shop(String no, String name, String spotId) {
            this.no = no;
            this.name = name;
            this.spotId = spotId;
        }
    }

    /** One notice of the information list. */
    public static final class Notice {
        public final int id;
        public final int category;
        public final String title;
        public boolean read;

        public Notice(int id, int category, String title) {
            this.id = id;
            this.category = category;
            this.title = title;
        }
    }

    /** One order line (a menu) of a shop's order. */
    public static final class OrderMenu {
        public final String menuNo;
        public final String name;
        public final int price;
        public int amount;

        OrderMenu(String menuNo, String name, int price, int amount) {
            this.menuNo = menuNo;
            this.name = name;
            this.price = price;
            this.amount = amount;
        }
    }

    /** A shop's order: the cart until it is placed, then an ordered (ticketed) order. */
    public static final class Order {
        public final String orderNo;
        public final Shop shop;
        public final List<OrderMenu> menus = new ArrayList<>();
        public boolean placed;
        public String spotId = "";
        public String orderType = "";

        Order(String orderNo, Shop shop) {
            this.orderNo = orderNo;
            this.shop = shop;
        }

        int total() {
            int total = 0;
            for (OrderMenu m : menus) total += m.price * m.amount;
            return total;
        }
    }

    public final Map<String, Shop> shops = new LinkedHashMap<>();
    public final Set<String> favorites = new LinkedHashSet<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<RecordedRequest> requests = new ArrayList<>();
    public final Map<String, String> languages = new LinkedHashMap<>();
    public String popupType = "0";
    public int sessions;
    private int orderCounter = 1000;
    private final MockWebServer server = new MockWebServer();

    public StubServer() {
        addShop("1001", "Shop A", "501");
        addShop("1002", "Shop B", "502");
        addShop("1003", "Shop C", "503");
        favorites.add("1001");
        favorites.add("1002");
        notices.add(new Notice(1, 1, "Notice 1"));
        notices.add(new Notice(2, 1, "Notice 2"));
        notices.add(new Notice(3, 2, "Order notice"));
        languages.put("ja", "日本語");
        languages.put("en", "English");
        apis.add(new StartApi());
        apis.add(new MainApi());
        apis.add(new ScanApi());
        apis.add(new MenuApi());
        apis.add(new OrderApi());
        apis.add(new PayApi());
        apis.add(new AccountApi());
        apis.add(new PushApi());
        server.setDispatcher(this);
    }

    public Shop addShop(String no, String name, String spotId) {
        Shop shop = new Shop(no, name, spotId);
        shops.put(no, shop);
        return shop;
    }

    /** Puts a menu into the shop's cart (the pre-order), as the web menu page does on the server. */
    public Order addToCart(String shopNo, String menuNo, String name, int price, int amount) {
        Order cart = cart(shops.get(shopNo));
        cart.menus.add(new OrderMenu(menuNo, name, price, amount));
        return cart;
    }

    public void start() throws IOException {
        server.start(0);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** scheme://host:port of this server, for the app's server setting. */
    public String baseUrl() {
        HttpUrl url = server.url("/");
        return url.scheme() + "://" + url.host() + ":" + url.port();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        HttpUrl url = request.getRequestUrl();
        String path = url == null ? "" : url.encodedPath();
        Map<String, String> q = params(request);
        try {
            String name = path.substring(path.lastIndexOf('/') + 1);
            for (Api api : apis) {
                MockResponse own = api.respond(this, name, request);
                if (own != null) return own;
            }
            if (path.contains("/api/") || path.matches("/[^/]+\\.php")) { // the app's API and the AI server
                return json(api(name, q, url));
            }
            if (path.startsWith("/lang/") && name.endsWith(".zip")) {
                return new MockResponse().setHeader("Content-Type", "application/zip")
                        .setBody(new Buffer().write(langZip(name.substring(0, name.length() - 4))));
            }
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body>" + path + "</body></html>");
        } catch (JSONException | IOException e) {
            return new MockResponse().setResponseCode(500).setHeader("Content-Type", "text/plain")
                    .setBody(String.valueOf(e));
        }
    }

    private JSONObject api(String name, Map<String, String> q, HttpUrl url) throws JSONException {
        for (Api api : apis) {
            JSONObject answer = api.answer(this, name, q, url);
            if (answer != null) return answer;
        }
        String inid = q.getOrDefault("inid", "");
        switch (name) {
            case "start.php":
            case "init.php": {
                JSONObject o = result(0);
                o.put("INID", inid.isEmpty() ? "inid-" + (++sessions) : inid);
                o.put("ServerTime", "20261216120000");
                JSONArray langs = new JSONArray();
                for (Map.Entry<String, String> e : languages.entrySet()) {
                    langs.put(new JSONObject().put("Language", e.getKey()).put("LanguageDsp", e.getValue())
                            .put("Resorce", base(url) + "/lang/" + e.getKey() + ".zip?lang=" + e.getKey()) // the app appends "&" + its params
                            .put("Lasttime", "20261216"));
                }
                o.put("Languages", langs);
                o.put("Popup", popupType).put("Version", "1.17.3").put("PopupText", "").put("ButtonText", "")
                        .put("URL", "").put("Toppage", 0).put("NoPB", 0);
                return o;
            }
            case "lang.php":
            case "promo_read.php":
            case "set_pushtoken.php":
            case "msg_stop.php":
                return result(0);
            case "top.php": {
                JSONObject o = result(0).put("Popup", popupType).put("Version", "1.17.3")
                        .put("PopupText", "New version").put("ButtonText", "Update").put("URL", base(url) + "/store");
                return o;
            }
            case "info.php": {
                int unread = 0;
                for (Notice n : notices) if (!n.read) unread++;
                return result(0).put("InfoCount", unread).put("URL", "");
            }
            case "information_list.php": {
                int category = parseInt(q.get("category"), 1);
                JSONArray list = new JSONArray();
                for (Notice n : notices) {
                    if (n.category != category) continue;
                    list.put(new JSONObject().put("Date", "2026.12.16").put("Read", n.read ? 1 : 0)
                            .put("Title", n.title).put("Detail", n.title).put("Sender", "Telvenex")
                            .put("InfoDetailUrl", base(url) + "/live/info_detail?ino=" + n.id));
                    n.read = true;
                }
                return result(0).put("LastUpdate", "20261216").put("NextPage", 0).put("InfoList", list);
            }
            case "favorite_list.php": {
                for (String no : jsonStrings(q.get("DelShop"))) favorites.remove(no);
                for (String no : jsonStrings(q.get("AddShop"))) favorites.add(no);
                JSONArray list = new JSONArray();
                for (String no : favorites) {
                    Shop s = shops.get(no);
                    if (s == null) continue;
                    list.put(new JSONObject().put("ShopNo", s.no).put("ShopName", s.name)
                            .put("ShopImage", base(url) + "/img/" + s.no + ".png").put("ShopStatus", s.open ? 1 : 0));
                }
                return result(0).put("Error", "").put("NextPage", 0).put("Shops", list);
            }
            case "promo.php":
                return result(0).put("PromoID", "").put("PromoPhoto", "").put("PromoURL", "")
                        .put("Banners", new JSONArray());
            case "lanrador.php": {
                Shop s = shopBySpot(q.getOrDefault("spotid", q.get("spotId")));
                return s == null ? result(1).put("Error", "unknown spot")
                        : result(0).put("ShopNo", s.no).put("ShopName", s.name);
            }
            case "order.php": {
                Shop s = shopBySpot(q.get("spotid"));
                if (s == null) return result(1).put("Error", "unknown spot").put("Orders", new JSONArray());
                Order cart = cart(s);
                cart.placed = true;
                cart.spotId = q.getOrDefault("spotid", "");
                cart.orderType = q.getOrDefault("ordertype", "");
                return orders(result(0).put("FlagPOSLink", "0"), false);
            }
            case "order_delete.php": {
                String mno = q.get("mno");
                for (Order o : new ArrayList<>(orders)) {
                    if (o.placed) continue;
                    if (mno == null || mno.isEmpty()) orders.remove(o);
                    else o.menus.removeIf(m -> m.menuNo.equals(mno));
                }
                return orders(result(0), true);
            }
            default:
                if (name.contains("count")) {
                    int pre = 0, ordered = 0;
                    for (Order o : orders) {
                        if (o.placed) ordered++;
                        else pre += o.menus.size();
                    }
                    return result(0).put("PreOrderCount", pre).put("OrderedCount", ordered).put("OrderStop", 0)
                            .put("NonTicketing", 0).put("OrderBellInProcess", 0);
                }
                return result(1).put("Error", "unknown " + name);
        }
    }

    public JSONObject orders(JSONObject o, boolean cartOnly) throws JSONException {
        JSONArray list = new JSONArray();
        for (Order order : orders) {
            if (cartOnly && order.placed) continue;
            JSONArray menus = new JSONArray();
            for (OrderMenu m : order.menus) {
                menus.put(new JSONObject().put("MenuNo", m.menuNo).put("MenuId", m.menuNo).put("DetailNo", "1")
                        .put("MenuName", m.name).put("Price", m.price).put("Amount", m.amount)
                        .put("TotalPrice", m.price * m.amount).put("Valid", 1));
            }
            JSONArray leaves = new JSONArray().put(new JSONObject().put("OrderLeafNo", "1")
                    .put("OrderLeafType", order.placed ? "1" : "0").put("OrderTime", "2026.12.16 12:00:00")
                    .put("Amount", order.menus.size()).put("OrderMenus", menus));
            list.put(new JSONObject().put("ShopNo", order.shop.no).put("ShopName", order.shop.name)
                    .put("OrderNo", order.orderNo).put("OrderSNo", order.orderNo).put("SeatNo", "-1")
                    .put("Total", order.total()).put("LeafOrders", leaves));
        }
        return o.put("Orders", list);
    }

    public Order cart(Shop shop) {
        for (Order o : orders) if (!o.placed && o.shop == shop) return o;
        Order o = new Order(String.valueOf(++orderCounter), shop);
        orders.add(o);
        return o;
    }

    public Shop shopBySpot(String spotId) {
        for (Shop s : shops.values()) if (s.spotId.equals(spotId)) return s;
        return null;
    }

    /** The app's own language data, named after the language as the store lists it. */
    private byte[] langZip(String code) throws IOException, JSONException {
        JSONObject strings = new JSONObject();
        try (ZipInputStream own = new ZipInputStream(RuntimeEnvironment.getApplication().getAssets().open("en.zip"))) {
            for (ZipEntry e; (e = own.getNextEntry()) != null; ) {
                if (e.getName().equals("Strings.json")) strings = new JSONObject(new String(own.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        strings.put("json_language_text", new JSONObject().put("key_language_text", languages.getOrDefault(code, code)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("Strings.json"));
            zip.write(strings.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    public static JSONObject result(int result) throws JSONException {
        return new JSONObject().put("Result", result);
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    public static String base(HttpUrl url) {
        return url.scheme() + "://" + url.host() + ":" + url.port();
    }

    private static List<String> jsonStrings(String value) throws JSONException {
        List<String> out = new ArrayList<>();
        if (value == null || value.isEmpty()) return out;
        JSONArray array = new JSONArray(value);
        for (int i = 0; i < array.length(); i++) out.add(array.getString(i));
        return out;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Query parameters, and form fields of a POST body. */
    private static Map<String, String> params(RecordedRequest request) {
        Map<String, String> out = new LinkedHashMap<>();
        HttpUrl url = request.getRequestUrl();
        if (url != null) {
            for (String n : url.queryParameterNames()) out.put(n, url.queryParameter(n));
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : request.getBody().clone().readUtf8().split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    out.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }
}
