// Part of the stand-in server: the endpoints of the main screen, drawer, notices, favourites and shop detail, computed from the store.
package stub;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MainApi implements StubServer.Api {
    /** The web pages live on the app's page host, which the server shares. */
    static final String PAGES = "https://www.orderhost.example/live/";

    /** The running promotion: its popup until read, and its banner. */
    public String promoId = "";
    public String promoUrl = "";
    public String bannerPhoto = "";
    public String bannerUrl = "";
    public final Set<String> readPromos = new LinkedHashSet<>();

    @Override
    public JSONObject answer(StubServer store, String name, Map<String, String> q, HttpUrl url) throws JSONException {
        switch (name) {
            case "information_list.php": {
                int category = parseInt(q.get("category"), 1);
                List<StubServer.Notice> notices = new ArrayList<>();
                for (StubServer.Notice n : store.notices) if (n.category == category) notices.add(n);
                int count = parseInt(q.get("pagecount"), 10);
                int from = (parseInt(q.get("page"), 1) - 1) * count;
                JSONArray list = new JSONArray();
                for (int i = Math.max(from, 0); i < Math.min(from + count, notices.size()); i++) {
                    StubServer.Notice n = notices.get(i);
                    list.put(new JSONObject().put("Date", "2026.12.16").put("Read", n.read ? 1 : 0)
                            .put("Title", n.title).put("Detail", n.title).put("Sender", "Telvenex")
                            .put("InfoDetailUrl", PAGES + "info_detail.php?ino=" + n.id));
                    n.read = true;
                }
                int next = from + count < notices.size() ? parseInt(q.get("page"), 1) + 1 : 0;
                return StubServer.result(0).put("LastUpdate", "20261216").put("NextPage", next).put("InfoList", list);
            }
            case "favorite_list.php": {
                for (String no : strings(q.get("DelShop"))) store.favorites.remove(no);
                for (String no : strings(q.get("AddShop"))) store.favorites.add(no);
                List<String> favorites = new ArrayList<>(store.favorites);
                int page = parseInt(q.get("Page"), 0);
                JSONArray list = new JSONArray();
                // Page 0 only applies the changes; pages of 10 start at 1.
                for (int i = (page - 1) * 10; page > 0 && i < Math.min(page * 10, favorites.size()); i++) {
                    StubServer.Shop s = store.shops.get(favorites.get(i));
                    list.put(new JSONObject().put("ShopNo", s.no).put("ShopName", s.name)
                            .put("ShopImage", StubServer.base(url) + "/img/" + s.no + ".png").put("ShopStatus", s.open ? 1 : 0));
                }
                int next = page > 0 && page * 10 < favorites.size() ? page + 1 : 0;
                return StubServer.result(0).put("Error", "").put("NextPage", next).put("Shops", list);
            }
            case "promo.php": {
                JSONArray banners = new JSONArray();
                if (!bannerUrl.isEmpty()) {
                    banners.put(new JSONObject().put("BannerID", promoId).put("BannerPhoto", bannerPhoto).put("BannerURL", bannerUrl));
                }
                boolean unread = !promoId.isEmpty() && !readPromos.contains(promoId);
                return StubServer.result(0).put("PromoID", promoId).put("PromoPhoto", "")
                        .put("PromoURL", unread ? promoUrl : "").put("Banners", banners);
            }
            case "promo_read.php":
                readPromos.add(q.getOrDefault("pid", ""));
                return StubServer.result(0);
            default:
                return null;
        }
    }

    private static List<String> strings(String value) throws JSONException {
        List<String> out = new ArrayList<>();
        JSONArray array = value == null || value.isEmpty() ? new JSONArray() : new JSONArray(value);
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
}
