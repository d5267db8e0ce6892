/*
 * Describes pos_check_data as index-aligned name, type, not-null and key arrays for
 * DatabaseHelper, and clears its rows.
 */
package database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import kotlin.jvm.internal.Intrinsics;

public final class PosCheckTable implements BaseColumns
{
	public static final PosCheckTable INSTANCE = new PosCheckTable();

	private PosCheckTable()
	{
	}

	public static final String[] COLUMN_TYPES = {"integer", "text", "text", "text", "int", "int", "int", "int"};
	public static final String[] NOT_NULL_COLUMNS = {"sno", "ono", "pos_check_count",};

	/**
	 * Rows are keyed by the sno and ono pair; _id is an ordinary integer column here.
	 */
	public static final String[] PRIMARY_KEYS = {"sno", "ono",};
	public final static String[] PROJECTION = {"_id", "sno", "ono", "shop_name", "pos_check_time_1", "pos_check_time_2", "pos_check_time_3", "pos_check_count",};

	public static final void deleteAll(SQLiteDatabase writeDB)
	{
		Intrinsics.checkNotNullParameter(writeDB, "writeDB");

		// A null where clause removes every row.
		DatabaseHelper.Companion.delete(writeDB, "pos_check_data", null);
	}
}
