/*
 * Keeps named configuration strings in a local SQLite table, one row per code. SQLiteOpenHelper
 * runs onCreate on first open, so the table exists before saveConfig overwrites a value with a
 * timestamp or getConfig reads it back by code.
 */
package com.ea.flutter_app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ea.flutter_app.common.DateUtil;

import java.util.Date;

/**
 * Open helper for the sys_config table. onCreate makes the table with its two rows, alarmClockCfg
 * and latestAlarmClock, because saveConfig only updates; onUpgrade only logs.
 */
public class SysConfigDbHelper extends SQLiteOpenHelper {

	/**
	 * Version 1 is the default; because onUpgrade changes nothing, raising the version later
	 * leaves the schema as it is.
	 */
	public SysConfigDbHelper(Context context, String name) {
		this(context, name, 1);
	}

	public SysConfigDbHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public SysConfigDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
		super(context, name, cursorFactory, version);
	}

	/**
	 * Returns the number of rows changed: 1 for a seeded code, 0 for any other code, which is not
	 * inserted.
	 */
	public int saveConfig(String code,String val){
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("value", val);
		contentValues.put("update_time", DateUtil.getDefaultDateFormat(new Date()));
		return sqLiteDatabase.update("sys_config", contentValues, "code=?", new String[]{code});
	}

	public String getConfig(String code){
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		// Column index 1 read below is value, since the projection lists code then value; code is
		// the primary key, so at most one row matches.
		Cursor cursor = sqLiteDatabase.query(true, "sys_config", new String[]{"code","value"},"code=?", new String[]{code}, null, null, null, null);
		String val = null;
		if(cursor != null){
			// No row for this code gives null.
			if(cursor.moveToFirst()){
				val = cursor.getString(1);
			}
			cursor.close();
		}
		return val;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("time_eye.db", "create a Database");
		db.execSQL("CREATE TABLE sys_config (code TEXT PRIMARY KEY, value TEXT, update_time TEXT)");
		for (String code : new String[]{"alarmClockCfg", "latestAlarmClock"}) {
			// Seeded values are empty strings, so getConfig returns "" rather than null for them,
			// and update_time stays NULL until the first saveConfig.
			db.execSQL("INSERT INTO sys_config (code, value) VALUES (?, ?)", new Object[]{code, ""});
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("time_eye.db", "update a Database");
	}

}
