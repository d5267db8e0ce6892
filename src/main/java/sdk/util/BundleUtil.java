/*
 * Reads a string from a Bundle without throwing: a null bundle, a missing key or any read failure
 * gives null, and failures are logged.
 */
package sdk.util;

import android.os.Bundle;

import com.tencent.mm.opensdk.utils.Log;

public abstract class BundleUtil {
    public static String getStringExtra(Bundle bundle, String str) {
        if (bundle == null) {
            return null;
        }
        try {
            return bundle.getString(str);
        } catch (Exception e) {
            Log.e("MicroMsg.IntentUtil", "getStringExtra exception:" + e.getMessage());
            return null;
        }
    }
}
