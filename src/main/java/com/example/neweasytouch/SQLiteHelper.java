/*
 * Opens the PackageDB.db SQLite database and keeps one package table of ids and package names.
 * Upgrading from an older schema version drops the table and recreates it empty.
 */
package com.example.neweasytouch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

	public SQLiteHelper(Context context) {
		// Version 2 is checked against the stored version when the database is opened. A database
		// at a lower version runs onUpgrade.
		super(context, DATABASE_NAME, null, 2);
		this.context = context;
	}

	private static final String DATABASE_NAME = "PackageDB.db";

	private static final String CREATE_PACKAGE = "CREATE TABLE IF NOT EXISTS package(id INTEGER PRIMARY KEY, package_name VARCHAR);";

	Context context;

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_PACKAGE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS package;");
		onCreate(db);
	}

}
