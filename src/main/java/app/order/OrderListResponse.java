/*
 * Parses the current-orders reply into OrderItem rows plus result and error values. Each Orders
 * element becomes one item with eleven string fields read by optString, so an absent key gives an
 * empty string. Result and error are stored but have no getters. A null reply is ignored, and
 * malformed JSON reaches the caller as an unchecked JSONException.
 */
package app.order;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderListResponse {

    /**
     * Fields are null until set; items built by parse hold non-null strings. Every field has a
     * getter except orderSNo and orderNo.
     */
    public static final class OrderItem {

        //店舗ナンバー
        @Nullable
        private String shopNo;
        //店舗名
        @Nullable private String shopName;
        //店舗画像
        @Nullable private String shopImage;
        /**
         * Stored by parse but never exposed, like orderNo below.
         */
        @Nullable private String orderSNo;
        @Nullable private String orderNo;
        //呼び出しベル番号
        @Nullable
        private String bellNo;
        @Nullable
        private String status;
        // 受け取り時間
        @Nullable private String takeoutTime;
        // 受け取り場所
        @Nullable private String takeoutPlace;
         // 注文履歴ID
        @Nullable private String historyId;
         // 受け取り方法
        @Nullable private String deliveryReceiptMethod;

        @Nullable
        public final String getBellNo() { return bellNo; }

        @Nullable
        public final String getDeliveryReceiptMethod() {
            return deliveryReceiptMethod;
        }

        @Nullable
        public final String getHistoryId() { return historyId; }

        @Nullable
        public final String getShopImage() {
            return shopImage;
        }

        @Nullable
        public final String getShopName() {
            return shopName;
        }

        @Nullable
        public final String getShopNo() {
            return shopNo;
        }

        @Nullable
        public final String getStatus() { return status; }

        @Nullable
        public final String getTakeoutPlace() { return takeoutPlace; }

        @Nullable
        public final String getTakeoutTime() { return takeoutTime; }

        public final void setBellNo(@Nullable final String value) {
            bellNo = value;
        }

        /**
         * Unlike the other setters, this parameter carries no nullability annotation; parse passes
         * it a non-null optString result.
         */
        public final void setDeliveryReceiptMethod(
                final String value) {
            deliveryReceiptMethod = value;
        }

        public final void setHistoryId(@Nullable final String value) { historyId = value; }

        public final void setOrderNo(@Nullable final String value) { orderNo = value; }

        public final void setOrderSNo(@Nullable final String value) {
            orderSNo = value;
        }

        public final void setShopImage(@Nullable final String value) {
            shopImage = value;
        }

        public final void setShopName(@Nullable final String value) {
            shopName = value;
        }

        public final void setShopNo(@Nullable final String value) {
            shopNo = value;
        }

        public final void setStatus(@Nullable final String value) { status = value; }
        public final void setTakeoutPlace(@Nullable final String value) { takeoutPlace = value; }
        public final void setTakeoutTime(@Nullable final String value) { takeoutTime = value; }
    }


    /**
     * parse only appends, so a second call on one instance adds every order again.
     */
    @NonNull private ArrayList<OrderItem> orders = new ArrayList<>();

    @SuppressWarnings("unused")
    private String error;
    /**
     * Boxed from optInt, so it is null only before a successful parse; after that a missing Result
     * gives 0.
     */
    @SuppressWarnings("unused")
    private Integer result;

    /**
     * Returns the list itself, not a copy.
     */
    @NonNull
    public final ArrayList<OrderItem> getOrders() {
        return orders;
    }

    public final void parse(@Nullable final String responseString) {
        if (null == responseString) {
            return;
        }

        try {
            final JSONObject jsonObject = new JSONObject(responseString);
            // Result and Error are read first, so they are set even if the Orders loop later
            // throws.
            result = jsonObject.optInt("Result");
            error = jsonObject.optString("Error");
            // A missing or non-array Orders value yields null and an empty list, not an error.
            final JSONArray orderArray = jsonObject.optJSONArray("Orders");
            final int length = null == orderArray ? 0 : orderArray.length();

            for (int i = 0; i < length; i++) {
                // A non-object element throws here. Items added before it remain in orders while
                // the exception goes to the caller.
                final JSONObject dataObject = orderArray.getJSONObject(i);
                if (null != dataObject) {
                    final OrderItem item = new OrderItem();
                    item.setShopNo(dataObject.optString("ShopNo"));
                    item.setShopName(dataObject.optString("ShopName"));
                    item.setShopImage(dataObject.optString("ShopImage"));
                    item.setOrderSNo(dataObject.optString("OrderSNo"));
                    item.setOrderNo(dataObject.optString("OrderNo"));
                    item.setBellNo(dataObject.optString("BellNo"));
                    item.setStatus(dataObject.optString("Status"));
                    item.setTakeoutTime(dataObject.optString("TakeoutTime"));
                    item.setTakeoutPlace(dataObject.optString("TakeoutPlace"));
                    // The key is read as "HistoryID", with a capital ID, the same as in
                    // OrderHistoryResponse.
                    item.setHistoryId(dataObject.optString("HistoryID"));
                    item.setDeliveryReceiptMethod(dataObject.optString("DeliveryReceiptMethod"));
                    orders.add(item);
                }
            }
        } catch (JSONException e) {
            // The original JSONException is rethrown unchecked, so callers compile without a catch
            // but can still receive it.
            throw sneakyThrow(e);
        }
    }

    // 検査例外を宣言せずにそのまま投げ直す
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast is erased, so the method never returns normally; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
