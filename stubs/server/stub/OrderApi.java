// Part of the stand-in server: the endpoints of the order screens, history and receipts, computed from the store.
package stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderApi implements StubServer.Api {
    /** Placed orders shown per page of the history list. */
    static final int PAGE_SIZE = 10;
    /** A shop's payment plan (ShopPlan: PT, PO, POB, PSQ pay online first); none when absent. */
    public final Map<String, String> plans = new HashMap<>();
    /** A shop's credit line (the limit a customer may spend there); none when absent. */
    public final Map<String, Integer> creditLines = new HashMap<>();
    /** A shop's beacon type (1 order scan by beacon, 8-12 QR reader); 1 when absent. */
    public final Map<String, String> beacons = new HashMap<>();

    @Override
    public JSONObject answer(StubServer store, String name, Map<String, String> q, HttpUrl url) throws JSONException {
        String base = StubServer.base(url);
        switch (name) {
            case "order.php":
                // With none of its slots set it is the order list request.
                for (String slot : new String[] {"serial", "type", "pay", "spotid", "ordertype", "log", "spotgroup", "qr-id", "tableid"}) {
                    if (!q.getOrDefault(slot, "").isEmpty()) return null;
                }
                return orders(store, false, base);
            case "order_delete.php": {
                String mno = q.get("mno");
                for (StubServer.Order o : new ArrayList<>(store.orders)) {
                    if (o.placed) continue;
                    if (mno == null || mno.isEmpty()) store.orders.remove(o);
                    else o.menus.removeIf(m -> m.menuNo.equals(mno));
                }
                return orders(store, true, base);
            }
            case "order_bell.php": {
                JSONArray list = new JSONArray();
                for (StubServer.Order o : placed(store)) {
                    list.put(new JSONObject().put("ShopNo", o.shop.no).put("ShopName", o.shop.name)
                            .put("ShopImage", image(base, o.shop.no)).put("OrderSNo", o.orderNo).put("OrderNo", o.orderNo)
                            .put("BellNo", o.orderNo.substring(o.orderNo.length() - 2)).put("Status", "1")
                            .put("TakeoutTime", "12:30").put("TakeoutPlace", "Counter").put("HistoryID", o.orderNo)
                            .put("DeliveryReceiptMethod", "1"));
                }
                return StubServer.result(0).put("Error", "").put("Orders", list);
            }
            case "order_list.php": {
                List<StubServer.Order> placed = placed(store);
                int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(placed.size(), page * PAGE_SIZE); i++) {
                    StubServer.Order o = placed.get(i);
                    list.put(new JSONObject().put("ShopNo", o.shop.no).put("ShopImage", image(base, o.shop.no))
                            .put("FirstOrderDate", "20261216").put("ShopName", o.shop.name).put("Total", o.total())
                            .put("HistoryID", o.orderNo).put("Review", "0").put("FirstOrderNo", o.orderNo));
                }
                return StubServer.result(0).put("Histories", list)
                        .put("NextPage", placed.size() > page * PAGE_SIZE ? page + 1 : 0);
            }
            case "get_order_count.php": {
                // As the shared count, with the ticket kind of the placed orders' shops (1 ticket, 2 online, 3 QR).
                int pre = 0, ordered = 0, ticket = 0;
                for (StubServer.Order o : store.orders) {
                    if (!o.placed) {
                        pre += o.menus.size();
                        continue;
                    }
                    ordered++;
                    String plan = plans.getOrDefault(o.shop.no, "");
                    if (ticket == 0) ticket = plan.equals("PT") ? 1 : plan.startsWith("PO") ? 2 : plan.equals("PSQ") ? 3 : 0;
                }
                return StubServer.result(0).put("PreOrderCount", pre).put("OrderedCount", ordered).put("OrderStop", 0)
                        .put("NonTicketing", ticket).put("OrderBellInProcess", 0);
            }
            case "order_detail.php":
                return history(find(store, q.get("historyid")), base);
            case "order_history.php":
                return history(find(store, q.get("ono")), base);
            default:
                return null;
        }
    }

    /** The order list as order.php and order_delete.php give it: every order, or the carts only. */
    static JSONObject orders(StubServer store, boolean cartOnly, String base) throws JSONException {
        OrderApi shops = null;
        for (StubServer.Api api : store.apis) if (api instanceof OrderApi) shops = (OrderApi) api;
        JSONArray list = new JSONArray();
        for (StubServer.Order order : store.orders) {
            if (cartOnly && order.placed) continue;
            JSONArray menus = new JSONArray();
            int count = 0;
            for (StubServer.OrderMenu m : order.menus) {
                count += m.amount;
                menus.put(new JSONObject().put("MenuNo", m.menuNo).put("MenuId", m.menuNo).put("DetailNo", "1")
                        .put("MenuName", m.name).put("MenuImage", image(base, m.menuNo)).put("Price", m.price)
                        .put("Amount", m.amount).put("TotalPrice", m.price * m.amount).put("Valid", "1")
                        .put("MinAmount", "1").put("MaxAmount", "10"));
            }
            int total = order.total();
            int tax = total * 10 / 110;
            JSONArray leaves = new JSONArray().put(new JSONObject().put("OrderLeafNo", "1")
                    .put("OrderLeafType", order.placed ? "1" : "0").put("OrderTime", "2026.12.16 12:00:00")
                    .put("Amount", count).put("OrderMenus", menus));
            list.put(new JSONObject().put("ShopNo", order.shop.no).put("ShopName", order.shop.name)
                    .put("ShopImage", image(base, order.shop.no)).put("OrderNo", order.orderNo)
                    .put("OrderSNo", order.orderNo).put("SeatNo", "-1").put("SeatName", "")
                    .put("OrderCancelTime", "0").put("OrderStatus", order.placed ? "0" : "").put("LeafOrders", leaves)
                    .put(order.placed ? "OrderedAmount" : "PreOrderAmount", count).put("Total", total)
                    .put("ExTotal", total - tax).put("TaxTotal", tax).put("Tax", tax).put("TaxType", "0")
                    .put("TaxPrinting", "0").put("FlagTotal", 0).put("Otoshi", "").put("Charge", "").put("Service", "")
                    .put("SpotIDs", new JSONArray().put(order.shop.spotId)).put("BeaconType", shops.beacons.getOrDefault(order.shop.no, "1"))
                    .put("BeaconDistance", "1").put("BeaconBoost", "0").put("BeaconMenu", "0").put("ShopPlan", shops.plans.getOrDefault(order.shop.no, ""))
                    .put("AvailPay", new JSONArray()).put("SubTotalArray", new JSONArray()));
            Integer credit = shops.creditLines.get(order.shop.no);
            if (credit != null) {
                list.getJSONObject(list.length() - 1).put("CreditLineDisplay", "Credit line").put("CreditLinePrice", credit)
                        .put("CreditLineDesc", total > credit ? "Over the credit line" : "");
            }
        }
        return StubServer.result(0).put("Error", "").put("FlagPOSLink", "1").put("Orders", list);
    }

    /** One placed order as the history detail (order_detail.php) and payment history (order_history.php) give it. */
    static JSONObject history(StubServer.Order o, String base) throws JSONException {
        if (o == null) return StubServer.result(1).put("Error", "no such order");
        JSONArray menus = new JSONArray();
        int count = 0;
        for (StubServer.OrderMenu m : o.menus) {
            count += m.amount;
            menus.put(new JSONObject().put("MenuNo", m.menuNo).put("DetailNo", "1").put("MenuName", m.name)
                    .put("MenuImage", image(base, m.menuNo)).put("Amount", m.amount).put("Price", m.price)
                    .put("Total", m.price * m.amount));
        }
        int total = o.total();
        int tax = total * 10 / 110;
        JSONObject order = new JSONObject().put("OrderDate", "2026.12.16 12:00:00").put("OrderSNo", o.orderNo)
                .put("OrderNo", o.orderNo).put("PaymentDate", "2026.12.16 12:05:00").put("TaxType", "0")
                .put("OrderedAmount", count).put("GExTotal2", total - tax).put("GTotal2", total).put("Tax", tax)
                .put("TaxPrinting", "0").put("FlagTotal", 0).put("OrderMenus", menus).put("DownloadPdf", "1");
        return StubServer.result(0).put("ShopName", o.shop.name).put("ShopNo", o.shop.no)
                .put("ShopImage", image(base, o.shop.no)).put("EigyoDate", "2026.12.16").put("Total", total)
                .put("Orders", new JSONArray().put(order));
    }

    /** The receipt of one placed order (order_pdf.php, sno and ono): a one-page PDF with its shop and total. */
    @Override
    public MockResponse respond(StubServer store, String name, RecordedRequest request) {
        if (!name.equals("order_pdf.php")) return null;
        StubServer.Order o = find(store, request.getRequestUrl().queryParameter("ono"));
        if (o == null || !o.shop.no.equals(request.getRequestUrl().queryParameter("sno"))) {
            return new MockResponse().setResponseCode(404).setHeader("Content-Type", "text/plain").setBody("no receipt");
        }
        String text = "BT /F1 12 Tf 40 100 Td (" + o.shop.name + " No." + o.orderNo + " Total " + o.total() + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return new MockResponse().setHeader("Content-Type", "application/pdf")
                .setBody(new Buffer().writeString(pdf.toString(), StandardCharsets.ISO_8859_1));
    }

    private static List<StubServer.Order> placed(StubServer store) {
        List<StubServer.Order> placed = new ArrayList<>();
        for (StubServer.Order o : store.orders) if (o.placed) placed.add(o);
        return placed;
    }

    private static StubServer.Order find(StubServer store, String orderNo) {
        for (StubServer.Order o : store.orders) if (o.placed && o.orderNo.equals(orderNo)) return o;
        return null;
    }

    private static String image(String base, String no) {
        return base + "/img/" + no + ".png?v=1";
    }
}
