package com.brivevik.framework.controllers.request;

import com.brivevik.framework.controllers.response.IBaseResponse;

/**
 * Runs on the handler and hands a cached response to the request's cache listener, read when this
 * runs.
 */
final class CacheGotCallback implements Runnable {
    private BaseRequest request;
    private IBaseResponse response;
    private Exception error;

    CacheGotCallback(BaseRequest request, IBaseResponse response, Exception error) {
        this.request = request;
        this.response = response;
        this.error = error;
    }

    @Override
    public final void run() {
        if (request.onCacheGotListener != null)
            request.onCacheGotListener.onCacheGot(response, error);
    }
}
