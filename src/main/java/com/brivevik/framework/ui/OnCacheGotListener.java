/*
 * Receives the response and error that CacheGotNotifier passes when run.
 */
package com.brivevik.framework.ui;

import com.brivevik.framework.controllers.response.IBaseResponse;

/**
 * 拿到缓存时的回调
 */
public interface OnCacheGotListener
{
	void onCacheGot(IBaseResponse response,Exception exception);
}
