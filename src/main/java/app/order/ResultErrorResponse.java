/*
 * Parses Result, Error and ErrorCode from a JSON reply into fields, of which only result is
 * exposed.
 */
package app.order;

import app.dialog2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultErrorResponse
{
   private int result = -1;

   private String error;

   private String errorCode;

   public final int getResult()
   {
      return result;
   }

   public final void parse(String dataString)
   {

      try
      {

         JSONObject json = new JSONObject(dataString);

         Logger.warning("json:" + json);

         // getInt throws when Result is missing or not a number. The catch logs it, result stays
         // -1, and Error and ErrorCode are not read.
         result = json.getInt("Result");

         error = json.optString("Error");

         errorCode = json.optString("ErrorCode");

      }
      catch (JSONException e)
      {
         Logger.error("", e);
      }
   }

}
