/*
 * Converts a string to a typed value chosen by a numeric code: 1 gives Integer, 2 Long, 3 the
 * string itself, 4 Boolean, 5 Float and 6 Double.
 */
package sdk.util;

import com.tencent.mm.opensdk.utils.Log;

public abstract class TypedValueResolver {
    public static Object resolveValue(int i, String str) {
        try {
            if (i == 1) {
                return Integer.valueOf(str);
            }
            if (i == 2) {
                return Long.valueOf(str);
            }
            if (i == 3) {
                return str;
            }
            if (i == 4) {
                return Boolean.valueOf(str);
            }
            if (i == 5) {
                return Float.valueOf(str);
            }
            if (i == 6) {
                return Double.valueOf(str);
            }
            Log.e("MicroMsg.SDK.PluginProvider.Resolver", "unknown type");
            return null;
        } catch (Exception e) {
            Log.e("MicroMsg.SDK.PluginProvider.Resolver", "resolveObj exception:" + e.getMessage());
            return null;
        }
    }
}
