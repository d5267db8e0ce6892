/*
 * Reads a promotion JSON document into a promo id, photo and URL, plus a list of Banner records.
 * parseBanners overwrites the three promo fields but appends to the banner list created in the
 * constructor, so parsing twice keeps the earlier banners as well. Parse errors are logged and
 * swallowed instead of thrown.
 */
package app.order;

import app.dialog2.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class PromoBanners {
   private String promoId;
   private String promoPhoto;
   private String promoUrl;
   /**
    * Created once in the constructor and returned live by getBanners, so a caller holding it sees
    * banners added by later parses.
    */
   private ArrayList<Banner> banners;

   public PromoBanners() {
      this.banners = new ArrayList<>();
   }

   public final ArrayList<Banner> getBanners() {
      return this.banners;
   }

   public final String getPromoId() {
      return this.promoId;
   }

   public final String getPromoPhoto() {
      return this.promoPhoto;
   }

   public final String getPromoUrl() {
      return this.promoUrl;
   }

   public final void parseBanners(String json) {
      try {
         JSONObject root = new JSONObject(json);
         // Logs the whole parsed document at warning level.
         Logger.warning("json:" + root);
         this.promoId = root.optString("PromoID");
         this.promoPhoto = root.optString("PromoPhoto");
         this.promoUrl = root.optString("PromoURL");
         JSONArray bannersArray = root.optJSONArray("Banners");
         int bannerIndex = 0;

         // A missing or non-array Banners value counts as zero entries and leaves the list
         // unchanged.
         for(int bannerCount = bannersArray == null ? 0 : bannersArray.length(); bannerIndex < bannerCount; ++bannerIndex) {
            // A non-object element throws JSONException, which ends the loop; banners added before
            // it stay in the list.
            JSONObject bannerObject = bannersArray.getJSONObject(bannerIndex);
            if (bannerObject != null) {
               Banner banner = new Banner();
               banner.setBannerId(bannerObject.optString("BannerID"));
               banner.setBannerPhoto(bannerObject.optString("BannerPhoto"));
               banner.setBannerUrl(bannerObject.optString("BannerURL"));
               ArrayList bannerList = this.banners;
               Intrinsics.checkNotNull(bannerList);
               bannerList.add(banner);
            }
         }

      } catch (JSONException e) {
         Logger.error("", e);
      }
   }

   /**
    * Holds one banner's strings, taken with optString, so absent keys give empty strings.
    */
   public static final class Banner {
      private String bannerId;
      private String bannerPhoto;
      private String bannerUrl;

      public final String getBannerId() {
         return this.bannerId;
      }

      public final String getBannerPhoto() {
         return this.bannerPhoto;
      }

      public final String getBannerUrl() {
         return this.bannerUrl;
      }

      public final void setBannerId(String bannerId) {
         this.bannerId = bannerId;
      }

      public final void setBannerPhoto(String bannerPhoto) {
         this.bannerPhoto = bannerPhoto;
      }

      public final void setBannerUrl(String bannerUrl) {
         this.bannerUrl = bannerUrl;
      }
   }
}
