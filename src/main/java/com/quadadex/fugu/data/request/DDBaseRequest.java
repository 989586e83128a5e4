/*
 * Base for the request classes here. As each request is built, it copies the stored access token
 * into the current NetworkConfiguration, which all requests share.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.URL;
import com.brivevik.framework.controllers.connect.NetworkConfiguration;
import com.brivevik.framework.controllers.request.BaseRequest;

public abstract class DDBaseRequest extends BaseRequest {

    public DDBaseRequest(Context context) {
        super(context);

        loadAccessToken(context);
    }

    public void loadAccessToken(Context context) {
        // This is called from the constructor, so the subclass's getURL() runs before that
        // subclass's own fields are set. The decision comes from URL.needAccessToken on that URL,
        // not from the needAccessToken() override.
        if (URL.needAccessToken(getURL())) {
            NetworkConfiguration.getCurrentNetworkConfiguration().setAccessToken(DunkinPreferences.getAccessToken(context));
        }
    }
}
