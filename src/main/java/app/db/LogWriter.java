/*
 * Writes beacon log entries into two holding tables: entries whose class name is "TGC" go to
 * beacon_log and all others go to log. moveLogsToSend later moves both tables' rows into
 * send_beacon_log and send_log, which SendLogDao reads and deletes after sending. Each method runs
 * in one transaction, so a failure leaves no partial batch behind. The shared instance holds a
 * writable database from LogDbHelper.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.Logger;
import lanrador.BeaconLogEntry;

/**
 * TGCのログはbeacon_log、それ以外はlogテーブルへ保存する
 */
public class LogWriter {
    private SQLiteDatabase database;
    private static LogWriter instance;

    public LogWriter(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * This is not synchronized. If opening the database fails, the error is logged, null is
     * returned and the next call tries again.
     */
    public static LogWriter getInstance(Context ctx) {
        if (instance == null) {
            try {
                LogDbHelper helper = LogDbHelper.getInstance(ctx);
                if (helper == null) {
                    return null;
                }
                SQLiteDatabase db = helper.getWritableDatabase();
                instance = new LogWriter(db);
            } catch (Exception e) {
                Logger.error("", e);
            }
        }

        return instance;

    }

    public boolean insertLogs(List<BeaconLogEntry> entries) {
        if (entries == null || entries.size() == 0) {
            return true;
        }

        // The loop goes over a copy, so the caller's list can change while rows are written.
        List<BeaconLogEntry> tmpEntries = new ArrayList<>();
        tmpEntries.addAll(entries);


        try {
            database.beginTransaction();

            // One ContentValues is reused for every row; every key is put again on each pass, so
            // no value from an earlier entry is left behind. The sended column is never set.
            ContentValues cv = new ContentValues();
            for (BeaconLogEntry entry : tmpEntries) {
                // A null or empty class name goes to log, as does any name other than "TGC".
                if (TextUtils.isEmpty(entry.getClName()) == false && entry.getClName().equals("TGC")) {

                    cv.put("upd", entry.getBeaconId());
                    cv.put("lanrador_id", entry.getSpotId());
                    cv.put("rssi", entry.getRssi());
                    cv.put("battery", entry.getBattery());
                    cv.put("cl_nm", entry.getClName());
                    cv.put("gps_latitude", entry.getGpsLatitude());
                    cv.put("gps_longitude", entry.getGpsLongitude());
                    cv.put("key_id", entry.getConvertKey());
                    cv.put("is_mst_exists", entry.getIsOffline());
                    cv.put("is_offline", Integer.valueOf(entry.getDivision()));

                    database.insert("beacon_log", null, cv);
                } else {
                    cv.put("upd", entry.getBeaconId());
                    cv.put("lanrador_id", entry.getSpotId());
                    cv.put("rssi", entry.getRssi());
                    cv.put("battery", entry.getBattery());
                    cv.put("cl_nm", entry.getClName());
                    cv.put("gps_latitude", entry.getGpsLatitude());
                    cv.put("gps_longitude", entry.getGpsLongitude());
                    cv.put("key_id", entry.getConvertKey());
                    cv.put("is_mst_exists", entry.getIsOffline());
                    cv.put("is_offline", Integer.valueOf(entry.getDivision()));

                    database.insert("log", null, cv);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("", e);
            // Returning here still ends the transaction in finally, and since it was not marked
            // successful, every insert in the batch is rolled back.
            return false;
        } finally {
            database.endTransaction();
        }

        return true;
    }


    public boolean moveLogsToSend() {

        try {
            database.beginTransaction();

            // select * copies columns by position, so the holding tables' column order must match
            // this list; the send tables give each copied row a new _id.
            database.execSQL("insert into send_beacon_log(upd,lanrador_id,rssi,battery,cl_nm,sended,gps_latitude,gps_longitude,key_id,is_mst_exists,is_offline) select * from beacon_log");

            // Copy and delete share one transaction, so a failure moves no rows and no rows are
            // lost or copied twice.
            database.delete("beacon_log", null, null);


            database.execSQL("insert into send_log(upd,lanrador_id,rssi,battery,cl_nm,sended,gps_latitude,gps_longitude,key_id,is_mst_exists,is_offline) select * from log");

            database.delete("log", null, null);

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("", e);
            return false;
        } finally {
            database.endTransaction();
        }


        return true;
    }

}
