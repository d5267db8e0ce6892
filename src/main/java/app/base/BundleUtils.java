/*
 * Reads a Serializable from a Bundle as a requested class, using the typed getSerializable on API
 * 33 and higher and a checked cast below that.
 */
package app.base;

import android.os.Build;
import android.os.Bundle;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public abstract class BundleUtils {
    public static final <T extends Serializable> T getSerializableCompat(Bundle bundle, String key, Class<T> m_class) {
        // These checks throw on a null bundle or class; a null key is passed through.
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(m_class, "m_class");
        if (Build.VERSION.SDK_INT >= 33) {
            return bundle.getSerializable(key,m_class);
        } else {
            Serializable serializableobj = bundle.getSerializable(key);
            // A missing key, or a value of another class, gives null.
            return m_class.isInstance(serializableobj) ? m_class.cast(serializableobj) : null;
        }
    }
}
