/*
 * Opens the SQLite database "lanrador_db" at schema version 10 through one shared helper. onCreate
 * makes the four log tables on a fresh install, and onUpgrade brings an older database up to the
 * same shape step by step.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDbHelper extends SQLiteOpenHelper {

    private static volatile LogDbHelper instance;

    private LogDbHelper(Context context) {
        // The application context is kept so the shared helper does not hold on to an Activity.
        super(context.getApplicationContext(), "lanrador_db", null, 10);
    }

    public static LogDbHelper getInstance(Context ctx) {

        // The field is volatile and checked twice, so only one helper is built even if threads
        // call this at the same time.
        if (instance == null) {
            synchronized (LogDbHelper.class) {
                if (instance == null) {
                    instance = new LogDbHelper(ctx);
                }
            }
        }

        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(BeaconLogSchema.createTable());
        db.execSQL(LogSchema.createTable());
        db.execSQL(SendBeaconLogSchema.createTable());
        db.execSQL(SendLogSchema.createTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The blocks below are not exclusive. For example, old version 5 skips the rebuild of log,
        // creates send_log with is_offline, adds is_offline to log only, then creates the beacon
        // tables and drops master.
        if(newVersion > oldVersion) {
            if (oldVersion <= 4) {
                // The drop statements have no "if exists", so the table must exist at the old
                // version given.
                db.execSQL(LogSchema.dropTable());
                db.execSQL(LogSchema.createTable());
            }
            if (oldVersion <= 5) {
                db.execSQL(SendLogSchema.createTable());
            }
            if (oldVersion == 9) {
                db.execSQL(TemporaryMasterSchema.dropTable());
            }
            // Every path through this block ends with the four tables that onCreate makes.
            if (oldVersion <= 9) {
                // 上で作り直したテーブルには既にis_offline列がある
                if (oldVersion > 4) {
                    db.execSQL(LogSchema.addOfflineColumn());
                }
                if (oldVersion > 5) {
                    db.execSQL(SendLogSchema.addOfflineColumn());
                }
                db.execSQL(BeaconLogSchema.createTable());
                db.execSQL(SendBeaconLogSchema.createTable());
                db.execSQL(MasterSchema.dropTable());
                if (oldVersion >= 8) {
                    db.execSQL(UnregisteredSchema.dropTable());
                }
            }
        }
    }
}
