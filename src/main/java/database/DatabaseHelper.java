/*
 * Owns the app's SQLite file through one lazily created helper that Companion.getInstance builds
 * on first call and returns afterwards. Tables are described by parallel column arrays in the
 * table classes, which createTable turns into one create statement. onCreate builds only the GPS
 * history table. onUpgrade does its version-3 work inside one transaction and rolls back on
 * failure. The Companion's insert, delete and query wrap SQLiteDatabase calls for the table
 * classes.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.dialog2.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Singleton slot that stays null until the first Companion.getInstance call.
	 */
	private static DatabaseHelper instance;
	public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

	public DatabaseHelper(Context context, DefaultConstructorMarker marker)
	{
		this(context);
	}

	public static final DatabaseHelper getInstance()
	{
		return instance;
	}

	public static final void setInstance(DatabaseHelper helper)
	{
		instance = helper;
	}

	/**
	 * Walks tColumnName and reads tColumnType at the same index, so the type array must be at
	 * least as long. Example: table t, columns {a,b}, types {integer,text}, not-null {b}, key {a}
	 * gives "create table t (a integer , b text  not null  ,primary key (a) );".
	 */
	private final void createTable(SQLiteDatabase writeDB, String tTable, String[] tColumnName, String[] tColumnType, String[] tPrimaryKey, String[] tNotNullCol)
	{
		StringBuilder sSql = new StringBuilder();
		sSql.append("create table ");
		sSql.append(tTable);
		sSql.append(" (");

		for(int n = 0; n < tColumnName.length; ++n)
		{
			sSql.append(tColumnName[n]);
			sSql.append(" ");
			sSql.append(tColumnType[n]);
			sSql.append(" ");
			if(tNotNullCol != null && tNotNullCol.length != 0)
			{
				for(int i = 0; i < tNotNullCol.length; ++i)
				{
					// A column listed twice in tNotNullCol gets the clause twice.
					if(Intrinsics.areEqual(tColumnName[n], tNotNullCol[i]))
					{
						sSql.append(" not null ");
					}
				}
			}

			if(n != tColumnName.length - 1)
			{
				sSql.append(", ");
			}
		}

		if(tPrimaryKey != null && tPrimaryKey.length != 0)
		{
			sSql.append(" ,primary key (");

			for(int n = 0; n < tPrimaryKey.length; ++n)
			{
				sSql.append(tPrimaryKey[n]);
				if(n != tPrimaryKey.length - 1)
				{
					sSql.append(", ");
				}
			}

			sSql.append(") ");
		}

		sSql.append(");");
		writeDB.execSQL(sSql.toString());
	}

	private final void createPosCheckTable(SQLiteDatabase writeDB)
	{
		createTable(writeDB, "pos_check_data", PosCheckTable.PROJECTION, PosCheckTable.COLUMN_TYPES, PosCheckTable.PRIMARY_KEYS, PosCheckTable.NOT_NULL_COLUMNS);
	}

	private final void dropPosCheckTable(SQLiteDatabase writeDB)
	{
		PosCheckTable.deleteAll(writeDB);
		dropTable(writeDB, "pos_check_data");
	}

	private final void dropTable(SQLiteDatabase writeDB, String tableName)
	{
		writeDB.execSQL("DROP TABLE " + tableName);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Intrinsics.checkNotNullParameter(db, "db");

		// A failure is logged and swallowed, so onCreate returns normally and the open continues
		// without the table.
		try
		{
			createTable(db, "gps_history_data", GpsHistoryTable.PROJECTION, GpsHistoryTable.COLUMN_TYPES, GpsHistoryTable.PRIMARY_KEYS, GpsHistoryTable.NOT_NULL_COLUMNS);
		}
		catch(Exception e)
		{
			Logger.error("error", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion)
	{
		Intrinsics.checkNotNullParameter(db, "db");
		StringBuilder tStr = (new StringBuilder()).append("DatabaseHelper.onUpgrade");
		Logger.logError(tStr.append(" oldVersion:").append(oldVersion).append(",currentVersion:").append(currentVersion).toString());
		// Work runs only when the target version is 3; any other target leaves the schema
		// unchanged.
		if(currentVersion == 3)
		{
			try
			{
				db.beginTransaction();
				// Old versions other than 1 and 2 do nothing here but still commit.
				switch(oldVersion)
				{
				case 1:
				{
					createPosCheckTable(db);
					dropPosCheckTable(db);
					break;
				}
				case 2:
				{
					dropPosCheckTable(db);
				}
				}

				// Only reached when every step succeeded; the catch path skips it, so
				// endTransaction rolls the steps back.
				db.setTransactionSuccessful();
			}
			catch(Throwable e)
			{
				try
				{
					Logger.error("DatabaseHelper.onUpgrade", e);
				}
				finally
				{
					Companion.endTransactionIfOpen(db);
					Logger.logErrorTagged("DatabaseHelper.onUpgrade", "DBClose:upgrade");
				}
				return;
			}

			Companion.endTransactionIfOpen(db);
			Logger.logErrorTagged("DatabaseHelper.onUpgrade", "DBClose:upgrade");
		}
	}

	private DatabaseHelper(Context context)
	{
		// Fixes the file name and schema version 3; a stored version below this makes the platform
		// call onUpgrade.
		super(context, "telvenex.db", null, 3);
	}

	public static final class Companion
	{
		public Companion(DefaultConstructorMarker marker)
		{
			this();
		}

		/**
		 * Accepts null and checks inTransaction, so both the error path and the normal path can
		 * call it.
		 */
		public final void endTransactionIfOpen(SQLiteDatabase writeDB)
		{
			if(writeDB != null && writeDB.inTransaction())
			{
				writeDB.endTransaction();
			}
		}

		public final int delete(SQLiteDatabase writeDB, String tableName, String where)
		{
			Intrinsics.checkNotNullParameter(writeDB, "writeDB");
			return writeDB.delete(tableName, where, null);
		}

		public final DatabaseHelper getInstance(Context context)
		{
			Intrinsics.checkNotNullParameter(context, "context");
			// The first caller's context is kept; later calls get the same helper and ignore their
			// context.
			if(DatabaseHelper.getInstance() == null)
			{
				DatabaseHelper.setInstance(new DatabaseHelper(context, (DefaultConstructorMarker)null));
			}

			DatabaseHelper helper = DatabaseHelper.getInstance();
			Intrinsics.checkNotNull(helper);
			return helper;
		}

		public final long insert(SQLiteDatabase writeDB, String tableName, ContentValues values)
		{
			Intrinsics.checkNotNullParameter(writeDB, "writeDB");
			// Returns the new row id and throws on failure instead of returning -1.
			return writeDB.insertOrThrow(tableName, null, values);
		}

		public final Cursor query(SQLiteDatabase readDb, String table, String[] columns, String selection, String orderBy, String limit)
		{
			Intrinsics.checkNotNullParameter(readDb, "readDb");
			// Only a selection string is passed, with no bind arguments, grouping or having; the
			// caller closes the cursor.
			Cursor cursor = readDb.query(table, columns, selection, (String[])null, (String)null, (String)null, orderBy, limit);
			Intrinsics.checkNotNullExpressionValue(cursor, "readDb.query(table, colu\u2026ll, null, orderBy, limit)");
			return cursor;
		}

		private Companion()
		{
		}
	}
}
