/*
 * Callback given a file path together with an exception, if any.
 */
package com.brivevik.framework.ui;

/**
 * 文件获取通知器
 */
public interface OnFileGotListener {
	void onFileGot(String filePath,Exception exception);
}
