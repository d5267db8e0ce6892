/*
 * Parses a JSON string, keeps the raw text and the parsed object, and reads the lowercase "result"
 * key into a boxed Integer. result starts at 0, the same value optInt gives for a missing key, so
 * a failed parse (which is only logged) and an absent code both read as 0.
 */
package app.order;

import app.dialog2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultCodeResponse
{
   private JSONObject json;

   private String raw;

   private Integer result = 0;

   public final Integer getResult()
   {
      return result;
   }

   public final void parse(String rawJsonData)
   {
      try
      {
         raw = rawJsonData;
         json = new JSONObject(raw);

         result = json.optInt("result");
      }
      catch (JSONException e)
      {
         Logger.error("", e);
      }
   }
}
