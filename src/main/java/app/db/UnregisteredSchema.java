/*
 * Gives the SQL that drops the unregistered table during an upgrade.
 */
package app.db;

public abstract class UnregisteredSchema {

    public static String dropTable() {
        String query = "";
        query += "drop table unregistered";
        return query;
    }

}
