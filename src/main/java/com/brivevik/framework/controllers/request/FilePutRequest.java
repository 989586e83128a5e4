package com.brivevik.framework.controllers.request;

import android.content.Context;
import android.os.Handler;

import com.brivevik.framework.controllers.connect.NetworkConfiguration;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.connect.filetransfer.FilePutWorker;
import com.brivevik.framework.controllers.connect.listeners.CallbackRegistry;
import com.brivevik.framework.controllers.connect.listeners.KeyedCallback;
import com.brivevik.framework.ui.OnProgressListener;
import com.brivevik.framework.ui.OnStringGotListener;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * PUTs a local file to a URL. The listener gets the outcome: the URL once the file is through
 * (the local file is then deleted), or the file's path with the error.
 */
public class FilePutRequest implements KeyedCallback, IRequest {
    OnStringGotListener onStringGotListener;
    OnProgressListener progressListener;
    protected Context context;
    protected Locale locale;
    private String url;
    private String filePath;
    private NetworkConfiguration netConfig;
    private boolean needAccessToken;
    private Handler handler;

    public FilePutRequest(Context context, String url, String filePath) {
        this.netConfig = NetworkConfiguration.getCurrentNetworkConfiguration();
        this.handler = new RunnableHandler(this);
        this.url = url;
        this.filePath = filePath;
        this.locale = context.getResources().getConfiguration().locale;
        this.context = context.getApplicationContext();
    }

    @Override
    public final String getKey() {
        return url + " " + filePath;
    }

    @Override
    public String getURL() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public NetworkConfiguration getNetConfig() {
        return netConfig;
    }

    @Override
    public boolean needAccessToken() {
        return needAccessToken;
    }

    public void setNeedAccessToken() {
        this.needAccessToken = true;
    }

    public OnStringGotListener getOnStringGotListener() {
        return onStringGotListener;
    }

    public void setOnStringGotListener(OnStringGotListener listener) {
        this.onStringGotListener = listener;
    }

    @Override
    public OnProgressListener getOnProgressListener() {
        return progressListener;
    }

    @Override
    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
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

    @Override
    public void progressUpdate(RequestStatus status, int progress) {
        post(new Runnable() {
            @Override
            public void run() {
                if (progressListener != null)
                    progressListener.onProgress(status, progress);
            }
        });
    }

    private void post(Runnable runnable) {
        handler.sendMessage(handler.obtainMessage(0, runnable));
    }

    /**
     * The worker's tag is the access token, when the request needs one.
     */
    protected String getTag() {
        return needAccessToken() ? netConfig.getAccessToken() : null;
    }

    @Override
    public void startRequest() {
        FilePutWorker worker = new FilePutWorker(locale);
        worker.setTag(getTag());
        worker.execute(this);
    }

    @Override
    public void startRequest(NetworkConfiguration netConfig) {
        this.netConfig = netConfig;
        startRequest();
    }
}
