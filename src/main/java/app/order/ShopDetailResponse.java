/*
 * Parses shop details and builds a PopupInfo from the popup keys of the same JSON object, which
 * getPopup returns. popup stays null until a parse gets past creating the JSONObject.
 */
package app.order;

import app.dialog2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShopDetailResponse
{
   private String shopName;

   private String shopImage;

   private String openClose;

   private PopupInfo popup;

   private String shopImageTime;

   public final PopupInfo getPopup()
   {
      return popup;
   }

   public final void parse(String dataString)
   {
      try
      {

         JSONObject json = new JSONObject(dataString);

         Logger.warning("json:" + json);

         shopName = json.optString("ShopName");

         shopImage = json.optString("ShopImage");

         openClose = json.optString("OpenClose");

         // A new PopupInfo is made on every parse, so a PopupInfo a caller got earlier keeps the
         // old values.
         popup = new PopupInfo();
         popup.setTitle(json.optString("Popup"));
         if (popup != null)
         {
            popup.setVersion(json.optString("Version"));
         }
         if (popup != null)
         {
            popup.setPopupText(json.optString("PopupText"));
         }
         if (popup != null)
         {
            popup.setButtonText(json.optString("ButtonText"));
         }
         if (popup != null)
         {
            popup.setUrl(json.optString("URL"));
         }

         // An empty string when ShopImageTime is absent.
         shopImageTime = json.optString("ShopImageTime");
      }
      catch (JSONException e)
      {
         Logger.error("", e);
      }
   }

}
