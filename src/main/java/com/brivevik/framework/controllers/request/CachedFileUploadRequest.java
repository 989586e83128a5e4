/*
 * Restarts file uploads that were queued earlier. The constructor loads the pending
 * FileUploadRequest list once, and startCacheRequest gives each upload a CachedUploadListener
 * bound to this object, then starts it with the shared network configuration. Progress and success
 * listeners are called directly on the calling thread, not through a handler.
 */
package com.brivevik.framework.controllers.request;

import android.content.Context;

import com.brivevik.framework.controllers.connect.NetworkConfiguration;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.ui.OnProgressListener;
import com.brivevik.framework.ui.OnSuccessListener;

import java.util.List;

public class CachedFileUploadRequest {
    /**
     * Starts at 0; neither count nor exception is changed in this class.
     */
    int count;
    Exception exception;
    List requests;
    private OnSuccessListener successListener;
    private OnProgressListener progressListener;
    private NetworkConfiguration netConfig;
    private boolean needAccessToken;

    public CachedFileUploadRequest(Context context) {
        this.netConfig = NetworkConfiguration.getCurrentNetworkConfiguration();
        this.needAccessToken = false;
        this.count = 0;
        // The list is loaded once, so uploads queued after construction are not included.
        this.requests = FileUploadRequest.getCachedFileUploadRequest(context);
    }

    public CachedFileUploadRequest(Context context, boolean needAccessToken) {
        this(context);
        this.needAccessToken = needAccessToken;
    }

    public final void notifyProgress(RequestStatus status, int progress) {
        if(this.progressListener != null) {
            this.progressListener.onProgress(status, progress);
        }

    }

    public final void notifySuccess(Exception e) {
        if(this.successListener != null) {
            this.successListener.OnSuccess(e);
        }

    }

    public NetworkConfiguration getNetConfig() {
        return this.netConfig;
    }

    /**
     * Takes effect only if called before startCacheRequest, which passes it on to each upload.
     */
    public void setNeedAccessToken() {
        this.needAccessToken = true;
    }

    public void setOnProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setOnSuccessListener(OnSuccessListener successListener) {
        this.successListener = successListener;
    }

    public void startCacheRequest() {
        this.notifyProgress(RequestStatus.PREEXECUTE, 0);
        RequestStatus status;

        // An empty queue reports END_PROGRESS right after PREEXECUTE; otherwise STARTING_CONNECT
        // follows once every upload has been started, not finished.
        if(this.requests.isEmpty()) {
            status = RequestStatus.END_PROGRESS;
        } else {
            for(FileUploadRequest fur : (List<FileUploadRequest>) this.requests) {
                if(this.needAccessToken) {
                    fur.setNeedAccessToken();
                }

                fur.setOnStringGotListener(new CachedUploadListener(this));
                fur.startRequest(this.netConfig);
            }
            status = RequestStatus.STARTING_CONNECT;
        }

        this.notifyProgress(status, 0);
    }

    public void startCacheRequest(NetworkConfiguration netConfig) {
        this.netConfig = netConfig;
        this.startCacheRequest();
    }
}
