/*
 * Parses a page of shops into FavoriteListItem objects by setting their fields directly, and reads
 * the NextPage value. shops is only appended to, so repeated parse calls on one instance gather
 * pages. Result and Error are stored but not exposed.
 */
package app.order;

import app.dialog2.Logger;
import app.orderhistory.FavoriteListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopListResponse
{
   private ArrayList<FavoriteListItem> shops = new ArrayList<>();

   private int nextPage;

   private int result;

   private String error;

   public final ArrayList<FavoriteListItem> getShops()
   {
      return shops;
   }

   public final int getNextPage()
   {
      return nextPage;
   }

   public final void parse(String dataString)
   {

      try
      {

         JSONObject json = new JSONObject(dataString);

         Logger.warning("json:" + json);

         result = json.optInt("Result");
         error = json.optString("Error");

         JSONArray shopArray = json.optJSONArray("Shops");

         // A missing or non-array Shops entry yields no shops.
         int len = shopArray == null ? 0 : shopArray.length();
         for (int i = 0; i < len; i++)
         {
            // A non-object element throws and ends the parse. The shops added so far stay, and
            // nextPage keeps its old value because it is read after the loop.
            JSONObject dataObject = shopArray.getJSONObject(i);
            if (dataObject != null)
            {
               FavoriteListItem shop = new FavoriteListItem();

               shop.itemCode = dataObject.optString("ShopNo");
               shop.imageUrl = dataObject.optString("ShopImage");
               shop.name = dataObject.optString("ShopName");
               // ShopStatus becomes 0 when absent.
               shop.shopStatus = dataObject.optInt("ShopStatus");
               shops.add(shop);

            }
         }
         nextPage = json.optInt("NextPage");

      }
      catch (JSONException e)
      {
         Logger.error("", e);
      }
   }
}
