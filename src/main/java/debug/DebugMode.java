package debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.dialog2.Logger;

/**
 * AppInfo starts with the logger's debug mode off and calls init once the application exists:
 * a debuggable build turns it on.
 */
public final class DebugMode {
    private DebugMode() {
    }

    public static void init(Context context) {
        Logger.setDebugMode((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
