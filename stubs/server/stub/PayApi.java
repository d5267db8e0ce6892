// Part of the stand-in server: the endpoints of payments, WeChat Pay, prepaid and the QR screens, computed from the store.
package stub;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayApi implements StubServer.Api {
    /** WeChat Pay transactions the payment server has seen paid; every other one is unpaid. */
    private final Set<String> paid = new HashSet<>();
    /** SS-QR progress per order number (1-3 in progress, 4 paid, 9 cancelled); an order not set is "1". */
    private final Map<String, String> progress = new HashMap<>();
    private final Map<String, String> memos = new HashMap<>();

    /** The part of the store's server that answers payments, as found among its parts. */
    public static PayApi of(StubServer store) {
        for (StubServer.Api api : store.apis) if (api instanceof PayApi) return (PayApi) api;
        throw new IllegalStateException("no PayApi");
    }

    /** WeChat Pay reports the transaction paid to the shop's server. */
    public synchronized void markPaid(String mchTransactionId) {
        paid.add(mchTransactionId);
    }

    /** The shop's terminal moves an SS-QR order to a new status. */
    public synchronized void setProgress(String orderNo, String status, String memo) {
        progress.put(orderNo, status);
        memos.put(orderNo, memo);
    }

    @Override
    public synchronized JSONObject answer(StubServer store, String name, Map<String, String> q, HttpUrl url) throws JSONException {
        switch (name) {
            case "wechatpay_status.php":
                // 0 paid, 1 not (yet) paid: the app counts a payment only on 0.
                return new JSONObject().put("result", paid.contains(q.getOrDefault("mch_transaction_id", "")) ? 0 : 1);
            case "ssqr_check_progress.php": {
                String ono = q.getOrDefault("ono", "");
                String status = progress.getOrDefault(ono, "1");
                JSONObject detail = new JSONObject().put("ReceiptNo", "R-" + ono).put("TransactionId", "T-" + ono)
                        .put("FeeInfo", "").put("PaymentMethod", "card").put("CardType", "VISA");
                return StubServer.result(0).put("Status", status).put("ShopNo", q.getOrDefault("sno", ""))
                        .put("OrderNo", ono).put("Memo", memos.getOrDefault(ono, "")).put("Detail", detail);
            }
            case "order.php": {
                // An order read from a QR code: the code names the table's spot unless a beacon gave one.
                String qr = q.getOrDefault("qr-id", "");
                if (qr.isEmpty()) return null;
                String spot = q.getOrDefault("spotid", "");
                StubServer.Shop shop = store.shopBySpot(spot.isEmpty() ? qr : spot);
                if (shop == null) return StubServer.result(1).put("Error", "unknown QR code").put("Orders", new JSONArray());
                StubServer.Order order = store.cart(shop);
                order.placed = true;
                order.spotId = shop.spotId;
                order.orderType = q.getOrDefault("ordertype", "");
                return OrderApi.orders(store, false, StubServer.base(url));
            }
            default:
                return null;
        }
    }
}
