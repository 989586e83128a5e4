package com.brivevik.framework.controllers.request;

/**
 * Runs on the handler and tells the success listener the outcome of a delete: null for success.
 */
final class FileDeleteResultCallback implements Runnable {
    private FileDeleteRequest request;
    private Exception error;

    FileDeleteResultCallback(FileDeleteRequest request, Exception error) {
        this.request = request;
        this.error = error;
    }

    @Override
    public final void run() {
        if (request.successListener != null)
            request.successListener.OnSuccess(error);
    }
}
