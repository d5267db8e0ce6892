/*
 * Keeps a single string under a fixed key in a private shared-preferences file. The static getInid
 * and setInid delegate to one shared instance, and each read or write looks the file up again
 * through getPreferences. Writes go through commit, so the value is written to disk before setInid
 * returns.
 */
package app.dialog2;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class BackupPreferences {

    public static final BackupPreferences instance = new BackupPreferences();
    private static final String KEY_INID = "key_inid";
    private static final String PREF_NAME = "BACKUP_PREFERENCE";

    public static final synchronized SharedPreferences getPreferences(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPrefere…E\", Context.MODE_PRIVATE)");
        return preferences;
    }

    private final synchronized String readString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    private final synchronized void writeString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static final void setInid(Context applicationContext, String value) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        // A null value goes to putString, which removes the key, so a later getInid gives back the
        // empty default.
        instance.writeString(applicationContext, KEY_INID, value);
    }

    public static final String getInid(Context applicationContext) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        // Returns an empty string when no value has been stored.
        return instance.readString(applicationContext, KEY_INID, "");
    }

    private BackupPreferences() {
    }
}
