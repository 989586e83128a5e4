package com.brivevik.framework.controllers.request;

import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;

/**
 * Forwards the assembler's own result to the data listener its caller set.
 */
final class AssemblerDataListener implements OnDataGotListener {
    private AssemblerRequest request;

    AssemblerDataListener(AssemblerRequest request) {
        this.request = request;
    }

    @Override
    public void onRequestGot(IBaseResponse response, Exception exception) {
        if (request.dataListener != null)
            request.dataListener.onRequestGot(response, exception);
    }
}
