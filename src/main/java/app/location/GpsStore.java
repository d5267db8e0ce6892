/*
 * Keeps a single location fix in the private "lanrador_pref" preferences under "gps_info" as
 * "timestamp,latitude,longitude" text, and reads it back only while it is no more than a minute
 * old.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class GpsStore {

    public static void clearGpsInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("lanrador_pref", Context.MODE_PRIVATE).edit();
        editor.remove("gps_info");
        editor.apply();
    }

    public static void saveGpsInfo(Context context, long timestamp, double latitude, double longitude) {
        SharedPreferences.Editor editor = context.getSharedPreferences("lanrador_pref", Context.MODE_PRIVATE).edit();
        // Each save replaces the previous fix; apply writes in the background, so the call returns
        // before the write finishes.
        editor.putString("gps_info", timestamp + "," + latitude + "," + longitude);
        editor.apply();
    }

    public static GpsFix loadGpsInfo(Context context) {
        String info = context.getSharedPreferences("lanrador_pref", Context.MODE_PRIVATE).getString("gps_info", null);
        if (TextUtils.isEmpty(info)) {
            return null;
        } else {
            // Any parse error, such as fewer than three fields or a non-numeric timestamp, returns
            // null instead of throwing.
            try {
                String[] tokens = info.split(",");
                long timestamp = Long.valueOf(tokens[0]);
                String latitude = tokens[1];
                String longitude = tokens[2];
                // Saved at 1,000,000 and read at 1,070,000 gives an age of 70000 ms, above 60000,
                // so null; a timestamp in the future also gives null.
                if (System.currentTimeMillis() - timestamp < 0 || System.currentTimeMillis() - timestamp > 60000) {
                    return null;
                } else {
                    return new GpsFix(timestamp, latitude, longitude);
                }
            } catch (Exception e) {
                return null;
            }
        }
    }
}
