package com.brivevik.framework.controllers.request;

import com.brivevik.framework.controllers.connect.RequestStatus;

/**
 * Runs on the handler and hands one progress update to the request's progress listener, read when
 * this runs.
 */
final class ProgressUpdateCallback implements Runnable {
    private BaseRequest request;
    private RequestStatus status;
    private int progress;

    ProgressUpdateCallback(BaseRequest request, RequestStatus status, int progress) {
        this.request = request;
        this.status = status;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (request.onProgressListener != null)
            request.onProgressListener.onProgress(status, progress);
    }
}
