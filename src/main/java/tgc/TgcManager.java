/*
 * Wraps a beacon scanner as a process-wide singleton: scan callbacks from the base class are
 * forwarded to one optional listener, and error codes become dialogs shown through a supplied
 * fragment manager. The instance is created by Companion.getOrCreate with double-checked locking
 * on the class, and the same call registers an InitCallback while no lanrador UUID is stored. The
 * constructor keeps the application context and reads the API key that refreshForCode passes to
 * beginScan. Because setInstance is public, callers can replace or clear the singleton, after
 * which getOrCreate builds a fresh one.
 */
package tgc;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.AnalyticsTracker;

import app.dialog2.AppPreferences;
import app.dialog2.AppUtils;
import app.dialog2.DialogFactory;
import app.dialog2.Logger;

import beacon.scan.BeaconSearchBase;
import beacon.util.ErrorCode;
import beacon.util.ManagerState;
import beacon.util.LanraDor;

import java.util.List;

public final class TgcManager extends BeaconSearchBase {

    /**
     * Stays null until getOrCreate or setInstance assigns it.
     */
    private static TgcManager INSTANCE;
    public static final Companion Companion;
    /**
     * The single receiver of forwarded scan events; while it is null, those events are dropped.
     */
    private TgcManager.TgcListener listener;
    private Context context;
    private final String deviceId;

    @Override
    public final void onDeviceFound(ManagerState tgcState) {
        if (this.listener != null) {
            TgcManager.TgcListener listener = this.listener;
            listener.onStateChanged(tgcState);
        }

    }

    @Override
    public final void onStatusChanged(LanraDor lanraDor) {
        if (this.listener != null) {
            TgcManager.TgcListener listener = this.listener;
            listener.onLanraDor(lanraDor);
        }

    }

    @Override
    public final void onErrorReported(ErrorCode tgcErrorCode) {
        if (this.listener != null) {
            TgcManager.TgcListener listener = this.listener;
            listener.onError(tgcErrorCode);
        }

    }

    @Override
    public final void onDevicesFound(List list) {
        if (this.listener != null) {
            TgcManager.TgcListener listener = this.listener;
            listener.onTagsUpdated(list);
        }

    }

    @Override
    public final void onDevicesRemoved(List list) {
        if (this.listener != null) {
            TgcManager.TgcListener listener = this.listener;
            listener.onListChanged(list);
        }

    }

    public final void clearListener() {
        this.listener = null;
    }

    /**
     * The error code is always logged, but a dialog is considered only when both the code and the
     * fragment manager are non-null.
     */
    public final void showErrorDialog(ErrorCode errorCode, FragmentManager fragmentManager) {
        Logger.logError("■onReceiveError:tgcErrorCode:" + errorCode);
        if (errorCode != null && fragmentManager != null)
            switch (errorCode) {
                case TGCErrorCodeUnknown:
                    DialogFactory.SystemErrorDialog2 systemErrorDialog = DialogFactory.SystemErrorDialog2.Companion.newInstance();
                    // The tag is the dialog class's simple name, the same kind of tag the location
                    // case looks up before showing its dialog.
                    DialogFactory.replaceFragment(fragmentManager, systemErrorDialog.getClass().getSimpleName(), systemErrorDialog);
                    AnalyticsTracker.Companion.getInstance(this.context).sendScreenView("Dialog_TGCErrorCodeUnknown");
                    break;
                case TGCErrorCodeDatabase:
                    DialogFactory.DatabaseErrorDialog databaseErrorDialog = DialogFactory.DatabaseErrorDialog.Companion.newInstance();
                    DialogFactory.replaceFragment(fragmentManager, databaseErrorDialog.getClass().getSimpleName(), databaseErrorDialog);
                    AnalyticsTracker.Companion.getInstance(this.context).sendScreenView("Dialog_TGCErrorCodeDatabase");
                    break;
                // A Bluetooth error shows no dialog here; it only stops the scan.
                case TGCErrorCodeBluetooth:
                    this.stopScan();
                    break;
                // Unlike the unknown and database cases, this dialog sends no analytics screen
                // view.
                case TGCErrorCodeAPIKeyNotRegistered:
                    DialogFactory.ApiKeyErrorDialog apiKeyErrorDialog = DialogFactory.ApiKeyErrorDialog.Companion.newInstance(new Bundle());
                    DialogFactory.replaceFragment(fragmentManager, apiKeyErrorDialog.getClass().getSimpleName(), apiKeyErrorDialog);
                    break;
                case TGCErrorCodeLocationAccess:
                    // On API levels below 23 a location access error is only logged.
                    if (Build.VERSION.SDK_INT >= 23) {
                        DialogFactory.LocationAccessErrorDialog locationAccessErrorDialog = DialogFactory.LocationAccessErrorDialog.Companion.newInstance();
                        Fragment fragment = fragmentManager.findFragmentByTag(locationAccessErrorDialog.getClass().getSimpleName());
                        // A new dialog is shown only when none with this tag exists, so repeated
                        // errors don't stack dialogs; the scan is stopped first through
                        // dismissDialogs.
                        if (fragment == null) {
                            this.dismissDialogs();
                            DialogFactory.replaceFragment(fragmentManager, DialogFactory.LocationAccessErrorDialog.class.getSimpleName(), locationAccessErrorDialog);
                        }
                    }
                    break;
                default:
            }

    }

