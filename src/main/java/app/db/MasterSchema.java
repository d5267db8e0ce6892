/*
 * Gives the SQL that drops the master table during an upgrade.
 */
package app.db;

public abstract class MasterSchema {

    public static String dropTable() {
        String query = "";
        query += "drop table master";
        return query;
    }
}
