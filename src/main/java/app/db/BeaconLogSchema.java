/*
 * Builds the SQL that creates beacon_log, the table holding TGC entries until
 * LogWriter.moveLogsToSend copies them to send_beacon_log.
 */
package app.db;

public abstract class BeaconLogSchema {

    public static String createTable() {
        String query = "";
        // This column order must stay the same as the column list in LogWriter.moveLogsToSend,
        // which copies rows with select *.
        query += "create table beacon_log( ";
        query += "upd text not null,";
        query += "lanrador_id text not null,";
        query += "rssi integer, ";
        query += "battery integer,";
        query += "cl_nm text not null,";
        query += "sended integer,";
        query += "gps_latitude text not null,";
        query += "gps_longitude text not null,";
        query += "key_id text not null,";
        query += "is_mst_exists text not null,";
        query += "is_offline integer";
        query += ")";
        return query;
    }

}
