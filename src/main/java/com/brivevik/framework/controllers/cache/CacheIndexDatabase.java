package com.brivevik.framework.controllers.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

/**
 * The index of downloaded files: for each URL, the local file that holds it, finished or partial.
 */
public final class CacheIndexDatabase extends CacheDatabaseHelper {

	private static final String TABLE_INDEX = "cacheIndexTable";
	private static final String INDEX_URL = "url";

	public CacheIndexDatabase(Context context) {
		super(context);
	}

	public final void createTable() {
		getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_INDEX + " ("
				+ INDEX_URL + " VARCHAR(1024) NOT NULL PRIMARY KEY, "
				+ FILE_PATH + " VARCHAR(1000) NOT NULL, "
				+ FILE_DATE_TIME + " DATETIME)");
	}

	/** The local file recorded for url, or null. */
	public final String loadPath(String url) {
		Cursor cursor = null;
		try {
			cursor = query("select " + FILE_PATH + " from " + TABLE_INDEX + " where " + INDEX_URL + " = ?", new String[]{url});
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (SQLException e) {
			createTable();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Records filePath as the file of url, in place of any earlier one. */
	public final void savePath(String url, String filePath) {
		try {
			execSqlWithArgs("insert or replace into " + TABLE_INDEX + "(" + INDEX_URL + "," + FILE_PATH + "," + FILE_DATE_TIME
					+ ") values(?,?,?)", new Object[]{url, filePath, System.currentTimeMillis()});
		} catch (SQLException e) {
			createTable();
			savePath(url, filePath);
		}
	}

	public final void deletePath(String url) {
		try {
			execSqlWithArgs("DELETE FROM " + TABLE_INDEX + " where " + INDEX_URL + " = ?", new Object[]{url});
		} catch (SQLException e) {
			createTable();
		}
	}

	public final void clearAll() {
		try {
			execSql("DELETE FROM " + TABLE_INDEX);
		} catch (SQLException e) {
			createTable();
		}
	}
}
