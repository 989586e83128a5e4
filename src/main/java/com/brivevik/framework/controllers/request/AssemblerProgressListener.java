package com.brivevik.framework.controllers.request;

import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.ui.OnProgressListener;

/**
 * Forwards the assembler's progress to the progress listener its caller set.
 */
final class AssemblerProgressListener implements OnProgressListener {
    private AssemblerRequest request;

    AssemblerProgressListener(AssemblerRequest request) {
        this.request = request;
    }

    @Override
    public void onProgress(RequestStatus status, int progress) {
        if (request.progressListener != null)
            request.progressListener.onProgress(status, progress);
    }
}
