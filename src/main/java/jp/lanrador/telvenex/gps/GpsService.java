package jp.lanrador.telvenex.gps;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;

import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import app.api.SetGpsRequest;
import app.dialog2.Logger;

import database.DatabaseHelper;
import database.GpsHistoryTable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Started by ActivityTracker on each resume while it is not running. Stores the device's last
 * location fix in the GPS history table, posts every stored row with SetGpsRequest, and clears the
 * table once the server has answered.
 */
public final class GpsService extends JobIntentService {
    public static final Companion Companion = new Companion(null);
    private static final int JOB_ID = 1001;

    public final void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, GpsService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        SQLiteDatabase db = DatabaseHelper.Companion.getInstance(this).getWritableDatabase();
        Location location = getLastLocation();
        if (location != null) {
            // The access time follows TimeOverride, so an overridden clock also dates the record.
            GpsHistoryTable.INSTANCE.insertRecord(db, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                    TimeOverride.Companion.getInstance().getNowDtMillis());
        }
        // null when the table is empty: nothing to send.
        String data = GpsHistoryTable.INSTANCE.selectAllAsJson(db);
        if (data == null) {
            return;
        }
        SetGpsRequest request = new SetGpsRequest();
        request.initDefault();
        // A failed send keeps the rows, so they go out with the next fix.
        if (request.fetch(getApplicationContext(), data) != null) {
            GpsHistoryTable.INSTANCE.deleteAll(db);
        } else {
            Logger.logError("GpsService: set_gps failed");
        }
    }

    /**
     * The newest of the GPS and network providers' last fixes; null without a location permission.
     */
    private Location getLastLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (IllegalArgumentException e) {
                Logger.error("GpsService", e);
            }
        }
        return best;
    }

    public static final class LocalBinder extends Binder {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final boolean isServiceRunning(Context context) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (GpsService.class.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
            return false;
        }
    }
}
