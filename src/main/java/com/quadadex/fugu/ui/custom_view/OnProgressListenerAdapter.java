package com.quadadex.fugu.ui.custom_view;

import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.ui.OnProgressListener;

/**
 * A progress listener that knows the URL it listens for.
 */
public abstract class OnProgressListenerAdapter implements OnProgressListener {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public abstract void onProgress(RequestStatus status, int progress);
}
