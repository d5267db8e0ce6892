/*
 * Parses the startup reply: it stores the INID and server time, builds a list of language entries,
 * and copies several optional settings into AppPreferences as a side effect. Preferences are
 * written inside parse, so a Context is required, and each call can change stored settings even if
 * the parsed object is then discarded. Only the language list can be read from outside.
 */
package app.order;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.dialog2.AppPreferences;
import app.dialog2.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InitResponse {

    /**
     * One row of the Languages array; all four fields start as empty strings.
     */
    public static final class LanguageEntry {
        private String language = "";
        private String languageDsp = "";
        private String resource = "";
        private String lastTime = "";

        @NonNull
        public final String getLanguage() {
            return language;
        }

        @NonNull
        public final String getLanguageDsp() {
            return languageDsp;
        }

        @NonNull
        public final String getLastTime() {
            return lastTime;
        }

        @SuppressWarnings("unused")
        @NonNull
        public final String getResource() {
            return resource;
        }

        public final void setLanguage(@NonNull final String value) {
            language = value;
        }

        public final void setLanguageDsp(@NonNull final String value) {
            languageDsp = value;
        }

        public final void setLastTime(@NonNull final String value) {
            lastTime = value;
        }

        public final void setResource(@NonNull final String value) {
            resource = value;
        }
    }

    private String inid = "";
    private String serverTime = "";
    /**
     * Only parse appends to it, so calling parse twice on one instance lists each language twice.
     */
    private ArrayList<LanguageEntry> languages = new ArrayList<>();
    /**
     * Remains -1 when the reply has no NoPB key.
     */
    private int noPb = -1;
    private String ttoMode;
    private String ttoTableId;
    private String ttoShopNo;

    /**
     * Returns the live list, not a copy, so a caller's edits show up in this object.
     */
    @NonNull
    public final ArrayList<LanguageEntry> getLanguages() {
        return languages;
    }

    public final void parse(@NonNull final Context context, final String responseString) {
        try {
            final JSONObject json = new JSONObject(responseString);
            Logger.logError("json:" + json);
            inid = json.optString("INID");
            serverTime = json.optString("ServerTime");
            // An empty or absent ServerTime leaves the stored value untouched.
            if (!TextUtils.isEmpty(serverTime)) {
                AppPreferences.storeServerTime(context, serverTime);
            }

            final JSONArray array = json.optJSONArray("Languages");
            final int length = null == array ? 0 : array.length();
            for (int i = 0; i < length; i++) {
                // getJSONObject throws for a non-object element. That skips the remaining entries
                // and every NoPB and TTO step below, while the entries already added stay in the
                // list.
                final JSONObject dataObject = array.getJSONObject(i);
                if (null != dataObject) {
                    final LanguageEntry item = new LanguageEntry();
                    item.setLanguage(dataObject.optString("Language"));
                    item.setLanguageDsp(dataObject.optString("LanguageDsp"));
                    // Keys are read exactly as the reply spells them, such as "Resorce" and
                    // "Lasttime".
                    item.setResource(dataObject.optString("Resorce"));
                    item.setLastTime(dataObject.optString("Lasttime"));
                    languages.add(item);
                }
            }

            // NoPB
            if (json.has("NoPB")) {
                // Reached only when NoPB is present, so an absent key keeps the saved preference.
                // A present but non-numeric NoPB still writes 0, because optInt falls back to 0.
                noPb = json.optInt("NoPB");
                AppPreferences.setNoPaperBeacon(context, noPb);
            }

            // TTOMode
            if (json.has("TTOMode")) {
                ttoMode = json.optString("TTOMode");
                AppPreferences.setTtoModeFlag(context, ttoMode);
            }

            // TTOTableId
            if (json.has("TTOTableId")) {
                ttoTableId = json.optString("TTOTableId");
                AppPreferences.setTtoTableId(context, ttoTableId);
            }

            // TTOShopNo
            if (json.has("TTOShopNo")) {
                ttoShopNo = json.optString("TTOShopNo");
                AppPreferences.setTtoShopNo(context, ttoShopNo);
            }

        } catch (JSONException e) {
            Logger.warn("", e);
        }
    }
}
