package app.util;

import android.content.Context;

import app.dialog2.Logger;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class AdvertisingIdProvider {
    private AdvertisingIdProvider() {
    }

    /**
     * The device's advertising id from Google Play services, or null when it cannot be had (no
     * Play services, or called on the main thread).
     */
    public static String getAdid(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            Logger.warn("", e);
            return null;
        }
    }
}
