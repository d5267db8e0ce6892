/*
 * Parses an order-detail reply into status, plan, type and a list of repeat-menu rows. RepeatMenu
 * implements Parcelable so rows can travel in a Parcel, for example inside an Intent or Bundle.
 * writeToParcel and the Parcel constructor must handle the five strings in the same order.
 * Malformed JSON is rethrown unchecked to the caller rather than logged.
 */
package app.order;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderDetailResponse {

    /**
     * Five nullable strings describing one earlier order line. The setters accept null, but parse
     * fills each field with an optString result, so rows built by parse hold no nulls.
     */
    public static final class RepeatMenu
            implements Parcelable
    {
        //変数宣言
        @Nullable
        private String orderNo;
        @Nullable
        private String orderLeafNo;
        @Nullable
        private String detailNo;
        @Nullable
        private String productNo;
        @Nullable
        private String productName;

        public RepeatMenu() {
        }

        @Nullable
        public final String getDetailNo() {
            return detailNo;
        }

        @Nullable
        public final String getOrderLeafNo() { return orderLeafNo; }

        @Nullable
        public final String getOrderNo() {
            return orderNo;
        }

        @Nullable
        public final String getProductName() {
            return productName;
        }

        @Nullable
        public final String getProductNo() {
            return productNo;
        }

        public final void setDetailNo(@Nullable final String value) { detailNo = value; }

        public final void setOrderLeafNo(@Nullable final String value) { orderLeafNo = value; }

        public final void setOrderNo(@Nullable final String value) {
            orderNo = value;
        }

        public final void setProductName(@Nullable final String value) { productName = value; }

        public final void setProductNo(@Nullable final String value) {
            productNo = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @SuppressLint("ParcelClassLoader")
        public RepeatMenu(@NonNull Parcel parcel) {
            this();

            orderNo = parcel.readString();
            orderLeafNo = parcel.readString();
            detailNo = parcel.readString();
            productNo = parcel.readString();
            productName = parcel.readString();
        }


        @Override
        public void writeToParcel(@NonNull Parcel parcel, int i) {
            parcel.writeString(orderNo);
            parcel.writeString(orderLeafNo);
            parcel.writeString(detailNo);
            parcel.writeString(productNo);
            parcel.writeString(productName);
        }

        /**
         * Android looks up a static field named CREATOR when unmarshalling a Parcelable, so
         * renaming or removing it breaks reading RepeatMenu from a Parcel.
         */
        public static final RepeatMenuCreator CREATOR;

        static {
            CREATOR = new RepeatMenuCreator();
        }

        /**
         * Implements the raw Creator type, so its overrides can return RepeatMenu types directly.
         * newArray only allocates, leaving every slot null.
         */
        public static final class RepeatMenuCreator implements Parcelable.Creator {
            private RepeatMenuCreator() {
            }

            @NonNull
            @Override
            public RepeatMenu createFromParcel(@NonNull Parcel parcel) {
                return new RepeatMenu(parcel);
            }

            @NonNull
            @Override
            public RepeatMenu[] newArray(int size) {
                return new RepeatMenu[size];
            }

        }

    }

    /**
     * parse appends without clearing, so a second call on the same instance duplicates every row.
     */
    @NonNull private ArrayList<RepeatMenu> repeatMenus = new ArrayList<>();
    @Nullable private String orderStatus;
    @Nullable
    private String shopPlan;
    @Nullable
    private String orderType;


    @Nullable
    public final String getOrderStatus() { return orderStatus; }

    @Nullable
    public final String getOrderType() { return orderType; }

    @NonNull
    public final ArrayList<RepeatMenu> getRepeatMenus() {
        return repeatMenus;
    }

    @Nullable
    public final String getShopPlan() { return shopPlan; }

    public final void parse(@Nullable final String responseString) {
        // A null reply leaves the three strings null and the list empty.
        if (null == responseString) {
            return;
        }

        try {
            final JSONObject json = new JSONObject(responseString);

            // 値格納
            orderStatus = json.optString("OrderStatus");
            // These three are set before the array is read, so they keep their values even if the
            // array step throws.
            shopPlan = json.optString("ShopPlan");
            orderType = json.optString("OrderType");

            if (json.has("RepeatMenus")) {
                // has() only checks that the key exists. A RepeatMenus value that is not an array
                // makes getJSONArray throw, and so does a non-object element in getJSONObject
                // below; rows added before that stay in the list.
                final JSONArray array = json.getJSONArray("RepeatMenus");
                final int length = array.length();
                for (int i = 0; i < length; i++) {
                    final JSONObject dataObject = array.getJSONObject(i);
                    final RepeatMenu item = new RepeatMenu();
                    item.setOrderNo(dataObject.optString("OrderNo"));
                    item.setOrderLeafNo(dataObject.optString("OrderLeafNo"));
                    item.setDetailNo(dataObject.optString("DetailNo"));
                    item.setProductNo(dataObject.optString("ProductNo"));
                    item.setProductName(dataObject.optString("ProductName"));
                    repeatMenus.add(item);
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // 検査例外を宣言せずにそのまま投げ直す
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so the JSONException itself propagates.
        throw (T) thrown;
    }
}
