/*
 * Holds one bell record read from a JSON reply. The constructor fills every string with "" and the
 * status with -1, and parse overwrites them all from the reply's keys. Only bell number, status,
 * shop image, shop name and takeout place have getters.
 */
package app.order;

import androidx.annotation.NonNull;

import app.dialog2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class BellInfo {

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion companion = new Companion();

    @NonNull private String shopNo;
    @NonNull private String shopName;
    @NonNull private String shopImage;
    @NonNull private String orderNo;
    @NonNull private String orderSNo;
    @NonNull private String bellNo;
    private int bellStatus;
    @NonNull
    private String takeoutPlace;

    /**
     * A status of -1 lasts only while parse has not run or has failed: a successful parse with no
     * BellStatus key stores 0, because optInt falls back to 0.
     */
    public BellInfo() {
        shopNo = "";
        shopName = "";
        shopImage = "";
        orderNo = "";
        orderSNo = "";
        bellNo = "";
        bellStatus = -1;
        takeoutPlace = "";
    }
    @NonNull
    public final String getBellNo() { return bellNo; }
    public final int getBellStatus() { return bellStatus; }

    @NonNull
    public final String getShopImage() { return shopImage; }
    @NonNull
    public final String getShopName() { return shopName; }
    @NonNull
    public final String getTakeoutPlace() { return takeoutPlace; }

    public final void parse(@NonNull final String responseString) {
        // Only the constructor below can throw, so bad input leaves every field at its earlier
        // value.
        try {
            final JSONObject json = new JSONObject(responseString);
            Logger.warning("json:" + json);

            // 値格納
            shopNo = json.optString("ShopNo");
            shopName = json.optString("ShopName");
            shopImage = json.optString("ShopImage");
            orderNo = json.optString("OrderNo");
            orderSNo = json.optString("OrderSNo");
            bellNo = json.optString("BellNo");
            bellStatus = json.optInt("BellStatus");
            takeoutPlace = json.optString("TakeoutPlace");
        } catch (JSONException e) {
            Logger.error("", e);
        }
    }
}
