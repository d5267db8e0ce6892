/*
 * Parses an authentication reply into a result code and a nonce; the token is set only through
 * setToken. result starts at -1 and becomes 0 when the Result key is absent. Malformed JSON is
 * logged and leaves the earlier values untouched.
 */
package app.order;

import app.dialog2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthResponse
{
   private String token;
   private int result = -1;
   private String nonce;

   public final String getToken()
   {
      return token;
   }

   public final String getNonce()
   {
      return nonce;
   }

   public final int getResult()
   {
      return result;
   }

   public final void setToken(String str)
   {
      String checkToken = str;
      this.token = checkToken;
   }

   public final void parse(String jsonData)
   {
      try
      {
         JSONObject json = new JSONObject(jsonData);

         Logger.warning("json:" + json);

         result = json.optInt("Result");

         nonce = json.optString("Nonce");

      }
      catch (JSONException e)
      {
         Logger.error("", e);
      }
   }
}
