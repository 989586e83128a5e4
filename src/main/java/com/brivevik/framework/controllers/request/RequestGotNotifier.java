/*
 * Runnable that passes a request result and its error to the request's requestListener, looked up
 * at run time; with no listener set, the result is dropped.
 */
package com.brivevik.framework.controllers.request;

import com.brivevik.framework.controllers.response.IBaseResponse;

/**
 * 监听在请求调用接口后接受到数据时的通知者
 */
final class RequestGotNotifier implements Runnable {
	private ObjectGetRequest request;
	private IBaseResponse response;
	private Exception error;

	RequestGotNotifier(ObjectGetRequest request, IBaseResponse response, Exception error) {
		this.request = request;
		this.response = response;
		this.error = error;
	}

	@Override
	public final void run() {
		if (request.requestListener != null)
			request.requestListener.onRequestGot(response, error);
	}
}
