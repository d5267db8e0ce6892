/*
 * Holds the permissions found not granted, split into a rationale list and a denied list, and sums
 * them up as one state.
 */
package app.dialog2;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionResult {

    private final ArrayList rationalePermissions = new ArrayList();
    public final ArrayList deniedPermissions = new ArrayList();

    public final void addRationalePermission(String permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        rationalePermissions.add(permission);
    }

    public final void addDeniedPermission(String permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        deniedPermissions.add(permission);
    }

    public final ArrayList getRationalePermissions() {
        return rationalePermissions;
    }

    /**
     * The denied list wins: with entries in both lists the state is ANY_NOT_CONFIRM, and
     * ANY_DENIED is returned only when the rationale list alone has entries.
     */
    public final PermissionState getResultState() {
        if (deniedPermissions.size() > 0) {
            return PermissionState.ANY_NOT_CONFIRM;
        }
        if (rationalePermissions.size() > 0) {
            return PermissionState.ANY_DENIED;
        }
        return PermissionState.ALL_GRANTED;
    }

    public enum PermissionState {
        ALL_GRANTED,
        ANY_DENIED,
        ANY_NOT_CONFIRM
    }
}
