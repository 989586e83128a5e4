package com.brivevik.framework.controllers.request;

import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnCacheGotListener;

/**
 * Forwards the assembler's cache notice to the cache listener its caller set.
 */
final class AssemblerCacheListener implements OnCacheGotListener {
    private AssemblerRequest request;

    AssemblerCacheListener(AssemblerRequest request) {
        this.request = request;
    }

    @Override
    public void onCacheGot(IBaseResponse response, Exception exception) {
        if (request.cacheListener != null)
            request.cacheListener.onCacheGot(response, exception);
    }
}
