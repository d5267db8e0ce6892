/*
 * Checks whether the app's manifest declares every permission in a named group. It reads the
 * requested permissions from PackageManager, not whether the user granted them. Each
 * PermissionGroup constant supplies its own fixed list.
 */
package beacon.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.dialog2.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PermissionChecker {

    public static boolean hasPermissions(Context context, PermissionGroup group) {
        String[] requestedPermissions = getRequestedPermissions(context);
        // A package that cannot be found and a manifest with no permission entries both end here
        // as false.
        if (requestedPermissions == null) {
            return false;
        }

        List<String> results = new ArrayList<>();
        List<String> groupPms = Arrays.asList(group.getPermissions());
        for (final String pm : requestedPermissions) {
            if (groupPms.contains(pm)) {
                Logger.debug("hasRequests:" + pm);
                results.add(pm);
            }
        }

        // Every group member must match: START lists six, so a manifest lacking
        // ACCESS_COARSE_LOCATION gives five matches and false.
        return groupPms.size() == results.size();
    }

    public static String[] getRequestedPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null rather than throwing when the package name cannot be resolved;
            // requestedPermissions itself may also be null.
            return null;
        }
        return packageInfo.requestedPermissions;
    }

    public enum PermissionGroup {
        START {
            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            }
        },
        OPTIMIZATION_MODE {
            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE};
            }
        },
        LANRADOR_UUID {
            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.INTERNET};
            }
        };

        /**
         * Each call builds a new array, so a caller can change the result without affecting the
         * group.
         */
        public abstract String[] getPermissions();
    }

}
