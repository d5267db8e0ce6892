/*
 * Holds a reply's result code parsed from JSON, with token, nonce and error supplied only through
 * setters. parse ignores null input, reads only Result, and rethrows any parse failure unchecked
 * instead of logging it.
 */
package app.order;

import org.json.JSONObject;

public final class ResultResponse
{

   private String token;
   private int result = -1;

   private String nonce;

   private String error;

   public final String getToken()
   {
      return token;
   }

   public final int getResult()
   {
      return result;
   }

   public final String getNonce()
   {
      return nonce;
   }

   public final String getError()
   {
      return error;
   }

   public final void setToken(String str)
   {
      String checkToken = str;
      this.token = checkToken;
   }

   public final void parse(String dataString)
   {

      // A null string returns early, with result still -1.
      if (null == dataString)
      {
         return;
      }

      try
      {

         JSONObject json = new JSONObject(dataString);

         result = json.optInt("Result");

      }
      catch (Throwable t)
      {
         // sneakyThrow always throws; the throw keyword only marks the end of the method for the
         // compiler.
         throw sneakyThrow(t);
      }
   }

   public final void setNonce(String value)
   {
      nonce = value;
   }

   public final void setError(String error1)
   {
      error = error1;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}
