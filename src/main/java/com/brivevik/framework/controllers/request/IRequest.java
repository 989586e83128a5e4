/*
 * Declares what each request to one URL offers: its address, whether it sends an access token, a
 * progress listener fed through progressUpdate, and two ways to start it.
 */
package com.brivevik.framework.controllers.request;

import com.brivevik.framework.controllers.connect.NetworkConfiguration;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.ui.OnProgressListener;

/**
 * A request to one URL that reports its progress.
 */
interface IRequest {
    String getURL();

    boolean needAccessToken();

    OnProgressListener getOnProgressListener();

    void setOnProgressListener(OnProgressListener listener);

    void progressUpdate(RequestStatus status, int progress);

    void startRequest();

    void startRequest(NetworkConfiguration netConfig);
}
