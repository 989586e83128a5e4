/*
 * Stores pending uploads as rows of class name, url, parameter string, time and cache time in one
 * SQLite table, and reads them back as CachedUpload objects. save picks one of three policies from
 * ConflictIntervention: keep every distinct parameter string, overwrite the class's single row, or
 * merge JSON into it; the last two throw DataConflictException when a class already has several
 * rows. loadAll, loadByClass and replacePara delete rows whose cache time is zero or has run out.
 * Every query or write that fails with SQLException calls createTable, and the save paths then
 * retry once if the lookup itself failed.
 */
package com.brivevik.framework.controllers.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.brivevik.framework.controllers.exceptions.DataConflictException;
import com.brivevik.framework.controllers.exceptions.ModuleParseFailed;
import com.brivevik.framework.controllers.request.ConflictIntervention;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传数据缓存管理类
 *
 */
public final class UploadCache extends CacheDatabaseHelper {

	public UploadCache(Context context) {
		super(context);
	}

	/**
	 * Merges json2 into json1 in place and returns json1; when one side is null the other is
	 * returned. For each key of json2, two object values are merged recursively, and otherwise
	 * json2's value replaces or adds json1's. E.g. {"a":{"x":1},"b":2} merged with
	 * {"a":{"y":3},"b":5} gives {"a":{"x":1,"y":3},"b":5}.
	 */
	private JSONObject mergeJson(JSONObject json1, JSONObject json2) throws ModuleParseFailed {

		if (json1 == null) {
			return json2;
		} else if (json2 == null) {
			return json1;
		}

		Iterator it = json2.keys();

		while (it.hasNext()) {

			String key = it.next().toString();

			try {
				// getJSONObject throws JSONException when json1 lacks the key or either value is
				// not an object, which moves control to the plain copy below.
				JSONObject childNode1 = json1.getJSONObject(key);

				JSONObject childNode2 = json2.getJSONObject(key);

				mergeJson(childNode1, childNode2);

			} catch (JSONException e) {
				try {
					json1.put(key, json2.get(key));
				} catch (JSONException e1) {
					throw new ModuleParseFailed("JSON key not found, Key:" + key, json2.toString());
				}
			}
		}
		return json1;
	}

