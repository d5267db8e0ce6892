/*
 * Stores timestamped latitude and longitude pairs in gps_history_data and reads them all back as
 * one JSON array string. The column arrays line up by index and feed DatabaseHelper.createTable,
 * while inserts and reads go through DatabaseHelper.Companion.
 */
package database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import app.dialog2.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class GpsHistoryTable implements BaseColumns
{
	public static final GpsHistoryTable INSTANCE = new GpsHistoryTable();

	public static final String[] COLUMN_TYPES = {"integer", "text", "text", "text",};
	public static final String[] NOT_NULL_COLUMNS = {"access_dt", "lat", "lng",};
	/**
	 * A single integer key becomes SQLite's row id and is filled in on insert, so insertRecord
	 * never sets it.
	 */
	public static final String[] PRIMARY_KEYS = {"_id",};

	public final static String[] PROJECTION = {"_id", "access_dt", "lat", "lng",};

	private GpsHistoryTable()
	{
	}

	public final void deleteAll(SQLiteDatabase writeDB)
	{
		Intrinsics.checkNotNullParameter(writeDB, "writeDB");

		DatabaseHelper.Companion.delete(writeDB, "gps_history_data", null);
	}

	public final void insertRecord(SQLiteDatabase writeDB, String latitude, String longitude, long timeInMillis)
	{
		// A null database or empty coordinates are logged and skipped without touching the table.
		if(writeDB == null || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude))
		{
			Logger.logError("writeDB == null || Util.isEmpty(latitude) || Util.isEmpty(longitude)");
			return;
		}

		// The time is written as yyyyMMddHHmmss text in the default time zone, so stored values
		// sort in time order as strings.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);

		try
		{
			ContentValues values = new ContentValues();
			values.put("access_dt", simpleDateFormat.format(calendar.getTime()));
			values.put("lat", latitude);
			values.put("lng", longitude);
			DatabaseHelper.Companion.insert(writeDB, "gps_history_data", values);
		}
		catch(Exception e)
		{
			// Insert failures, including constraint errors from insertOrThrow, are logged and not
			// rethrown.
			Logger.error("DaoSpotHistoryData", e);
		}
	}

	public final String selectAllAsJson(SQLiteDatabase readDB)
	{
		Intrinsics.checkNotNullParameter(readDB, "readDB");

		StringBuffer list = new StringBuffer();
		try
		{
			Cursor cursor = DatabaseHelper.Companion.query(readDB, "gps_history_data", null, null, null, null);

			if(cursor.moveToFirst())
			{
				do
				{
					list.append("{");
					list.append("\"access_dt\":\"" + cursor.getString(cursor.getColumnIndex("access_dt")) + "\",");
					list.append("\"lat\":\"" + cursor.getString(cursor.getColumnIndex("lat")) + "\",");
					list.append("\"lng\":\"" + cursor.getString(cursor.getColumnIndex("lng")) + "\"");
					// Every object ends with a comma; the trailing one is cut off before the
					// brackets are added.
					list.append("},");
				} while(cursor.moveToNext());
			}
			cursor.close();

			// An empty table or any error yields null rather than an empty array; two rows give
			// [{...},{...}].
			if(list.length() > 0)
			{
				return "[" + list.substring(0, list.length() - 1) + "]";
			}
		}
		catch(Exception e)
		{
			Logger.error("selectAllToJsonString", e);
		}
		return null;
	}
}
