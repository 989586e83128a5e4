/*
 * Static, process-wide framework settings: the publish flag that FrameworkLog checks before
 * logging, pass-through JSON filters keyed by class name, the JSON key of the result code, and
 * cleanDataBase, which empties four local stores. Nothing here is synchronized.
 */
package com.brivevik.framework.utils;

import android.content.Context;
import android.database.SQLException;

import com.brivevik.framework.controllers.cache.CacheIndexDatabase;
import com.brivevik.framework.controllers.cache.CacheStore;
import com.brivevik.framework.controllers.cache.FileUploadCache;
import com.brivevik.framework.controllers.cache.UploadCache;
import com.brivevik.framework.controllers.request.AssemblerRequest;
import com.brivevik.framework.controllers.request.RequestParams;
import com.brivevik.framework.controllers.response.AssemblerResponse;
import com.brivevik.framework.controllers.response.CommonError;
import com.brivevik.framework.controllers.response.CommonResponse;
import com.brivevik.framework.controllers.response.ResponseEntry;

import org.json.JSONObject;

public class FrameworkConfiguration
{
	/**
	 * False by default, so debug logging stays on until setPublish(true) is called.
	 */
	private static boolean publish = false;

	public static boolean isPublish()
	{
		return publish;
	}

	public static void setPublish(boolean publish)
	{
		FrameworkConfiguration.publish = publish;
	}

	public static String tag = "";

	/**
	 * 过滤请求所产生的json，目前原样返回
	 */
	public static JSONObject filterRequestJson(JSONObject json, String className)
	{
		// className must be the fully qualified form that Class.getName() gives, such as
		// com.brivevik.framework.controllers.request.RequestParams.
		if (RequestParams.class.getName().equals(className))
		{
			return json;
		}
		if (AssemblerRequest.class.getName().equals(className))
		{

		}
		return json;
	}

	/**
	 * 过滤从接口获取到的json，目前原样返回
	 */
	public static JSONObject filterResponseJson(JSONObject json, String className)
	{
		if (CommonResponse.class.getName().equals(className)
				|| CommonError.class.getName().equals(className)
				|| ResponseEntry.class.getName().equals(className))
		{
			return json;
		}
		if (AssemblerResponse.class.getName().equals(className))
		{
		}
		return json;
	}

	/**
	 * 返回码在json中的字段名
	 */
	public static String getCodeKey()
	{
		// org.json keys are case-sensitive, so a response field named "code" would not match this
		// key.
		return "Code";
	}

	/**
	 * Empties the upload and cache tables. A SQLException on DELETE is treated as a missing table,
	 * which is then created.
	 */
	public static void cleanDataBase(Context context)
	{

		// Declared outside the try so that the finally block can close whichever stores were
		// opened before a failure.
		FileUploadCache fuCache = null;
		UploadCache uCache = null;
		CacheIndexDatabase cache = null;
		CacheStore cacheStore = null;
		try
		{
			fuCache = new FileUploadCache(context);
			try
			{
				// android.database.SQLException is unchecked; only the two DELETE statements fall
				// back to creating the table, and an exception from any other call leaves the
				// method once finally has closed the open stores.
				fuCache.execSql("DELETE FROM cacheUploadFile");
			}
			catch (SQLException e)
			{
				fuCache.createTable();
			}
			uCache = new UploadCache(context);
			uCache.clearAll();

			cache = new CacheIndexDatabase(context);
			cache.clearAll();

			cacheStore = new CacheStore(context);
			try
			{
				cacheStore.execSql("DELETE FROM cacheTable");
			}
			catch (SQLException e)
			{
				cacheStore.createTable();
			}
		}
		finally
		{
			if (fuCache != null)
				fuCache.close();
			if (uCache != null)
				uCache.close();
			if (cache != null)
				cache.close();
			if (cacheStore != null)
				cacheStore.close();
		}
	}
}
