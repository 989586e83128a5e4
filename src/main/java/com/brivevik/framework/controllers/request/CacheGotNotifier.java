/*
 * Runnable that hands a cached response and its error to the request's cacheListener; the listener
 * is read at run time, and a null one drops the call.
 */
package com.brivevik.framework.controllers.request;

import com.brivevik.framework.controllers.response.IBaseResponse;

/**
 * 监听在请求接收到缓存时的通知者
 */
final class CacheGotNotifier implements Runnable {
	private ObjectGetRequest request;
	private IBaseResponse response;
	private Exception error;

	CacheGotNotifier(ObjectGetRequest request, IBaseResponse response, Exception error) {
		this.request = request;
		this.response = response;
		this.error = error;
	}

	@Override
	public final void run() {
		if (request.cacheListener != null)
			request.cacheListener.onCacheGot(response, error);
	}
}
