/*
 * Wraps a Context so that database files go into a chosen directory instead of the app's default
 * database folder. getDatabasePath joins that directory with the name and creates any missing
 * parent folders, and both openOrCreateDatabase overloads open the file at that path; the mode
 * argument is ignored.
 */
package com.brivevik.framework.controllers.cache;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 数据库管理辅助类
 *
 */
public final class CacheDatabaseContext extends ContextWrapper {

	private String directory;

	public CacheDatabaseContext(Context context, String directory) {
		super(context);
		this.directory = directory;
	}

	@Override
	public final File getDatabasePath(String name) {
		// With directory /x/databases and name appdb.db the result is /x/databases/appdb.db.
		File result = new File(directory + File.separator + name);
		if (!result.getParentFile().exists()) {
			result.getParentFile().mkdirs();
		}
		return result;
	}

	@Override
	public final SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}

	@Override
	public final SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), factory, errorHandler);
	}
}
