/*
 * Opens one SQLite file, appdb.db, through CacheDatabaseContext so that it lives in a databases
 * folder under app-specific external storage, or under internal files when getExternalFilesDir
 * returns null. It holds the table and column names shared by the cache subclasses and defines no
 * schema itself: onCreate and onUpgrade do nothing, and the subclasses create their tables on
 * demand. query, execSqlWithArgs and execSql wrap the readable or writable database for them.
 */
package com.brivevik.framework.controllers.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * 缓存数据库辅助类
 *
 */
public class CacheDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * 数据库名
	 */
	private static final String DATABASE_NAME = "appdb.db";

	/**
	 * 数据库版本
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * 数据库位置
	 */
	private static String CACHE_DIRECTORY = "databases";

	/**
	 * 构造函数
	 */
	public CacheDatabaseHelper(Context context) {
		// cacheDirectory runs before super and creates the folder, and the wrapping context makes
		// SQLiteOpenHelper resolve appdb.db inside that folder.
		super(new CacheDatabaseContext(context, cacheDirectory(context)), DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 默认数据库位置
	 */
	public static String cacheDirectory(Context context) {

		File externalDir = context.getExternalFilesDir(null);

		String ext_dir = externalDir == null ? null : externalDir.getAbsolutePath() + "/" + CACHE_DIRECTORY;

		if (ext_dir == null) {
			ext_dir = context.getFilesDir().getAbsolutePath() + "/" + CACHE_DIRECTORY;
		}

		File result = new File(ext_dir);

		if (!result.exists()) {
			result.mkdirs();
		}

		return result.getAbsolutePath();
	}

	// 缓存上传的类名, 地址, 参数串, 时间, 缓存时间
	protected static final String TABLE_UPLOAD = "cacheUploadTable";
	protected static final String UPLOAD_METHOD            = "fullClassName";
	protected static final String UPLOAD_URL               = "s_url";
	protected static final String UPLOAD_DATA              = "para";
	protected static final String UPLOAD_DATE_TIME         = "date_time";
	protected static final String UPLOAD_CACHE_TIME        = "cache_time";

	// 文件上传
	protected static final String TABLE_FILE_UPLOAD = "cacheUploadFile";
	protected static final String UP_URL            = "up_url";
	protected static final String FILE_PATH         = "file_path";
	protected static final String FILE_DATE_TIME    = "date_time";

	/**
	 * Doubles single quotes for use inside SQL string literals, e.g. it's becomes it''s.
	 */
	public static String escapeQuotes(final String s) {
		return s.replace("'", "''");
	}

	/**
	 * Left empty because each subclass creates its own table with CREATE TABLE IF NOT EXISTS when
	 * an SQLException occurs.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	/**
	 * The database stays open here so the returned cursor can still be read; closing the cursor is
	 * up to the caller.
	 */
	public final Cursor query(String sql, String[] selections) {
		SQLiteDatabase db = getReadableDatabase();
		return db.rawQuery(sql, selections);
	}

	public final void execSqlWithArgs(String sql, Object[] args) {

		SQLiteDatabase db = getWritableDatabase();

		db.execSQL(sql, args);

		// The database is closed after every write, and getWritableDatabase opens it again on the
		// next call.
		db.close();
	}

	public final void execSql(final String sql) {

		SQLiteDatabase db = getWritableDatabase();

		db.execSQL(sql);

		db.close();
	}
}
