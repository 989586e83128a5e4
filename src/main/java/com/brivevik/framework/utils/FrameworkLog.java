package com.brivevik.framework.utils;

import android.util.Log;

/**
 * 简单的日志类
 */
public final class FrameworkLog
{
	/**
	 * The message is logged as it is; it is no format string.
	 */
	public static void debug(String message)
	{
		if (FrameworkConfiguration.isPublish())
			return;
		// Lines are tagged "fuguLib" and prefixed with the thread id, for example "[12] message".
		Log.d("fuguLib",
		"[" + Thread.currentThread().getId() + "] " + message);

	}
}
