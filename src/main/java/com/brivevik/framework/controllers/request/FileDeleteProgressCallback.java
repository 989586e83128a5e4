package com.brivevik.framework.controllers.request;

import com.brivevik.framework.controllers.connect.RequestStatus;

/**
 * Runs on the handler and hands one progress update of a delete to its progress listener.
 */
final class FileDeleteProgressCallback implements Runnable {
    private FileDeleteRequest request;
    private RequestStatus status;
    private int progress;

    FileDeleteProgressCallback(FileDeleteRequest request, RequestStatus status, int progress) {
        this.request = request;
        this.status = status;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (request.progressListener != null)
            request.progressListener.onProgress(status, progress);
    }
}
