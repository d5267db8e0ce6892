/*
 * Parses one page of order history into OrderHistoryItem rows and a next-page number. Each element
 * of the Histories array becomes one item whose eight fields come from optString, so missing keys
 * give empty strings. Malformed JSON is only logged, and whatever was parsed before the failure is
 * kept.
 */
package app.order;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog2.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderHistoryResponse {

    /**
     * Fields are null on a fresh item and hold non-null strings once parse fills them. Every
     * setter except setTotal is marked NonNull.
     */
    public static final class OrderHistoryItem {

        @Nullable private String shopNo;
        @Nullable private String shopName;
        @Nullable private String shopImage;
        @Nullable private String total;
        @Nullable private String firstOrderDate;
        @Nullable private String historyId;
        @Nullable private String firstOrderNo;
        @Nullable private String review;

        @Nullable
        public final String getFirstOrderDate() {
            return firstOrderDate;
        }

        @Nullable
        public final String getFirstOrderNo() { return firstOrderNo; }

        @Nullable
        public final String getHistoryId() { return historyId; }

        @Nullable
        public final String getReview() { return review; }

        @Nullable
        public final String getShopImage() { return shopImage; }

        @Nullable
        public final String getShopName() {
            return shopName;
        }

        @Nullable
        public final String getShopNo() {
            return shopNo;
        }

        @Nullable
        public final String getTotal() {
            return total;
        }

        public final void setFirstOrderDate(@NonNull final String value) {
            firstOrderDate = value;
        }

        public final void setFirstOrderNo(@NonNull final String value) { firstOrderNo = value; }

        public final void setHistoryId(@NonNull final String value) { historyId = value; }

        public final void setReview(@NonNull final String value) { review = value; }

        public final void setShopImage(@NonNull final String value) { shopImage = value; }

        public final void setShopName(@NonNull final String value) {
            shopName = value;
        }

        public final void setShopNo(@NonNull final String value) {
            shopNo = value;
        }

        public final void setTotal(@Nullable final String value) {
            total = value;
        }
    }

    /**
     * parse appends to it without clearing, so run parse once per instance.
     */
    @NonNull private ArrayList<OrderHistoryItem> histories = new ArrayList<>();
    /**
     * 0 before parse, and also when NextPage is missing or non-numeric.
     */
    @SuppressWarnings("unused")
    private int nextPage;

    /**
     * Returns the live list, so a caller's changes affect this response.
     */
    @NonNull
    public final ArrayList<OrderHistoryItem> getHistories() {
        return histories;
    }

    @SuppressWarnings("unused")
    public final int getNextPage() {
        return nextPage;
    }

    public final void parse(@NonNull final String responseString) {

        try {
            final JSONObject json = new JSONObject(responseString);
            Logger.warning("json:" + json);

            // 値格納
            final JSONArray array = json.optJSONArray("Histories");
            // An absent or non-array Histories value gives null, which counts as length zero. The
            // list then stays empty, but nextPage is still read.
            final int length = null != array ? array.length() : 0;
            for (int i = 0; i < length; i++) {
                // A non-object element throws here and ends parse in the catch. Earlier items
                // stay, and nextPage is never read, so it keeps its old value.
                final JSONObject dataObject = array.getJSONObject(i);
                if (null != dataObject) {
                    final OrderHistoryItem item = new OrderHistoryItem();
                    item.setShopNo(dataObject.optString("ShopNo"));
                    item.setShopImage(dataObject.optString("ShopImage"));
                    item.setFirstOrderDate(dataObject.optString("FirstOrderDate"));
                    item.setShopName(dataObject.optString("ShopName"));
                    item.setTotal(dataObject.optString("Total"));
                    // The key is read as "HistoryID", with a capital ID.
                    item.setHistoryId(dataObject.optString("HistoryID"));
                    item.setReview(dataObject.optString("Review"));
                    item.setFirstOrderNo(dataObject.optString("FirstOrderNo"));
                    histories.add(item);
                }
            }
            // Example: {"Histories":[],"NextPage":2} gives an empty list and nextPage 2.
            nextPage = json.optInt("NextPage");
        } catch (JSONException e) {
            Logger.error("", e);
        }
    }
}
