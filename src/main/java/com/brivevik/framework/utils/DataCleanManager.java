package com.brivevik.framework.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Empties the app's cache folders and tells how much they hold.
 */
public final class DataCleanManager
{
	public static void cleanInternalCache(Context context)
	{
		deleteContents(context.getCacheDir());
	}

	public static void cleanExternalCache(Context context)
	{
		deleteContents(context.getExternalCacheDir());
	}

	/**
	 * The size of everything under dir, e.g. "0B", "512B", "1.50KB", "2.00MB"; a missing dir
	 * holds 0B.
	 */
	public static String getCacheSize(File dir)
	{
		double size = sizeOf(dir);
		String[] units = {"B", "KB", "MB", "GB"};
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1)
		{
			size /= 1024;
			unit++;
		}
		return unit == 0 ? (long) size + units[0] : String.format(Locale.US, "%.2f%s", size, units[unit]);
	}

	private static long sizeOf(File file)
	{
		if (file == null || !file.exists())
			return 0;
		if (!file.isDirectory())
			return file.length();
		long size = 0;
		for (File child : file.listFiles())
			size += sizeOf(child);
		return size;
	}

	private static void deleteContents(File dir)
	{
		if (dir == null || !dir.isDirectory())
			return;
		for (File child : dir.listFiles())
		{
			deleteContents(child);
			child.delete();
		}
	}
}
