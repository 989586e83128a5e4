// Stand-in for the WeChat SDK (a sign-in and share service that needs the WeChat app): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);

    /** The WeChat app's API version, 0 when it is not installed. */
    int getWXAppSupportAPI();
}
