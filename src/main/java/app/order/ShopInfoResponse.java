/*
 * Parses ShopNo and ShopName from a JSON reply into fields read through getters. Absent keys
 * become empty strings, and malformed JSON is logged, leaving both null on a first parse.
 */
package app.order;

import app.dialog2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShopInfoResponse
{
   private String shopNo;

   private String shopName;

   public final String getShopName()
   {
      return shopName;
   }

   public final String getShopNo()
   {
      return shopNo;
   }

   public final void parse(String dataString)
   {
      try
      {

         JSONObject json = new JSONObject(dataString);

         Logger.warning("json:" + json);

         shopNo = json.optString("ShopNo");
         shopName = json.optString("ShopName");

      }
      catch (JSONException e)
      {
         Logger.error("", e);
      }
   }

}
