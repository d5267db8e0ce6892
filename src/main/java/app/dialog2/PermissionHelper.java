/*
 * Gathers runtime-permission checks and related stored flags. checkPermissions looks at each
 * requested permission and files each one not granted into a PermissionResult, either as needing a
 * rationale or in the denied list. getMissingPermissions flattens that result into one array, and
 * getRequiredPermissions applies it to the location and Bluetooth set. The three get…Permissions
 * lists add BLUETOOTH_SCAN from API 31. The location and Bluetooth flags only read and write
 * values kept by AppPreferences, and openAppSettings sets the location flag after opening the
 * system settings page.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.base.BaseActivity;

public final class PermissionHelper {

    public static final PermissionHelper instance = new PermissionHelper();

    // Sorts the not-granted permissions into those needing a rationale and those not yet confirmed.
    public static final PermissionResult checkPermissions(FragmentActivity fragment, String[] permissions) {
        PermissionResult permissionResult = new PermissionResult();
        // With a null activity, or a null or empty array, the result is empty, which
        // getResultState reports as ALL_GRANTED.
        if (fragment == null) {
            return permissionResult;
        }
        if (permissions != null) {
            if (permissions.length != 0) {
                int length = permissions.length;
                for (int i = 0; i < length; i++) {
                    String permission = permissions[i];
                    int permState = PermissionChecker.checkSelfPermission(
                        fragment.getApplicationContext(), permission);
                    // -1 is PERMISSION_DENIED; any other result, including -2 for a denied app
                    // operation, is not recorded.
                    if (permState == -1) {
                        // True when the user declined before but can still be asked; false when
                        // never asked or when further requests are blocked, so both of those cases
                        // land in the denied list.
                        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(fragment, permission);
                        if (shouldShowRationale) {
                            permissionResult.addRationalePermission(permission);
                        } else {
                            permissionResult.addDeniedPermission(permission);
                        }
                    }

                }
            }
        }

        return permissionResult;
    }

    public static final String[] getLocationCameraPermissions() {
        // BLUETOOTH_SCAN is a runtime permission only from API 31, so it is left out below that.
        return Build.VERSION.SDK_INT >= 31 ?
                new String[]{
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.CAMERA",
                        "android.permission.BLUETOOTH_SCAN"
                } :

                new String[]{
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.CAMERA"
                };
    }

    public static final String[] getLocationBluetoothPermissions() {
        return (Build.VERSION.SDK_INT >= 31) ?

                new String[]{
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.BLUETOOTH_SCAN"
                } :

                new String[]{
                        "android.permission.ACCESS_FINE_LOCATION",
                };
    }

    public static final boolean isPushNotificationEnabled(Context applicationContext) {
        Intrinsics.checkNotNull(applicationContext);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(applicationContext);
        Intrinsics.checkNotNullExpressionValue(notificationManager, "from(\n            applicationContext!!\n        )");
        boolean areNotificationsEnabled = notificationManager.areNotificationsEnabled();
        // Logged at error level whatever the result.
        Logger.logError("checkPushNotificationPermission: " + areNotificationsEnabled);
        return areNotificationsEnabled;
    }

    public static final String[] getLocationWifiPermissions() {
        return (Build.VERSION.SDK_INT >= 31) ?
                new String[]{
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_WIFI_STATE",
                        "android.permission.BLUETOOTH_SCAN"
                } :
                new String[]{
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_WIFI_STATE"
                };
    }

    // Rationale permissions first, followed by the not yet confirmed ones.
    public static final String[] getMissingPermissions(FragmentActivity fragment, String[] permissions) {
        PermissionResult permissionResult = checkPermissions(fragment, permissions);
        ArrayList rationalePermissions = permissionResult.getRationalePermissions();
        ArrayList deniedPermissions = permissionResult.deniedPermissions;
        // Sized to hold both lists: one rationale entry CAMERA and one denied entry
        // ACCESS_FINE_LOCATION give [CAMERA, ACCESS_FINE_LOCATION], and all granted gives an empty
        // array.
        String[] missingPermissions = new String[rationalePermissions.size() + deniedPermissions.size()];
        if (rationalePermissions.size() > 0) {
            int i = 0;
            for (int size = rationalePermissions.size(); i < size; size = size) {
                missingPermissions[i] = (String) rationalePermissions.get(i);
                i++;
            }
        }
        if (deniedPermissions.size() > 0) {
            int i2 = 0;
            for (int size2 = deniedPermissions.size(); i2 < size2; size2 = size2) {
                // Offset by the rationale count so the denied entries follow the rationale ones.
                missingPermissions[rationalePermissions.size() + i2] = (String) deniedPermissions.get(i2);
                i2++;
            }
        }
        return missingPermissions;
    }

    public static final String[] getRequiredPermissions(FragmentActivity fragment) {
        return getMissingPermissions(fragment, getLocationBluetoothPermissions());
    }

    public static final boolean isLocationEnabled(Context applicationContext) {
        // Reads a stored flag only; the device's actual location setting is not checked.
        return AppPreferences.INSTANCE.isAppSetRequestPermission(applicationContext);
    }

    public static final boolean isBluetoothEnabled(Context context) {
        return AppPreferences.INSTANCE.isRequestPermission(context);
    }

    public static final void openAppSettings(BaseActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Targets a fixed package name, not the running context's package.
            intent.setData(Uri.parse("package:com.telvenex.app"));
            activity.getOrderLauncher().launch(intent);
            // Set right after the launch, before the user comes back from settings; if the launch
            // throws, this line is skipped and the flag keeps its old value.
            setLocationEnabled(activity.getApplicationContext(), true);
        } catch (Exception exception) {
            Logger.logError("exception:" + exception.getMessage());
        }
    }

    public static final void setLocationEnabled(Context context, boolean isEnabled) {
        AppPreferences.INSTANCE.setAppSetRequestPermission(context, isEnabled);
    }

    public static final void setBluetoothEnabled(Context context, boolean isEnabled) {
        AppPreferences.INSTANCE.setRequestPermission(context, isEnabled);
    }

    private PermissionHelper() {
    }
}
