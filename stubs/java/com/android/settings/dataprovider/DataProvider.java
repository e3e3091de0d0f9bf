package com.android.settings.dataprovider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import stub.SqliteTableProvider;

/**
 * Stand-in for the device settings app's provider
 * ({@code content://com.android.settings.dataprovider.DataProvider/SYS_TABLE}): one row of system
 * settings, all 0 until a test updates them.
 */
public class DataProvider extends SqliteTableProvider {
	public static final String AUTHORITY = "com.android.settings.dataprovider.DataProvider";
	private static final String[] COLUMNS = { "sys_tbsj", "sys_xtkd", "sys_xtys", "sys_pmtj", "sys_zmbj",
			"sys_pmdj", "sys_zdgj", "sys_fylx", "sys_fysd", "sys_jftx" };

	@Override
	protected void createTables(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("CREATE TABLE SYS_TABLE (_id INTEGER PRIMARY KEY");
		ContentValues row = new ContentValues();
		for (String column : COLUMNS) {
			sql.append(", ").append(column).append(" INTEGER");
			row.put(column, 0);
		}
		db.execSQL(sql.append(")").toString());
		db.insert("SYS_TABLE", null, row);
	}
}
