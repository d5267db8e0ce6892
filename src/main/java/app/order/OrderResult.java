/*
 * Holds the outcome of an order request: display fields the caller sets through setters, and
 * status fields that only parseResponse fills from a JSON reply. Result starts at -1, so a caller
 * can tell an unparsed object from a parsed reply; in a parsed reply, a missing or non-numeric
 * Result reads as 0 through optInt.
 */
package app.order;

import org.json.JSONObject;

public final class OrderResult {
   private String shopImage;
   private String shopName;
   private String orderDate;
   private String eigyoDate;
   private int result = -1;
   private String message;
   private String forceCartIn;
   private String shopPlan;
   private String orderSNo;
   private String cartId;

   public final String getShopImage() {
      return this.shopImage;
   }

   public final String getForceCartIn() {
      return this.forceCartIn;
   }

   public final String getMessage() {
      return this.message;
   }

   public final String getShopName() {
      return this.shopName;
   }

   public final String getOrderDate() {
      return this.orderDate;
   }

   public final String getOrderSNo() {
      return this.orderSNo;
   }

   public final String getEigyoDate() {
      return this.eigyoDate;
   }

   public final int getResult() {
      return this.result;
   }

   public final String getShopPlan() {
      return this.shopPlan;
   }

   public final String getCartId() {
      return this.cartId;
   }

   public final void setShopImage(String shopImage) {
      this.shopImage = shopImage;
   }

   public final void setShopName(String shopName) {
      this.shopName = shopName;
   }

   public final void setOrderDate(String orderDate) {
      this.orderDate = orderDate;
   }

   public final void setEigyoDate(String eigyoDate) {
      this.eigyoDate = eigyoDate;
   }

   public final void setCartId(String cartId) {
      this.cartId = cartId;
   }

   public final void parseResponse(String response) {
      try {
         // A null response leaves every field as it was, including the -1 result.
         if (response != null) {
            // Malformed text throws here, before any field is assigned, and the exception reaches
            // the caller unchecked through sneakyThrow.
            JSONObject object = new JSONObject(response);
            this.result = object.optInt("Result");
            this.message = object.optString("Message");
            this.forceCartIn = object.optString("ForceCartIn");
            this.shopPlan = object.optString("ShopPlan");
            this.orderSNo = object.optString("OrderSNo");
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows the checked JSON exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is erased at run time, so the original throwable is thrown unchanged. The method
      // never returns; its RuntimeException return type only lets callers write "throw
      // sneakyThrow(...)".
      throw (T) thrown;
   }
}