	/**
	 * KEEP_ALL policy: one row per class name and parameter string. Saving the same pair again
	 * only refreshes the time and cache time, a different parameter string adds a row, and the url
	 * is written only on insert.
	 */
	private boolean saveKeepAll(final String fullClassName, final String url, final String para, final long dateTime, final int cacheTime) {

		Cursor cursor = queryEntry(fullClassName, para);

		try {
			if (cursor != null && cursor.getCount() > 0) {
				execSqlWithArgs("update " + TABLE_UPLOAD + " Set " + UPLOAD_DATE_TIME
						+ " = ?, " + UPLOAD_CACHE_TIME + " = ?"
						+ " where " + UPLOAD_METHOD + " = ? and "
						+ UPLOAD_DATA + " = ?",
						new Object[]{dateTime, cacheTime, fullClassName, para});

				return true;
			} else {
				execSqlWithArgs("insert into " + TABLE_UPLOAD
						+ "(" + UPLOAD_METHOD + "," + UPLOAD_URL + "," + UPLOAD_DATA + ","
						+ UPLOAD_DATE_TIME + "," + UPLOAD_CACHE_TIME + ") values(?,?,?,?,?)",
						new Object[]{fullClassName, url, para, dateTime, cacheTime});
			}
		} catch (SQLException e) {

			// An SQLException is taken to mean the table is missing, so the table is created and
			// the whole save is tried again when the lookup failed too. A write that fails on an
			// existing table returns false.
			createTable();

			return cursor == null && saveKeepAll(fullClassName, url, para, dateTime, cacheTime);
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
		return true;
	}

	/**
	 * OVER_COVER policy: with exactly one row for the class, its parameters, time and cache time
	 * are replaced; with none, a row is inserted; with two or more, DataConflictException carries
	 * the new upload and nothing is written.
	 */
	private boolean saveOverCover(final String fullClassName, final String url, final String para,
	                              final long dateTime, final int cacheTime) throws DataConflictException {

		Cursor cursor = queryByClass(fullClassName);

		try {
			if (cursor != null && cursor.getCount() == 1) {

				execSqlWithArgs("update " + TABLE_UPLOAD + " Set "
						+ UPLOAD_DATE_TIME + " = ?, "
						+ UPLOAD_DATA + " = ?, "
						+ UPLOAD_CACHE_TIME + " = ? "
						+ "where " + UPLOAD_METHOD + " = ?",
						new Object[]{dateTime, para, cacheTime, fullClassName});

				return true;
			} else {

				if (cursor == null || cursor.getCount() == 0) {

					execSqlWithArgs("insert into " + TABLE_UPLOAD
							+ "(" + UPLOAD_METHOD + "," + UPLOAD_URL + "," + UPLOAD_DATA + ","
							+ UPLOAD_DATE_TIME + "," + UPLOAD_CACHE_TIME + ") values(?,?,?,?,?)",
							new Object[]{fullClassName, url, para, dateTime, cacheTime});

				} else {

					throw new DataConflictException(new CachedUpload(this, fullClassName, url, para, dateTime));
				}
			}
		} catch (SQLException e) {

			createTable();

			return cursor == null && saveOverCover(fullClassName, url, para, dateTime, cacheTime);
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
		return true;
	}

	/**
	 * Returns null after creating the table when the select fails; callers treat null as no rows
	 * and as the signal to retry the save.
	 */
	private Cursor queryEntry(String fullClassName, String para) {

		String sqlSelectEntry = "select * from "
				+ TABLE_UPLOAD + " where "
				+ UPLOAD_METHOD + " = ? and "
				+ UPLOAD_DATA + " = ?";

		try {
			return query(sqlSelectEntry, new String[]{fullClassName, para});
		} catch (SQLException e) {

			createTable();
		}

		return null;
	}

	/**
	 * IF NOT EXISTS lets every error path call this repeatedly. The column order fixes the cursor
	 * indexes used throughout: 0 class name, 1 url, 2 parameters, 3 time, 4 cache time.
	 */
	private void createTable() {

		final String sqlCreateUploadTable = "CREATE TABLE IF NOT EXISTS  "
				+ TABLE_UPLOAD + "( "
				+ UPLOAD_METHOD + " VARCHAR(500) NOT NULL, "
				+ UPLOAD_URL + " VARCHAR(500), "
				+ UPLOAD_DATA + " VARCHAR(100000),"
				+ UPLOAD_DATE_TIME + " DATETIME,"
				+ UPLOAD_CACHE_TIME + " INTEGER)";

		SQLiteDatabase db = getWritableDatabase();

		db.execSQL(sqlCreateUploadTable);
	}

	/**
	 * MERGE policy: like OVER_COVER, but the stored and new parameter strings must both parse as
	 * JSON objects and are combined with mergeJson, so keys missing from the new upload survive.
	 * If either fails to parse, ModuleParseFailed is thrown and nothing is written.
	 */
	private boolean mergeUpload(final String fullClassName, final String url,
	                            final String para, final long dateTime, final int cacheTime)
			throws DataConflictException, ModuleParseFailed {

		Cursor cursor = queryByClass(fullClassName);

		try {
			if (cursor != null && cursor.getCount() == 1) {

				cursor.moveToFirst();

				JSONObject oldJson;
				try {
					oldJson = new JSONObject(cursor.getString(2));
				} catch (JSONException e) {
					throw new ModuleParseFailed("JSON", cursor.getString(2));
				}

				JSONObject newJson;
				try {
					newJson = new JSONObject(para);
				} catch (JSONException e) {
					throw new ModuleParseFailed("JSON", para);
				}

				String mergedPara = mergeJson(oldJson, newJson).toString();

				execSqlWithArgs("update " + TABLE_UPLOAD + " Set "
						+ UPLOAD_DATE_TIME + " = ?, "
						+ UPLOAD_DATA + " = ?, "
						+ UPLOAD_CACHE_TIME + " = ? "
						+ "where " + UPLOAD_METHOD + " = ?",
						new Object[]{dateTime, mergedPara, cacheTime, fullClassName});

				return true;
			} else {

				if (cursor == null || cursor.getCount() == 0) {

					execSqlWithArgs("insert into " + TABLE_UPLOAD
							+ "(" + UPLOAD_METHOD + "," + UPLOAD_URL + "," + UPLOAD_DATA + ","
							+ UPLOAD_DATE_TIME + "," + UPLOAD_CACHE_TIME + ") values(?,?,?,?,?)",
							new Object[]{fullClassName, url, para, dateTime, cacheTime});
				} else {

					throw new DataConflictException(new CachedUpload(this, fullClassName, url, para, dateTime));
				}
			}
		} catch (SQLException e) {

			createTable();

			return cursor == null && mergeUpload(fullClassName, url, para, dateTime, cacheTime);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return true;
	}

	private Cursor queryAll() {

		String sqlSelectAll = "select * from " + TABLE_UPLOAD;

		try {
			return query(sqlSelectAll, null);
		} catch (SQLException e) {

			createTable();

			return null;
		}
	}

	private Cursor queryByClass(String fullClassName) {

		String sqlSelectByClass = "select * from " + TABLE_UPLOAD + " where " + UPLOAD_METHOD + " = ?";

		try {
			return query(sqlSelectByClass, new String[]{fullClassName});
		} catch (SQLException e) {

			createTable();

			return null;
		}
	}

	/**
	 * Matches rows whose parameter string contains para anywhere; % and _ inside para also act as
	 * LIKE wildcards.
	 */
	private Cursor queryByPara(String para) {

		String sqlSelectByPara = "select * from " + TABLE_UPLOAD + " where " + UPLOAD_DATA + " like ?";

		try {
			return query(sqlSelectByPara, new String[]{"%" + para + "%"});
		} catch (SQLException e) {
			createTable();
		}

		return null;
	}

	/**
	 * Deletes expired rows while reading and returns the rest; a missing or empty table yields an
	 * empty list.
	 */
	public final List loadAll() {
		ArrayList list = new ArrayList();

		Cursor cursor = queryAll();
		try {
			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					int cacheTime = cursor.getInt(4);

					long dateTime = cursor.getLong(3);

					String para = cursor.getString(2);

					String url = cursor.getString(1);

					String fullClassName = cursor.getString(0);

					// A row is deleted when cacheTime is 0, or when the current time has reached
					// dateTime + cacheTime. A negative cacheTime always keeps the row. E.g. with
					// dateTime 1000 and cacheTime 500, the row is kept when read at 1200 and
					// deleted when read at 1600.
					if (cacheTime == 0 || (cacheTime > 0 && System.currentTimeMillis() >= dateTime + cacheTime)) {
						deleteEntry(fullClassName, para);
					} else {

						list.add(new CachedUpload(this, fullClassName, url, para, dateTime));
					}

					cursor.moveToNext();
				}
			}
		} catch (SQLException e) {

			createTable();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Same expiry rule as loadAll, limited to one class name, which comes from the argument, so
	 * column 0 is not read.
	 */
	public final List loadByClass(String fullClassName) {

		ArrayList list = new ArrayList();

		Cursor cursor = queryByClass(fullClassName);
		try {
			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					int cacheTime = cursor.getInt(4);

					long dateTime = cursor.getLong(3);

					String para = cursor.getString(2);

					String url = cursor.getString(1);

					if (cacheTime == 0 || (cacheTime > 0 && System.currentTimeMillis() >= dateTime + cacheTime)) {

						deleteEntry(fullClassName, para);
					} else {

						list.add(new CachedUpload(this, fullClassName, url, para, dateTime));
					}

					cursor.moveToNext();
				}
			}
		} catch (SQLException e) {

			createTable();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Removes every row with exactly this class name and parameter string; on a missing table it
	 * only creates the table.
	 */
	public final void deleteEntry(String fullClassName, String upPara) {

		String sqlDelete = "DELETE FROM " + TABLE_UPLOAD + " where " + UPLOAD_METHOD + " = ? and " + UPLOAD_DATA + "= ?";

		try {
			execSqlWithArgs(sqlDelete, new Object[]{fullClassName, upPara});
		} catch (SQLException e) {

			createTable();
		}
	}

	/**
	 * A cacheTime of 0 returns true without touching the database, since such a row would be
	 * deleted on the next load anyway. Other values go to the policy chosen by cacheIntervention;
	 * a null cacheIntervention makes the switch throw NullPointerException.
	 */
	public final boolean save(final String fullClassName, final String url, final String para,
	             final long dateTime, final int cacheTime, final ConflictIntervention cacheIntervention)
			throws DataConflictException, ModuleParseFailed {
		boolean result = true;

		if (cacheTime == 0) {
			return result;
		}

		switch (cacheIntervention) {
			case KEEP_ALL:
				result = saveKeepAll(fullClassName, url, para, dateTime, cacheTime);
				break;
			case OVER_COVER:
				result = saveOverCover(fullClassName, url, para, dateTime, cacheTime);
				break;
			case MERGE:
				result = mergeUpload(fullClassName, url, para, dateTime, cacheTime);
				break;
			default:
				result = false;
				break;
		}

		return result;
	}

	public final void clearAll() {

		String sqlClearAll = "DELETE FROM " + TABLE_UPLOAD;

		try {
			execSql(sqlClearAll);
		} catch (SQLException e) {

			createTable();
		}
	}

	/**
	 * Deletes every row whose parameters contain uploadPart, with no expiry check, each by its
	 * exact class name and parameter string.
	 */
	public final void removeMatching(String uploadPart) {

		Cursor cursor = queryByPara(uploadPart);
		try {
			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					String para = cursor.getString(2);

					String fullClassName = cursor.getString(0);

					deleteEntry(fullClassName, para);

					cursor.moveToNext();
				}
			}
		} catch (SQLException e) {

			createTable();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The lookup is a plain substring LIKE, but the rewrite uses String.replaceAll, so from acts
	 * as a regular expression and $ or backslash in to are treated specially.
	 */
	public final void replacePara(String from, String to) {

		Cursor cursor = queryByPara(from);
		try {
			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					int cacheTime = cursor.getInt(4);

					long dateTime = cursor.getLong(3);

					String para = cursor.getString(2);

					String url = cursor.getString(1);

					String fullClassName = cursor.getString(0);

					if (cacheTime == 0 || (cacheTime > 0 && System.currentTimeMillis() >= dateTime + cacheTime)) {

						deleteEntry(fullClassName, para);
					} else {

						String sqlUpdate = "update " + TABLE_UPLOAD + ""
								+ " Set "
								+ UPLOAD_DATA + " = ?"
								+ " where "
								+ UPLOAD_METHOD + " = ? and "
								+ UPLOAD_DATA + " = ?";

						// The where clause uses the old parameter string, so only that exact value
						// is rewritten, e.g. "id=7" with from "7" and to "9" becomes "id=9".
						execSqlWithArgs(sqlUpdate, new Object[]{para.replaceAll(from, to), fullClassName, para});
					}

					cursor.moveToNext();
				}

			}
		} catch (SQLException e) {

			createTable();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
