package sdk.util;

import android.os.Bundle;

public abstract class BundleUtil {
    /**
     * Returns null for a null bundle or when the lookup throws. The exception is only logged.
     */
    public static String getStringExtra(Bundle bundle, String str) {
        if (bundle == null) {
            return null;
        }
        try {
            return bundle.getString(str);
        } catch (Exception e) {
            DebugLog.log("MicroMsg.IntentUtil", "getStringExtra exception:" + e.getMessage());
            return null;
        }
    }
}
