/*
 * Registers the app with the WeChat SDK when constructed. login then sends an authorization
 * request for the user-info scope.
 */
package com.quadadex.fugu.wxapi;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Asks WeChat to sign the user in; WeChat answers through WXEntryActivity.
 */
public class WXLogin {
    private final IWXAPI api;

    public WXLogin(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }

    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The OAuth state value comes back with WeChat's answer, so the reply can be matched to
        // this request.
        req.state = "fugu_login";
        api.sendReq(req);
    }
}
