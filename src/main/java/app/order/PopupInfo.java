/*
 * Serializable holder for popup fields, filled from JSON by ConfigResponse and ShopDetailResponse.
 * All five strings start empty rather than null. Version and button text can be set, but only
 * title, popup text and URL have getters.
 */
package app.order;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class PopupInfo implements Serializable
{
   private String title;

   private String version;

   private String popupText;

   private String buttonText;

   private String url;

   public PopupInfo()
   {
      title = "";
      version = "";
      popupText = "";
      buttonText = "";
      url = "";
   }

   public final String getTitle()
   {
      return title;
   }

   public final String getPopupText()
   {
      return popupText;
   }

   public final String getUrl()
   {
      return url;
   }

   public final void setButtonText(String buttonText)
   {
      this.buttonText = buttonText;
   }

   public final void setTitle(String title)
   {
      this.title = title;
   }

   public final void setPopupText(String popupText)
   {
      this.popupText = popupText;
   }

   public final void setUrl(String url)
   {
      this.url = url;
   }

   public final void setVersion(String version)
   {
      this.version = version;
   }

}
