/*
 * Reads Result and Error from a JSON string into private fields. Malformed input is only logged,
 * so a first parse leaves result at -1 and error null.
 */
package app.order;

import app.dialog2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorResponse
{
   private int result = -1;

   private String error;

   public final void parse(String dataString)
   {

      try
      {

         JSONObject json = new JSONObject(dataString);

         Logger.warning("json:" + json);

         result = json.optInt("Result");
         error = json.optString("Error");

      }
      catch (JSONException e)
      {
         Logger.error("", e);
      }
   }

}
