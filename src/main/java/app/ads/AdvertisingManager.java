package app.ads;

import android.content.Context;

/**
 * Sends the advertising id, with or without this device's UUID, and returns the parsed answer.
 */
public class AdvertisingManager {
    private final Context context;

    public AdvertisingManager(Context context) {
        this.context = context;
    }

    public AdvertisingIdSetter.Result fetchAdInfoForKeys(String advertisingId, String uuid) {
        AdvertisingIdSetter setter = new AdvertisingIdSetter();
        setter.setAdvertisingId(context, advertisingId, uuid);
        return setter.getResult();
    }

    public AdvertisingIdSetter.Result fetchAdInfo(String advertisingId) {
        return fetchAdInfoForKeys(advertisingId, null);
    }
}
