package com.dortevio.pmc.provider;

import android.database.sqlite.SQLiteDatabase;

import stub.SqliteTableProvider;

/**
 * Stand-in for the parental-control app's provider ({@code content://com.dortevio.pmc.provider}):
 * {@code parents_settings} holds the MD5 of the parents' password and the control settings,
 * {@code controlled_apps} the apps under control, {@code remotecontrol} the registered account.
 */
public class PmcProvider extends SqliteTableProvider {
	public static final String AUTHORITY = "com.dortevio.pmc.provider";

	@Override
	protected void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE parents_settings (_id INTEGER PRIMARY KEY, password TEXT,"
				+ " access_exercise_answer INTEGER, controll_mode INTEGER, app_controll INTEGER,"
				+ " internet_controll INTEGER, whole_ryg INTEGER, spec_controlled INTEGER,"
				+ " access_exercise_answer_in_recommend INTEGER, access_online_answer INTEGER,"
				+ " access_online_answer_in_recommend INTEGER)");
		db.execSQL("CREATE TABLE controlled_apps (_id INTEGER PRIMARY KEY, package_name TEXT, class_name TEXT,"
				+ " app_name TEXT, app_type TEXT, controlled_in_user_defined INTEGER, controlled_in_recommend INTEGER)");
		db.execSQL("CREATE TABLE remotecontrol (_id INTEGER PRIMARY KEY, username TEXT)");
	}
}
