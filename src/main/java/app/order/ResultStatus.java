/*
 * Parses a status reply's Result, Error and ErrorCode but exposes only isSuccess, which is true
 * only when Result equals 1. Null input leaves result at -1 and a missing Result gives 0, so both
 * report failure. Parse errors are rethrown unchecked.
 */
package app.order;

import org.json.JSONObject;

public final class ResultStatus
{
   private final int okValue = 1;

   private String token;
   
   public final boolean isSuccess()
   {
      return result == okValue;
   }
   
   private int result = -1;

   private String error;

   private String errorCode;

   public final void parse(String string)
   {
      try
      {
         if (string == null)
         {
            return;
         }

         JSONObject json = new JSONObject(string);

         result = json.optInt("Result");

         error  = json.optString("Error");
         errorCode  = json.optString("ErrorCode");

      }
      catch (Throwable t)
      {
         // sneakyThrow always throws, so no value is ever returned here.
         throw sneakyThrow(t);
      }
   }

   public final void setToken(String str)
   {
      this.token = str;

   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }

}
