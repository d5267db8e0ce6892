/*
 * Gives the SQL to create, drop and widen the log table, which holds entries that are not TGC
 * until LogWriter.moveLogsToSend copies them to send_log.
 */
package app.db;

public abstract class LogSchema {

    public static String createTable() {
        String query = "";
        query += "create table log( ";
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
    public static String dropTable() {
        String query = "";
        query += "drop table log";
        return query;
    }

    /**
     * An upgraded table gets is_offline as its last column, set to -1 on existing rows, so its
     * column order still matches a freshly created table.
     */
    public static String addOfflineColumn() {
        String query  = "";
        query += "alter table log add is_offline integer default -1";
        return query;
    }

}
