/*
 * File helpers for a cache root: they build the cache/ and partial/ folder paths under it, name
 * files from URLs with a millisecond time stamp, and move, copy, test or delete files by path. All
 * methods are static and keep no state; moveFile and copyFile return false on their checked
 * failures.
 */
package com.brivevik.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheUtils
{
	public static String getPartialDirPath(File rootDir)
	{
		// Adds a slash only when missing: /data/x and /data/x/ both give /data/x/partial/.
		String ret = rootDir.getAbsolutePath();
		if (!ret.endsWith("/"))
			ret += "/";
		return ret + "partial/";
	}

	public static String getCacheDirPath(File rootDir)
	{
		String ret = rootDir.getAbsolutePath();
		if (!ret.endsWith("/"))
			ret += "/";
		return ret + "cache/";
	}

	public static boolean isOutsidePartialDir(File rootDir, String filePath)
	{
		// Plain string prefix test with no path normalization, so rootDir/partial/a.tmp counts as
		// inside and rootDir/cache/a as outside.
		return !filePath.startsWith(getPartialDirPath(rootDir));
	}

	public static boolean deleteFile(String path)
	{
		File file = new File(path);
		return file.delete();
	}

	/**
	 * Returns false for an empty path, a missing source, identical paths or a failed rename. An
	 * existing destination is deleted before the rename.
	 */
	public static boolean moveFile(String source, String dest)
	{
		if (TextUtils.isEmpty(source))
			return false;
		File sourceFile = new File(source);
		if (!sourceFile.exists())
			return false;

		if (TextUtils.isEmpty(dest))
			return false;
		if (source.equals(dest))
			return false;
		File destFile = new File(dest);
		// A missing destination gets its parent folders made first, so the rename has a folder to
		// land in.
		if (!destFile.exists())
			destFile.getParentFile().mkdirs();
		else
			destFile.delete();
		return sourceFile.renameTo(destFile);
	}

	public static File getTempFileDir(Context context)
	{
		// getExternalCacheDir returns null when shared storage is unavailable; the internal cache
		// dir is the fallback.
		File cache = context.getExternalCacheDir();
		if (cache == null)
			cache = context.getCacheDir();
		return cache;
	}

	public static boolean fileExists(String path)
	{
		File file = new File(path);
		return file.exists();
	}

	public static boolean copyFile(String source, String dest)
	{
		if (TextUtils.isEmpty(source))
			return false;
		File sourceFile = new File(source);

		if (!sourceFile.exists())
			return false;

		if (TextUtils.isEmpty(dest))
			return false;
		if (source.equals(dest))
			return false;
		File destFile = new File(dest);
		FileOutputStream os = null;
		FileInputStream is = null;
		try
		{
			if (!destFile.exists())
				destFile.getParentFile().mkdirs();
			else
				destFile.delete();
			destFile.createNewFile();
			os = new FileOutputStream(destFile);
			is = new FileInputStream(source);
			// Copies in 1024-byte chunks, writing only count bytes, since the last read may fill
			// just part of buf.
			byte[] buf = new byte[1024];
			int count;
			while ((count = is.read(buf)) != -1)
			{
				os.write(buf, 0, count);
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Both streams are closed even after a failure; a close error is only printed and does
			// not change the result.
			if (os != null)
				try
				{
					os.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			if (is != null)
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
		}
		return true;
	}

	public static String buildUniqueFileName(String url)
	{
		// Example: .../img.png?x=1 gives name img and ext png, so the result is img, then the
		// current millis, then .png. With no slash the name starts at index 0; with no dot after
		// the last slash, the whole tail, query included, becomes the name.
		int slashIndex = url.lastIndexOf('/');
		int nameStart = slashIndex + 1;
		int questIndex = url.lastIndexOf('?');
		// The extension is looked for before the query, so a dot in the query is not taken for it.
		int dotIndex = url.lastIndexOf('.', questIndex == -1 ? url.length() : questIndex);
		String name;
		String ext = "";
		if (nameStart < 0 || nameStart >= dotIndex)
			name = url.substring(nameStart);
		else
		{
			name = url.substring(nameStart, dotIndex);
			if (questIndex == -1)
				ext = url.substring(dotIndex + 1);
			else
				ext = url.substring(dotIndex + 1, questIndex);
		}
		String ret = name + System.currentTimeMillis();
		if (ext.length() != 0)
			ret += "." + ext;
		return ret;
	}

	public static String getFileExtension(String name)
	{
		if (name != null && name.length() > 0)
		{
			// file.tar.gz gives gz; a trailing dot, no dot, null or empty input all give an empty
			// string.
			int dotIndex = name.lastIndexOf('.');
			if (dotIndex < 0 || dotIndex >= name.length() - 1)
				return "";
			else
				return name.substring(dotIndex + 1);
		}
		return "";
	}
}
