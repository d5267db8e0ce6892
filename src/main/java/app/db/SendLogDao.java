/*
 * Reads and deletes the rows waiting in send_beacon_log and send_log, which
 * LogWriter.moveLogsToSend fills. A caller counts pending rows, reads a batch with its own SQL
 * through queryLogs, and after sending deletes those rows by _id with deleteSentBeaconLogs or
 * deleteSentLogs. resetSequences clears the autoincrement counters of both tables. Errors are
 * logged and reported through the return value.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.Logger;
import lanrador.BeaconLogEntry;

/**
 * 送信用の連続しているLogの情報を扱うDao
 */
public class SendLogDao {
    private SQLiteDatabase database;
    private static SendLogDao instance;

    public SendLogDao(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Like LogWriter.getInstance, this is not synchronized, and it returns null when opening
     * fails, so the next call tries again.
     */
    public static SendLogDao getInstance(Context ctx) {
        if (instance == null) {
            try {
                LogDbHelper helper = LogDbHelper.getInstance(ctx);
                if (helper == null) {
                    return null;
                }
                SQLiteDatabase db = helper.getWritableDatabase();
                instance = new SendLogDao(db);
            } catch (Exception e) {
                Logger.error("", e);
            }
        }

        return instance;

    }


    /**
     * Sums the row counts of both send tables.
     */
    public int countPending() {
        int count = 0;
        Cursor cursor = null;
        Cursor cursor2 = null;
        try {
            cursor = database.rawQuery("SELECT _id FROM send_beacon_log;", null);

            cursor.moveToFirst();
            count += cursor.getCount();

            cursor2 = database.rawQuery("SELECT _id FROM send_log;", null);

            cursor2.moveToFirst();
            count += cursor2.getCount();
            return count;
        } catch (Exception e) {
            // If the second query fails, the count from the first table is still returned; if the
            // first fails, 0 is returned.
            Logger.error("", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (cursor2 != null) {
                cursor2.close();
            }

        }

        return count;

    }


    /**
     * 指定された条件の未送信データを取得する
     */
    public List<BeaconLogEntry> queryLogs(String query) {

        // The query must select all columns of a send table, with _id first, because rows are read
        // by position: _id 0, upd 1 through cl_nm 5, gps_latitude 7 through is_offline 11, with
        // sended at 6 skipped.
        List<BeaconLogEntry> entries = new ArrayList<>();


        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);


            while (cursor.moveToNext()) {
                try {
                    long id = cursor.getLong(0);
                    String upd = cursor.getString(1);
                    String lanradorId = cursor.getString(2);
                    int rssi = cursor.getInt(3);
                    int battery = cursor.getInt(4);
                    String clName = cursor.getString(5);
                    String gpsLatitude = cursor.getString(7);
                    String gpsLongitude = cursor.getString(8);
                    String keyId = cursor.getString(9);
                    String isMasterExists = cursor.getString(10);

                    int offline = cursor.getInt(11);

                    // The row's _id goes in as the tenth argument; the two arguments after it are
                    // always null.
                    BeaconLogEntry log = BeaconLogEntry.create(lanradorId, rssi, battery, clName, gpsLatitude, gpsLongitude, upd, keyId, isMasterExists, id, null, null, offline);
                    entries.add(log);
                } catch (Exception e) {
                    // A row that cannot be read is logged and skipped, so the list can be shorter
                    // than the cursor.
                    Logger.error("", e);
                }
            }
            cursor.close();
            cursor = null;

        } catch (Exception e) {
            Logger.error("", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;

    }

    /**
     * A null or empty list deletes nothing and counts as success.
     */
    public boolean deleteSentBeaconLogs(List<BeaconLogEntry> entries) {
        if (entries == null || entries.size() == 0) {
            return true;
        }

        List<BeaconLogEntry> tmpEntries = new ArrayList<>();
        tmpEntries.addAll(entries);

        try {
            database.beginTransaction();
            StringBuilder builder = new StringBuilder();
            builder.append("DELETE FROM ");
            builder.append("send_beacon_log");
            builder.append(" WHERE ");
            builder.append("_id");
            builder.append(" in (");
            for (BeaconLogEntry e : tmpEntries) {
                // Each entry's timestamp field is matched against _id; two entries with 5 and 7
                // give "DELETE FROM send_beacon_log WHERE _id in ('5','7',".
                builder.append("'" + e.timestamp + "'");
                builder.append(",");
            }
            // Removes the comma after the last value so the list closes as "('5','7')".
            builder.delete(builder.length() - 1, builder.length());
            builder.append(")");
            database.execSQL(builder.toString());
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("", e);
            return false;
        } finally {
            database.endTransaction();
        }

        return true;
    }

    /**
     * Removing a table's row from sqlite_sequence makes SQLite number the next insert from the
     * highest _id left, so an emptied table starts again at 1. Both statements share one
     * transaction.
     */
    public boolean resetSequences() {
        try {
            database.beginTransaction();
            database.execSQL(SendBeaconLogSchema.resetSequence());
            database.execSQL(SendLogSchema.resetSequence());
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("", e);
            return false;
        } finally {
            database.endTransaction();
        }

        return true;
    }


    public boolean deleteSentLogs(List<BeaconLogEntry> entries) {
        if (entries == null || entries.size() == 0) {
            // Unlike deleteSentBeaconLogs, a null or empty list returns false here.
            return false;
        }

        List<BeaconLogEntry> tmpEntries = new ArrayList<>();
        tmpEntries.addAll(entries);

        try {
            database.beginTransaction();
            StringBuilder builder = new StringBuilder();
            builder.append("DELETE FROM ");
            builder.append("send_log");
            builder.append(" WHERE ");
            builder.append("_id");
            builder.append(" in (");
            for (BeaconLogEntry e : tmpEntries) {
                builder.append("'" + e.timestamp + "'");
                builder.append(",");
            }
            builder.delete(builder.length() - 1, builder.length());
            builder.append(")");
            database.execSQL(builder.toString());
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
