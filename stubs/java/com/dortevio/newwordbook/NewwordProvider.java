package com.dortevio.newwordbook;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import stub.SqliteTableProvider;

/**
 * Stand-in for the new-word book app's provider ({@code content://com.dortevio.newwordbook.newwordprovider}):
 * the tables {@code engtb}, {@code chinatb} and {@code reviewtb} hold the users' words. A query whose
 * selection is a whole SELECT statement runs that statement (with its arguments) as it is.
 */
public class NewwordProvider extends SqliteTableProvider {
	public static final String AUTHORITY = "com.dortevio.newwordbook.newwordprovider";

	@Override
	protected void createTables(SQLiteDatabase db) {
		for (String table : new String[] { "engtb", "chinatb", "reviewtb" }) {
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, dict_id INTEGER, word TEXT, explain TEXT,"
					+ " wdindex INTEGER, level INTEGER, date TEXT, user TEXT, phonetic TEXT)");
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (selection != null && selection.trim().regionMatches(true, 0, "select", 0, 6)) {
			return db.rawQuery(selection, selectionArgs);
		}
		return super.query(uri, projection, selection, selectionArgs, sortOrder);
	}
}
