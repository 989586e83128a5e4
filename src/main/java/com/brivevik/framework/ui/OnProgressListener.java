/*
 * Called by ProgressNotifier with the request status and progress value.
 */
package com.brivevik.framework.ui;

import com.brivevik.framework.controllers.connect.RequestStatus;

/**
 * 请求进度监听器
 */
public interface OnProgressListener {
	void onProgress(RequestStatus status,int progress);
}
