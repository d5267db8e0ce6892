/*
 * Holds a status reply's Result, Error and ErrorCode parsed from JSON, next to enabled, token and
 * sessionId values that are set only through setters. Unlike the logging parsers in this package,
 * parse rethrows any failure to the caller unchecked.
 */
package app.order;

import org.json.JSONObject;

public final class ErrorStatusResponse
{
   public final boolean isEnabled()
   {
      return enabled;
   }
   
   private boolean enabled;

   private String token;
   
   private String sessionId;
   
   public final String getErrorCode()
   {
      return errorCode ;
   }
   
   private int result = -1;

   public final int getResult()
   {
      return result;
   }
   
   
   public final void setEnabled(boolean enable)
   {
      this.enabled = enable;
   }

   
   public final void setSessionId(String sessionId)
   {
      this.sessionId = sessionId;
   }

   private String error;

   private String errorCode;

   public final void parse(String string)
   {
      try
      {
         // A null string is ignored, which leaves result at -1 and errorCode null.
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
         // sneakyThrow always throws; the throw keyword here only tells the compiler that the
         // method ends.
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
