/*
 * Parses the app configuration reply and writes much of it straight into AppPreferences as it
 * goes. The stored values are the session token, a replacement token on failure, the server time,
 * a paper-beacon flag and three TTO settings. Language entries and popup text stay in memory for
 * getLanguages and getPopup. Writes happen in document order, so a JSONException part-way keeps
 * the earlier writes and skips the later ones. The languages list is only appended to, never
 * cleared.
 */
package app.order;

import android.content.Context;
import android.text.TextUtils;

import app.dialog2.AppPreferences;
import app.dialog2.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigResponse
{

   private String inid = "";
   private String serverTime = "";

   private ArrayList<InitResponse.LanguageEntry> languages = new ArrayList<>();

   private PopupInfo popup = new PopupInfo();

   private int topPage = -1;

   private int noPb = -1;

   private String ttoMode = "";

   private String ttoTableId = "";

   private String ttoShopNo = "";

   public final ArrayList<InitResponse.LanguageEntry> getLanguages()
   {
      return languages;
   }

   public final PopupInfo getPopup()
   {
      return popup;
   }

   public final void parse(Context context, String dataString)
   {

      try
      {

         JSONObject json = new JSONObject(dataString);

         Logger.warning("json:" + json);

         // INID is stored only when the key exists, so an absent key keeps the previously stored
         // session token.
         if (json.has("INID"))
         {
            inid = json.optString("INID");
            AppPreferences.storeSessionToken(context, inid);
         }

         int result = json.optInt("Result");
         Logger.logError("Result:" + result);

         // A non-zero Result with a non-empty NewINID swaps in the new session token and clears
         // the account token. An empty NewINID changes nothing.
         if (result != 0)
         {
            if (json.has("NewINID"))
            {
               String newinid = json.optString("NewINID");
               if (!TextUtils.isEmpty(newinid))
               {
                  AppPreferences.storeSessionToken(context, newinid);
                  AppPreferences.setAccountToken(context, "");
               }
            }
         }
         // The server time is saved only when it is non-empty.
         serverTime = json.optString("ServerTime");
         if (!TextUtils.isEmpty(serverTime))
         {
            AppPreferences.storeServerTime(context, serverTime);
         }

         JSONArray languageArray = json.optJSONArray("Languages");
         if (languageArray != null)
         {
            int len = languageArray.length();
            for (int i = 0; i < len; i++)
            {
               // getJSONObject throws for a non-object element, which ends the whole parse and
               // keeps the entries added before it.
               JSONObject dataObject = languageArray.getJSONObject(i);
               if (dataObject != null)
               {
                  InitResponse.LanguageEntry entry = new InitResponse.LanguageEntry();
                  entry.setLanguage(dataObject.optString("Language"));
                  entry.setLanguageDsp(dataObject.optString("LanguageDsp"));
                  entry.setResource(dataObject.optString("Resorce"));
                  entry.setLastTime(dataObject.optString("Lasttime"));

                  languages.add(entry);
               }
            }
         }

         // Missing popup keys become empty strings through optString.
         popup.setTitle(json.optString("Popup"));
         popup.setVersion(json.optString("Version"));
         popup.setPopupText(json.optString("PopupText"));
         popup.setButtonText(json.optString("ButtonText"));
         popup.setUrl(json.optString("URL"));

         // Toppage becomes 0 when absent, not the initial -1.
         topPage = json.optInt("Toppage");

         // NoPB is written only when present; otherwise the stored value is left alone.
         if (json.has("NoPB"))
         {
            noPb = json.optInt("NoPB");
            AppPreferences.setNoPaperBeacon(context, noPb);
         }
         // Unlike NoPB, each TTO setting is reset to "0" or an empty string when its key is
         // missing, so values from an earlier configuration do not linger.
         if(json.has("TTOMode")){
            ttoMode = json.optString("TTOMode");
            AppPreferences.setTtoModeFlag(context, ttoMode);
         }else{
            AppPreferences.setTtoModeFlag(context, "0");
         }
         if(json.has("TTOTableId")){
            ttoTableId = json.optString("TTOTableId");
            AppPreferences.setTtoTableId(context, ttoTableId);
         }else{
            AppPreferences.setTtoTableId(context, "");
         }
         if(json.has("TTOShopNo")){
            ttoShopNo = json.optString("TTOShopNo");
            AppPreferences.setTtoShopNo(context, ttoShopNo);
         }else{
            AppPreferences.setTtoShopNo(context, "");
         }

      }
      catch (JSONException e)
      {
         Logger.error("", e);
      }
   }
}
