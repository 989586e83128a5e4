package com.brivevik.framework.controllers.request;

import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;
import com.brivevik.framework.ui.OnStringGotListener;

/**
 * Listens to a request resent from an upload cache. For a file resend it counts the answers and,
 * once every cached upload has answered, reports the outcome with the last error, if any. For a
 * request rebuilt into an assembler it marks the child as one whose answer is wanted; the
 * assembler reports the batch itself.
 */
final class CachedUploadListener implements OnDataGotListener, OnStringGotListener {
    private CachedFileUploadRequest fileRequest;

    CachedUploadListener(AssemblerRequest request) {
    }

    CachedUploadListener(CachedFileUploadRequest request) {
        this.fileRequest = request;
    }

    @Override
    public void onRequestGot(IBaseResponse response, Exception exception) {
    }

    @Override
    public void onStringGot(String content, Exception exception) {
        fileRequest.count++;
        if (exception != null) {
            fileRequest.exception = exception;
        }
        if (fileRequest.count == fileRequest.requests.size()) {
            fileRequest.notifySuccess(fileRequest.exception);
            fileRequest.notifyProgress(RequestStatus.END_PROGRESS, 0);
        }
    }
}
