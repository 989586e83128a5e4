/*
 * Wraps one progress update, a status and a value, for a UrlRequest as a Runnable that passes it
 * to that request's progress listener.
 */
package com.brivevik.framework.controllers.request;

import com.brivevik.framework.controllers.connect.RequestStatus;

final class ProgressRunnable
        implements Runnable {
    private UrlRequest request;
    private RequestStatus status;
    private int progress;

    ProgressRunnable(UrlRequest request, RequestStatus status, int progress) {
        this.request = request;
        this.status = status;
        this.progress = progress;
    }

    public final void run() {
        // With no listener set the update is dropped.
        if (request.progressListener != null)
            request.progressListener.onProgress(status, progress);
    }
}
