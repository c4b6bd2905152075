package com.example.neweasytouch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The favourite slots, kept in SQLiteHelper's package table: the row id is the slot (1 to 9) and
 * package_name the app saved there.
 */
public class MyDB {
	private final SQLiteHelper helper;

	public MyDB(Context context) {
		helper = new SQLiteHelper(context);
	}

	/**
	 * True when at least one slot already holds this package; the favourites use it to refuse
	 * saving the same app twice.
	 */
	public boolean isAppExists(String packageName) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT id FROM package WHERE package_name = ?", new String[] { packageName });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/** The package saved in the slot, or "" for an empty slot. */
	public String select(int id) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT package_name FROM package WHERE id = ?", new String[] { String.valueOf(id) });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	/**
	 * Adds the row for a slot that has none yet. A slot that already has a row is rewritten with
	 * update instead.
	 */
	public void insert(int id, String packageName) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("package_name", packageName);
		helper.getWritableDatabase().insert("package", null, values);
	}

	/**
	 * Rewrites package_name for this slot in place; if the slot has no row, nothing changes.
	 */
	public void update(int id, String packageName) {
		ContentValues values = new ContentValues();
		values.put("package_name", packageName);
		helper.getWritableDatabase().update("package", values, "id = ?", new String[] { String.valueOf(id) });
	}
}
