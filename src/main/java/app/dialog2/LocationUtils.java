/*
 * Answers two location questions and treats any failure as "no". The first is whether the device's
 * location mode setting counts as on. The second is whether two coordinates are at least a given
 * number of meters apart.
 */
package app.dialog2;

import android.content.Context;
import android.location.Location;
import android.provider.Settings;

public final class LocationUtils {
    public static final LocationUtils instance = new LocationUtils();
    private LocationUtils() {
    }

    public static final boolean isLocationEnabled(Context context) {
        boolean enabled = false;

        try {
            // Only modes 2 and 3 count as enabled; these are battery saving and high accuracy
            // among Android's LOCATION_MODE constants. Modes 0 and 1, unknown values and a missing
            // setting all leave the result false.
            int mode = Settings.Secure.getInt(context.getContentResolver(), "location_mode");
            if (mode == 0 || mode == 1) {
                enabled = false;
            } else if (mode != 2 && mode != 3) {
                enabled = false;
            } else {
                enabled = true;
            }
        } catch (Settings.SettingNotFoundException ignored) {

        }
        return enabled;
    }

    public final boolean isDistanceAway(double sourceLatitude, double sourceLongitude, double destinationLatitude, double destinationLongitude, float distanceMeters) {
        float distanceResultMeters;
        boolean isAway = true;
        float distanceInMeter[] = new float[3];
        try {
            Location.distanceBetween(sourceLatitude, sourceLongitude, destinationLatitude, destinationLongitude, distanceInMeter);
            distanceResultMeters = distanceInMeter[0];
        } catch (IllegalArgumentException e) {
            Logger.logError("isDistanceAway:IllegalArgumentException:" + e.getMessage());
            distanceResultMeters = -1.0f;
        } catch (Exception e2) {
            Logger.logError("isDistanceAway:Exception:" + e2.getMessage());
            distanceResultMeters = -1.0f;
        }
        // A failed distance calculation is stored as -1 and reported as not away, even when the
        // threshold is below -1. Otherwise 150 m against a 100 m threshold gives true, and 80 m
        // gives false.
        if (!(distanceResultMeters >= distanceMeters) || distanceResultMeters == -1.0f) {
            isAway = false;
        }
        return isAway;
    }
}
