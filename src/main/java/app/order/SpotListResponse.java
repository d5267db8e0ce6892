/*
 * Parses a Spots array into SpotItem objects holding a spot ID and a distance, both as strings.
 * Unlike the other list parsers here, the key is required: getJSONArray throws when Spots is
 * missing or not an array. The error is then logged and no spots are added.
 */
package app.order;

import app.dialog2.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpotListResponse
{
   private ArrayList<SpotItem> spots = new ArrayList<>();

   public final ArrayList<SpotItem> getSpots()
   {
      return spots;
   }

   public final void parse(String dataString)
   {
      try
      {

         JSONObject json = new JSONObject(dataString);

         Logger.warning("json:" + json);

         JSONArray array = json.getJSONArray("Spots");
         if (array != null)
         {
            int len = array.length();
            for (int i = 0; i < len; i++)
            {
               // getJSONObject throws for a non-object element, which stops the loop and keeps the
               // items added before it.
               JSONObject jsonObj = array.getJSONObject(i);

               SpotItem item = new SpotItem();

               item.setSpotId(jsonObj.optString("SpotID"));

               item.setDistance(jsonObj.optString("Distance"));

               spots.add(item);
            }
         }
      }
      catch (JSONException e)
      {
         Logger.error("", e);
      }
   }

   /**
    * Only the spot ID has a getter; the distance is stored but not read back in this class.
    */
   public static final class SpotItem
   {
      private String spotId;

      private String distance;

      public SpotItem()
      {
      }

      public final String getSpotId()
      {
         return spotId;
      }

      public final void setDistance(String distance)
      {
         this.distance = distance;
      }

      public final void setSpotId(String spotId)
      {
         this.spotId = spotId;
      }
   }
}
