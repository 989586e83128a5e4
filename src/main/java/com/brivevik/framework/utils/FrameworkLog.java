package com.brivevik.framework.utils;

import android.util.Log;

/**
 * 简单的日志类
 */
public final class FrameworkLog
{
	/**
	 * The message is used as a format string with no arguments, so "%%" prints "%" and any other
	 * specifier throws.
	 */
	public static void debug(String format)
	{
		if (FrameworkConfiguration.isPublish())
			return;
		String text = String.format(format);
		// Lines are tagged "fuguLib" and prefixed with the thread id, for example "[12] message".
		Log.d("fuguLib",
		"[" + Thread.currentThread().getId() + "] " + text.toString());

	}
}
