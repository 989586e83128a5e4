package com.brivevik.framework.controllers.request;

import android.content.Context;

import com.brivevik.framework.controllers.connect.filetransfer.FilePutWorker;
import com.brivevik.framework.controllers.connect.listeners.CallbackRegistry;
import com.brivevik.framework.ui.OnStringGotListener;

import java.util.List;
import java.util.Map;

/**
 * PUTs a local file to a URL. The listener gets the outcome: the URL once the file is through
 * (the local file is then deleted), or the file's path with the error.
 */
public class FilePutRequest extends UrlRequest {
    OnStringGotListener onStringGotListener;
    private String filePath;

    public FilePutRequest(Context context, String url, String filePath) {
        super(context, url);
        this.filePath = filePath;
    }

    @Override
    public final String getKey() {
        return getURL() + " " + filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public OnStringGotListener getOnStringGotListener() {
        return onStringGotListener;
    }

    public void setOnStringGotListener(OnStringGotListener listener) {
        this.onStringGotListener = listener;
    }

    /**
     * The network broke off: a PUT keeps no queue, so only the outcome is reported.
     */
    public void onNetBroken() {
    }

    /**
     * The content reaches the listener through onFinished, with the outcome.
     */
    public void onStringGot(String content) {
    }

    public void onFinished(String content, Exception e) {
        onResult(null, content, e);
    }

    /**
     * Hands the outcome on to the requests that joined this one, and ends the registration.
     */
    public void onResponseFinished(Map<String, List<String>> headers, String content, Exception e) {
        CallbackRegistry.dispatch(this, headers, content, e);
        CallbackRegistry.unregister(this);
    }

    @Override
    public final void onResult(Map<String, List<String>> headers, Object content, Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                if (onStringGotListener != null)
                    onStringGotListener.onStringGot((String) content, e);
            }
        });
    }

    /**
     * Sends the file; the worker's tag is the access token when the request needs one.
     */
    @Override
    public void startRequest() {
        FilePutWorker worker = new FilePutWorker(locale);
        worker.setTag(accessToken());
        worker.execute(this);
    }
}
