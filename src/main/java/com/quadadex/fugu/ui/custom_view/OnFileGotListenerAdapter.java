package com.quadadex.fugu.ui.custom_view;

import com.brivevik.framework.ui.OnFileGotListener;

/**
 * A file listener that knows the URL it listens for; subclasses add what to do with the file.
 */
public class OnFileGotListenerAdapter implements OnFileGotListener {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onFileGot(String filePath, Exception exception) {
    }
}
