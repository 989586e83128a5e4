/*
 * Sends a delete for one URL through a new FileDeleteTask on each startRequest, attaching the
 * configured access token only when needAccessToken is set. Progress and the outcome are posted to
 * their listeners as callback objects through the handler, and the request's key is the URL
 * itself.
 */
package com.brivevik.framework.controllers.request;

import android.content.Context;
import android.os.Handler;

import com.brivevik.framework.controllers.connect.NetworkConfiguration;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.connect.filetransfer.FileDeleteTask;
import com.brivevik.framework.controllers.connect.listeners.KeyedCallback;
import com.brivevik.framework.ui.OnProgressListener;
import com.brivevik.framework.ui.OnSuccessListener;

import java.util.Locale;
import java.util.Map;

public class FileDeleteRequest implements KeyedCallback, IRequest {
    OnSuccessListener successListener;
    OnProgressListener progressListener;
    private FileDeleteTask connectRequest;
    private String url;
    private Locale locale;
    private NetworkConfiguration netConfig;
    private boolean needAccessToken;
    private Handler handler;

    /**
     * A null context fails on getResources; only the locale is kept from it.
     */
    public FileDeleteRequest(Context context, String url) {
        // Captured at construction; startRequest(NetworkConfiguration) replaces it.
        this.netConfig = NetworkConfiguration.getCurrentNetworkConfiguration();
        this.needAccessToken = false;
        this.handler = new RunnableHandler(this);
        this.url = url;
        this.locale = context.getResources().getConfiguration().locale;
    }

    private void startConnect(String accessToken) {
        this.connectRequest = new FileDeleteTask(this.locale);
        if(accessToken != null) {
            this.connectRequest.setAccessToken(accessToken);
        }

        this.connectRequest.execute(this);
    }

    @Override
    public final String getKey() {
        // Two deletes of the same URL share this key.
        return this.getURL();
    }

    @Override
    public final void onResult(Map responseHeader, Object data, Exception e) {
        if(this.successListener != null) {
            this.handler.sendMessage(this.handler.obtainMessage(0, new FileDeleteResultCallback(this, e)));
        }

    }

    public NetworkConfiguration getNetConfig() {
        return this.netConfig;
    }

    @Override
    public OnProgressListener getOnProgressListener() {
        return this.progressListener;
    }

    public OnSuccessListener getOnSuccessListener() {
        return this.successListener;
    }

    @Override
    public String getURL() {
        return this.url;
    }

    @Override
    public boolean needAccessToken() {
        return this.needAccessToken;
    }

    @Override
    public void progressUpdate(RequestStatus status, int progress) {
        // With no progress listener, progress updates are dropped.
        if(this.progressListener != null) {
            this.handler.sendMessage(this.handler.obtainMessage(0, new FileDeleteProgressCallback(this, status, progress)));
        }

    }

    public void setNeedAccessToken() {
        this.needAccessToken = true;
    }

    @Override
    public void setOnProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setOnSuccessListener(OnSuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    public void startRequest() {
        // The token is read from the configuration when the request starts, not when
        // setNeedAccessToken is called.
        this.startConnect(this.needAccessToken() ? this.netConfig.getAccessToken() : null);
    }

    @Override
    public void startRequest(NetworkConfiguration netConfig) {
        this.netConfig = netConfig;
        this.startRequest();
    }
}
