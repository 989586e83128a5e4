package com.brivevik.framework.controllers.request;

import com.brivevik.framework.controllers.response.IBaseResponse;

/**
 * Runs on the handler and hands the response to the request's data listener, read when this runs.
 */
final class DataGotCallback implements Runnable {
    private BaseRequest request;
    private IBaseResponse response;
    private Exception error;

    DataGotCallback(BaseRequest request, IBaseResponse response, Exception error) {
        this.request = request;
        this.response = response;
        this.error = error;
    }

    @Override
    public final void run() {
        if (request.onDataGotListener != null)
            request.onDataGotListener.onRequestGot(response, error);
    }
}