    public final void setListener(TgcManager.TgcListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the timeout first, then starts a scan that targets the API key read in the
     * constructor.
     */
    public final void refreshForCode(int timeout) {
        this.setTimeout(timeout);
        this.beginScan(this.deviceId);
    }

    /**
     * Only stops the scan; no fragment or dialog is touched here.
     */
    public final void dismissDialogs() {
        this.stopScan();
    }


    private TgcManager(Context context) {
        super(context);
        // The application context is kept rather than the one passed in, so the singleton does not
        // hold a reference to an activity; the API key is still read from the passed context.
        Context context1 = context.getApplicationContext();
        this.context = context1;
        this.deviceId = AppUtils.getApiKey(context);
    }

    static {
        Companion = new TgcManager.Companion();
    }

    /**
     * Returns null until an instance has been set, so callers that need one should use
     * getOrCreate.
     */
    public static final TgcManager getInstance() {
        return INSTANCE;
    }

    /**
     * Kotlin callers reach the companion's getOrCreate through this.
     */
    public static final TgcManager getOrCreate(Context context) {
        return Companion.getOrCreate(context);
    }

    public static final void setInstance(TgcManager instance) {

        INSTANCE = instance;

    }

    /**
     * Scan callbacks are forwarded as follows: onDeviceFound goes to onStateChanged,
     * onStatusChanged to onLanraDor, onDevicesFound to onTagsUpdated, and onDevicesRemoved to
     * onListChanged.
     */
    public interface TgcListener {
        void onStateChanged(ManagerState state);

        void onTagsUpdated(List list);

        void onError(ErrorCode errorCode);

        void onLanraDor(LanraDor lanraDor);

        void onListChanged(List list);
    }

    public static final class Companion {
        public final TgcManager getOrCreate(Context context) {
            // The unlocked check skips the lock once an instance exists, and the second check
            // inside the lock stops two threads that both saw null from creating two instances.
            if (this.getInstanceOrNull() == null)
                synchronized (TgcManager.class) {


                    if (this.getInstanceOrNull() == null)
                        TgcManager.Companion.setInstance(new TgcManager(context));

                }
            // This block runs on every call, so a new InitCallback is registered on each
            // getOrCreate until a non-empty UUID has been stored.
            synchronized (TgcManager.class) {


                // Request the lanrador UUID once if none has been stored yet.
                if (this.getInstanceOrNull() != null && TextUtils.isEmpty(AppPreferences.getLanradorUuid(context))) {
                    TgcManager manager = this.getInstanceOrNull();
                    manager.registerCallback(new TgcManager$Companion$InitCallback(context));

                }

            }


            // The instance is read again here, so a concurrent setInstance between the steps above
            // can make this return a different instance or null.
            TgcManager instance = this.getInstanceOrNull();
            return instance;
        }

        public final TgcManager getInstanceOrNull() {
            return TgcManager.getInstance();
        }

        public final void setInstance(TgcManager instance) {
            TgcManager.setInstance(instance);
        }

        private Companion() {
        }
    }
}
