/*
 * Parses a reply holding an InfoCount number and a URL. Absent keys give 0 and an empty string.
 * Malformed JSON is logged and keeps the previous values, which start as 0 and null.
 */
package app.order;

import app.dialog2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class InfoCountResponse
{
   private int infoCount;
   private String url;

   public final int getInfoCount()
   {
      return infoCount;
   }

   public final String getUrl()
   {
      return url;
   }

   public final void parse(String jsonDataString)
   {
      try
      {
         JSONObject json = new JSONObject(jsonDataString);

         Logger.warning("json:" + json);

         infoCount = json.optInt("InfoCount");

         url = json.optString("URL");
      }
      catch (JSONException e)
      {
         Logger.error("", e);
      }
   }
}
