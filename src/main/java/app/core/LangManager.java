/*
 * Loads a language's Strings.json from the app files directory and serves named sections of it as
 * JSON objects. load reads the language code from AppPreferences, and loadLangFile tries three
 * sources in turn: the existing file, then a zip in the files directory, then extraction from the
 * app assets. The parsed file is cached in lang; getSection loads it on first use and returns an
 * empty object when a section is missing. getHeaderTitle reads the header-title key from a
 * section.
 */
package app.core;

import android.content.Context;

import app.dialog2.AppPreferences;
import app.dialog2.FileManager;
import app.dialog2.Logger;

import com.telvenex.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class LangManager {

    public static final Companion Companion = new Companion();
    public static final Companion Instance = Companion, companion = Companion;

    /**
     * Created eagerly; Companion creates a new one only if setInstance has cleared it to null.
     */
    private static LangManager instance = new LangManager();

    public static final LangManager getInstance() {
        return instance;
    }

    public static final void setInstance(LangManager instance) {
        LangManager.instance = instance;
    }

    private LangManager() {
    }

    private JSONObject lang = null;

    /**
     * For language "en": read files/lang/en/Strings.json; if that fails, unzip files/lang/en.zip
     * into files/lang/en and retry; if that fails, extract from assets and try once more, which
     * may still return null.
     */
    private JSONObject loadLangFile(Context context, String language) {
        JSONObject stringsJson = null;
        String stringsFilePath = context.getFilesDir().toString() + "/lang/" + language + "/Strings.json";
        stringsJson = FileManager.loadJsonFile(stringsFilePath);
        if (stringsJson != null) {
            return stringsJson;
        }

        FileManager.unzipFile(
                context.getFilesDir().toString() + "/lang/" + language + ".zip",
                context.getFilesDir().toString() + "/lang/" + language);

        stringsJson = FileManager.loadJsonFile(stringsFilePath);
        if (stringsJson != null) {
            return stringsJson;
        }

        FileManager.extractZipFromAssets(context, language);
        return FileManager.loadJsonFile(stringsFilePath);
    }


    public String getHeaderTitle(Context applicationContext , String key) {

        JSONObject json = this.getSection(applicationContext, key);

        if(json != null) {
            Logger.logError("jsonKey:" + key + " , hasHeaderTitle:" + json.has(applicationContext.getString(R.string.key_header_title)));
            // A missing section yields an empty object from getSection, and optString returns ""
            // for a missing key, so the title falls back to an empty string.
            return json.optString(applicationContext.getString(R.string.key_header_title));
        }

        return "";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Synchronized on Companion so two threads cannot each create an instance when it is null.
         */
        public final synchronized LangManager getInstance() {
            if (LangManager.getInstance() == null) {
                LangManager.setInstance(new LangManager());
            }

            return LangManager.getInstance();
        }

        public final LangManager get() {
            return getInstance();
        }
    }

    public void load(Context applicationContext) {
        String language = AppPreferences.getUseLanguageCode(applicationContext);
        // Replaces the cache, so a language changed in preferences takes effect on the next load
        // call.
        this.lang = this.loadLangFile(applicationContext, language);

    }

    public JSONObject loadJson(Context applicationContext, String key) {
        return getSection(applicationContext, key);
    }

    public JSONObject getSection(Context applicationContext, String key) {
        JSONObject json;

        json = null;

        // Loads lazily on first access; if loading returns null, every later call tries to load
        // again.
        if (this.lang == null) {
            this.load(applicationContext);
        }

        // A missing key, or a value that is not an object, gives an empty JSONObject; the
        // non-object case throws JSONException, which is logged here.
        if(this.lang != null && this.lang.has(key)) {
            try {
                json = this.lang.getJSONObject(key);
            } catch (JSONException exception) {
                Logger.error("LangManager", exception);
            }
        }

        return json != null ? json : new JSONObject();
    }
}
