/*
 * Keeps a list of files awaiting upload, one row per url and file path with a time, in the same
 * SQLite database as the other caches. saveFile inserts or refreshes a row, deleteFile removes
 * one, and loadAllFiles turns every row into an UploadFileRecord. The table is made on demand: the
 * queries and writes that fail with SQLException call createTable, and the queries then return
 * null, which saveFile takes as the cue to retry once.
 */
package com.brivevik.framework.controllers.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传缓存管理类
 */
public final class FileUploadCache extends CacheDatabaseHelper {

	public FileUploadCache(Context context) {
		super(context);
	}

	/**
	 * Null means the select failed and the table has just been created, so there are no rows to
	 * find.
	 */
	private Cursor queryFile(String url, String filePath) {

		String sqlSelectEntry = "select * from "
				+ TABLE_FILE_UPLOAD + " where "
				+ UP_URL + " = ? and "
				+ FILE_PATH + " = ?";

		try {
			return query(sqlSelectEntry, new String[]{url, filePath});
		} catch (SQLException e) {
			createTable();
		}

		return null;
	}

	private Cursor queryAllFiles() {
		String sqlSelectAll = "select * from " + TABLE_FILE_UPLOAD;

		try {
			return query(sqlSelectAll, null);
		} catch (SQLException e) {
			createTable();
		}
		return null;
	}

	/**
	 * IF NOT EXISTS lets every error path call this again without harm. The column order fixes the
	 * cursor indexes that loadAllFiles reads: 0 url, 1 file path, 2 time. Unlike execSql, this
	 * leaves the database open.
	 */
	public final void createTable() {
		final String sqlCreateUploadTable = "CREATE TABLE IF NOT EXISTS " + TABLE_FILE_UPLOAD + " ("
				+ UP_URL + " VARCHAR(1000) NOT NULL, "
				+ FILE_PATH + " VARCHAR(1000) NOT NULL, "
				+ FILE_DATE_TIME + " DATETIME)";

		SQLiteDatabase db = getWritableDatabase();

		db.execSQL(sqlCreateUploadTable);
	}

	public final void deleteFile(String url, String filePath) {
		String sqlDelete = "DELETE FROM " + TABLE_FILE_UPLOAD + " where " + UP_URL + " = ? and " + FILE_PATH + " = ?";

		try {
			execSqlWithArgs(sqlDelete, new Object[]{url, filePath});
		} catch (SQLException e) {
			createTable();
		}
	}

	/**
	 * Keeps one row per (url, filePath); saving again refreshes only the time. On SQLException the
	 * table is created, and the save is retried when the lookup failed too; otherwise it returns
	 * false.
	 */
	public final boolean saveFile(final String url, final String filePath, final long dateTime) {

		// A null cursor sends the code to the insert branch; if that insert fails too, the catch
		// block retries the whole save once the table exists.
		Cursor cursor = queryFile(url, filePath);

		try {
			if (cursor != null && cursor.getCount() > 0) {
				execSqlWithArgs("update " + TABLE_FILE_UPLOAD + " Set " + FILE_DATE_TIME + " = ?"
						+ " where " + UP_URL + " = ? and " + FILE_PATH + " = ?",
						new Object[]{dateTime, url, filePath});

				return true;
			} else {

				execSqlWithArgs("insert into " + TABLE_FILE_UPLOAD
						+ "(" + UP_URL + "," + FILE_PATH + "," + FILE_DATE_TIME + ") values(?,?,?)",
						new Object[]{url, filePath, dateTime});
			}
		} catch (SQLException e) {

			createTable();

			return cursor == null && saveFile(url, filePath, dateTime);
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}

		return true;
	}

	/**
	 * Returns an empty list when the table is missing or empty; an SQLException while reading rows
	 * is printed and the rows read so far are returned.
	 */
	public final List loadAllFiles() {
		ArrayList list = new ArrayList();
		Cursor cursor = queryAllFiles();
		try {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					long dateTime = cursor.getLong(2);

					String filePath = cursor.getString(1);

					String url = cursor.getString(0);

					list.add(new UploadFileRecord(this, url, filePath, dateTime));

					cursor.moveToNext();

				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
