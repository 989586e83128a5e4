/*
 * Holds a request's URL, network configuration and listener fields. Every listener call goes
 * through post, which wraps the runnable in a message for the handler made at construction.
 * Subclasses supply startRequest. startRequest(netConfig) swaps the configuration first, so
 * accessToken then reads the token from the new one.
 */
package com.brivevik.framework.controllers.request;

import android.content.Context;
import android.os.Handler;

import com.brivevik.framework.controllers.connect.NetworkConfiguration;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.connect.listeners.KeyedCallback;
import com.brivevik.framework.ui.OnProgressListener;

import java.util.Locale;

/**
 * What the requests to one URL share: their configuration, locale and access-token need, and a
 * handler that runs every listener call on the thread that made the request.
 */
abstract class UrlRequest implements KeyedCallback, IRequest {
    OnProgressListener progressListener;
    protected Context context;
    protected Locale locale;
    private String url;
    private NetworkConfiguration netConfig;
    private boolean needAccessToken;
    private Handler handler;

    UrlRequest(Context context, String url) {
        // The configuration is read once here; a later change reaches this request only through
        // startRequest(netConfig).
        this.netConfig = NetworkConfiguration.getCurrentNetworkConfiguration();
        this.handler = new RunnableHandler(this);
        this.url = url;
        // The locale is read from the given context before it is replaced by the application
        // context, which is what is kept.
        this.locale = context.getResources().getConfiguration().locale;
        this.context = context.getApplicationContext();
    }

    @Override
    public String getURL() {
        return url;
    }

    public NetworkConfiguration getNetConfig() {
        return netConfig;
    }

    @Override
    public boolean needAccessToken() {
        return needAccessToken;
    }

    public void setNeedAccessToken() {
        // Nothing sets it back to false once it is set.
        this.needAccessToken = true;
    }

    /**
     * The access token to send, or null when the request needs none.
     */
    final String accessToken() {
        return needAccessToken() ? netConfig.getAccessToken() : null;
    }

    @Override
    public OnProgressListener getOnProgressListener() {
        return progressListener;
    }

    @Override
    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public void progressUpdate(RequestStatus status, int progress) {
        if (progressListener != null) {
            post(new ProgressRunnable(this, status, progress));
        }
    }

    final void post(Runnable runnable) {
        // sendMessage queues the message, so a listener call never runs inside the caller's own
        // stack.
        handler.sendMessage(handler.obtainMessage(0, runnable));
    }

    @Override
    public void startRequest(NetworkConfiguration netConfig) {
        this.netConfig = netConfig;
        startRequest();
    }
}
