package com.dortevio.provider.personalinfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import stub.SqliteTableProvider;

/**
 * Stand-in for the device's personal-info app's provider
 * ({@code content://com.dortevio.provider.personalinfo}): the table {@code personalinfo} holds the
 * current user, {@code head} the users' avatars (a query there with no selection takes the user id
 * as its one argument).
 */
public class PersonalInfoProvider extends SqliteTableProvider {
	public static final String AUTHORITY = "com.dortevio.provider.personalinfo";

	@Override
	protected void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE personalinfo (_id INTEGER PRIMARY KEY, uid TEXT, user_flag TEXT, tmpuid TEXT,"
				+ " username TEXT, province_name TEXT, city_name TEXT, realname TEXT, edu_stage TEXT,"
				+ " grade_id TEXT, edu_system TEXT, type INTEGER)");
		db.execSQL("CREATE TABLE head (_id INTEGER PRIMARY KEY, uid TEXT, head BLOB)");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if ("head".equals(table(uri)) && selection == null && selectionArgs != null) {
			selection = "uid = ?";
		}
		return super.query(uri, projection, selection, selectionArgs, sortOrder);
	}
}
