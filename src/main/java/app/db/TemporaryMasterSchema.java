/*
 * Gives the SQL that drops the temporary_master table during an upgrade.
 */
package app.db;

public abstract class TemporaryMasterSchema {

    public static String dropTable() {
        String query = "";
        query += "drop table temporary_master";
        return query;
    }
}
