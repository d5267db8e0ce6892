/*
 * Gives the SQL to create send_beacon_log and to reset its autoincrement counter; rows here are
 * read and deleted by _id in SendLogDao.
 */
package app.db;

public abstract class SendBeaconLogSchema {

    public static String createTable() {
        String query = "";
        query += "create table send_beacon_log( ";
        query += "_id integer primary key autoincrement,";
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
    /**
     * Used by SendLogDao.resetSequences; the name in the condition must match the table name in
     * createTable.
     */
    public static String resetSequence() {
        String query = "";
        query += "delete from sqlite_sequence where name='send_beacon_log';";
        return query;
    }

}
