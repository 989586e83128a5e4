package com.brivevik.framework.controllers.request;

import com.brivevik.framework.controllers.connect.RequestStatus;

/**
 * 监听在request进度发生变化时的通知者
 */
final class ProgressNotifier implements Runnable {
	private ObjectGetRequest request;
	private RequestStatus status;
	private int progress = 0;

	ProgressNotifier(ObjectGetRequest request, RequestStatus status, int progress) {
		this.request = request;
		this.status = status;
		this.progress = progress;
	}

	/**
	 * Reads request.progressListener when run, not when built; a null listener drops the update.
	 */
	@Override
	public final void run() {
		if (request.progressListener != null)
			request.progressListener.onProgress(status, progress);
	}
}
