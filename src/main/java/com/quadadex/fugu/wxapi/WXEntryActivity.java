/*
 * Receives WeChat's callbacks for this app and turns a successful authorization into a sign-in.
 * onCreate and onNewIntent pass the launching intent to the SDK, which calls onResp; share results
 * only show a toast and close the activity, while an auth result starts a chain of network
 * requests: processAuth trades the code for tokens, getUserInfo fetches the profile, a bind check
 * asks the app server whether the WeChat account has a mobile number, and then the user is either
 * logged in or sent to registration. The WeChat tokens live in static fields of WXRequstURL, which
 * each step and refreshToken read and overwrite.
 */
package com.quadadex.fugu.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.CheckWxAndMobileV2Request;
import com.quadadex.fugu.data.request.WXLoginV2Request;
import com.quadadex.fugu.data.response.CheckWxAndMobile;
import com.quadadex.fugu.data.response.WXLoginV2;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.activity.HomeActivity;
import com.quadadex.fugu.ui.activity.user.RegisterComplete;
import com.quadadex.fugu.ui.activity.user.RegisterStart;
import com.quadadex.fugu.wxapi.request.WXAccessTokenRequest;
import com.quadadex.fugu.wxapi.request.WXBaseRequest;
import com.quadadex.fugu.wxapi.request.WXRefreshTokenRequest;
import com.quadadex.fugu.wxapi.request.WXUserInfoRequest;
import com.quadadex.fugu.wxapi.response.WXAccessToken;
import com.quadadex.fugu.wxapi.response.WXRefreshToken;
import com.quadadex.fugu.wxapi.response.WXUserInfo;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openApi接口
    private IWXAPI api;

    private static final int THUMB_SIZE_S = 50;
    private static final int THUMB_SIZE_M = 100;
    private static final int THUMB_SIZE_B = 150;
    public static final String WXEntry_TEXTMSG = "wx_text_msg";
    public static final String PLACEHOLDER_TEXT = "";
    public static final String PLACEHOLDER_TEXT_ALT = "";

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");

        // Without this call the SDK never dispatches to onReq or onResp for the intent that
        // started the activity.
        this.api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent when an existing instance is reused,
        // before the SDK handles it.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        // Auth results go to the login chain, which keeps the activity open until it finishes;
        // every other response type is treated as a share result.
        if (resp instanceof SendAuth.Resp) {
            processAuth((SendAuth.Resp) resp);
        } else {
            int result = 0;
            // Maps the SDK error code to a string resource id, for example ERR_USER_CANCEL gives
            // errcode_cancel; any code not listed falls to errcode_unknown.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = R.string.errcode_success;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = R.string.errcode_cancel;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = R.string.errcode_deny;
                    break;
                default:
                    result = R.string.errcode_unknown;
                    break;
            }

            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    /**
     * First step of login: exchanges the auth response for tokens. A null response means a
     * connection failure and closes the activity; the expiry code triggers a refresh and then
     * restarts this same request; any other nonzero code shows the server message, or a generic
     * one when it is empty, and leaves the activity open.
     */
    public void processAuth(SendAuth.Resp resp) {
        WXAccessTokenRequest tokenRequest = new WXAccessTokenRequest(WXEntryActivity.this, resp);
        tokenRequest.setOnDataGotListener(new OnDataGotListener() {
            @Override
            public void onRequestGot(IBaseResponse iResponse, Exception e) {
                if (iResponse == null) {
                    Toast.makeText(WXEntryActivity.this, R.string.connent_err, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                if (iResponse.getCode() == WXEntryActivity.this.getResources().getInteger(R.integer.WX_ERRCODE_TOKEN_EXPIRES)) {
                    refreshToken(tokenRequest, WXRequstURL.REFRESH_TOKEN);
                    return;
                } else if (iResponse.getCode() != 0) {
                    if (!TextUtils.isEmpty(iResponse.getCodeMsg()))
                        Toast.makeText(WXEntryActivity.this, iResponse.getCodeMsg(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(WXEntryActivity.this, R.string.unknown_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                WXAccessToken wxAccessToken = (WXAccessToken) iResponse;
                // Stored statically so later steps, the refresh call and the login request's auth
                // code all read the same pair.
                WXRequstURL.ACCESS_TOKEN = wxAccessToken.getAccessToken();
                WXRequstURL.REFRESH_TOKEN = wxAccessToken.getRefreshToken();
                getUserInfo(WXRequstURL.ACCESS_TOKEN, wxAccessToken.getOpenId());
            }
        });
        tokenRequest.startRequest();
    }

    /**
     * Second step: fetches the WeChat profile for the open id with the same null, expiry and error
     * handling as processAuth, then asks the app server whether this open id is already bound to a
     * mobile number.
     */
    public void getUserInfo(String accessToken, String openId) {
        WXUserInfoRequest userInfoRequest = new WXUserInfoRequest(WXEntryActivity.this, accessToken, openId);
        userInfoRequest.setOnDataGotListener(new OnDataGotListener() {
            @Override
            public void onRequestGot(IBaseResponse iResponse, Exception e) {
                if (iResponse == null) {
                    Toast.makeText(WXEntryActivity.this, R.string.connent_err, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                if (iResponse.getCode() == WXEntryActivity.this.getResources().getInteger(R.integer.WX_ERRCODE_TOKEN_EXPIRES)) {
                    refreshToken(userInfoRequest, WXRequstURL.REFRESH_TOKEN);
                    return;
                } else if (iResponse.getCode() != 0) {
                    if (!TextUtils.isEmpty(iResponse.getCodeMsg()))
                        Toast.makeText(WXEntryActivity.this, iResponse.getCodeMsg(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(WXEntryActivity.this, R.string.unknown_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                final WXUserInfo userInfo = (WXUserInfo) iResponse;
                final CheckWxAndMobileV2Request checkWxMobile = new CheckWxAndMobileV2Request(WXEntryActivity.this);
                checkWxMobile.setOpenId(userInfo.getOpenId());
                checkWxMobile.setOnDataGotListener(new OnDataGotListener() {
                    @Override
                    public void onRequestGot(IBaseResponse iResponse, Exception e) {
                        // When the shared handler returns true it has dealt with the response and
                        // nothing below runs; otherwise the response is treated as a
                        // CheckWxAndMobile.
                        if (CommonDataProcess.commonProcess(checkWxMobile, iResponse, WXEntryActivity.this))
                            return;
                        final CheckWxAndMobile checkW2M = (CheckWxAndMobile) iResponse;
                        // Bound accounts log in directly with the open id as login id; unbound
                        // ones go to registration.
                        if (checkW2M.isBindMobile()) {
                            WXLoginV2Request loginRequest = new WXLoginV2Request(WXEntryActivity.this);
                            loginRequest.setChannel(WXLoginV2Request.LG_WECHAT);
                            loginRequest.setLoginId(userInfo.getOpenId());
                            // WeChat's access token for this open id lets the server check who signs in.
                            loginRequest.setAuthCode(WXRequstURL.ACCESS_TOKEN);

                            loginRequest.setPasswordMD5("YOUR_WX_LOGIN_PASSWORD_MD5");
                            loginRequest.setOnDataGotListener(new OnDataGotListener() {
                                @Override
                                public void onRequestGot(IBaseResponse iResponse, Exception e) {
                                    // Same shared check as the bind step; a true result ends the
                                    // callback before any cast.
                                    if (CommonDataProcess.commonProcess(loginRequest, iResponse, WXEntryActivity.this))
                                        return;
                                    WXLoginV2 wxLoginV2 = (WXLoginV2) iResponse;
                                    // Saves the app server's token, user id and invite code before
                                    // choosing a screen, so both branches continue as a signed-in
                                    // user.
                                    DunkinPreferences.setAccessToken(WXEntryActivity.this, wxLoginV2.getAccessToken());
                                    DunkinPreferences.setUserID(WXEntryActivity.this, wxLoginV2.getUserId());
                                    DunkinPreferences.setInviteCode(WXEntryActivity.this, wxLoginV2.getInviteCode());
                                    // A blank server user name, even one made only of spaces,
                                    // sends the user to finish the profile with the WeChat
                                    // nickname and gender filled in.
                                    if(TextUtils.isEmpty(wxLoginV2.getUserName().trim())){
                                        Intent intent = new Intent(WXEntryActivity.this, RegisterComplete.class);
                                        intent.putExtra(getString(R.string.JSO_ATT_USERNAME), userInfo.getNickName());
                                        int gender;
                                        // WeChat sex 1 maps to gender 0 and every other value,
                                        // such as 0 or 2, maps to 1.
                                        if(userInfo.getSex()==1)
                                        {
                                            gender = 0;
                                        }
                                        else
                                        {
                                            gender = 1;
                                        }
                                        intent.putExtra(getString(R.string.JSO_ATT_GENDER),gender);
                                        DunkinPreferences.setUserIcon(WXEntryActivity.this, userInfo.getHeadimgurl());
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        DunkinPreferences.setUserName(WXEntryActivity.this, wxLoginV2.getUserName());
                                        DunkinPreferences.setUserIcon(WXEntryActivity.this, userInfo.getHeadimgurl());
                                        Intent intent = new Intent(WXEntryActivity.this, HomeActivity.class);
                                        // CLEAR_TOP removes activities above an existing
                                        // HomeActivity in its task before it is shown.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                            loginRequest.startRequest();
                        } else {
                            // The avatar URL is saved here, while the registration intent carries
                            // only the open id, gender and nickname.
                            DunkinPreferences.setUserIcon(WXEntryActivity.this, userInfo.getHeadimgurl());

                            Intent intent = new Intent(WXEntryActivity.this, RegisterStart.class);
                            // The open id goes under the literal key openid, while the other
                            // extras use string resource keys.
                            intent.putExtra("openid", userInfo.getOpenId());
                            int gender;
                            // Same mapping as the login branch: sex 1 gives 0, anything else gives
                            // 1.
                            if(userInfo.getSex()==1)
                            {
                                gender = 0;
                            }
                            else
                            {
                                gender = 1;
                            }
                            intent.putExtra(getString(R.string.JSO_ATT_GENDER),gender);
                            intent.putExtra(getString(R.string.JSO_ATT_USERNAME),userInfo.getNickName());
                            startActivity(intent);
                            finish();
                        }

                    }
                });
                checkWxMobile.startRequest();
            }
        });
        userInfoRequest.startRequest();
    }

    /**
     * Fetches new tokens with the given refresh token, stores both in WXRequstURL, then starts the
     * original request object again. A null response closes the activity; a nonzero code only
     * shows a toast and leaves the retried request unstarted.
     */
    private void refreshToken(final WXBaseRequest baseRequest, String refreshToken) {
        WXRefreshTokenRequest wxTokenRequest = new WXRefreshTokenRequest(WXEntryActivity.this, refreshToken);
        wxTokenRequest.setOnDataGotListener(new OnDataGotListener() {
            @Override
            public void onRequestGot(IBaseResponse iResponse, Exception e) {
                if (iResponse == null) {
                    Toast.makeText(WXEntryActivity.this, R.string.connent_err, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                } else if (iResponse.getCode() != 0) {
                    if (!TextUtils.isEmpty(iResponse.getCodeMsg()))
                        Toast.makeText(WXEntryActivity.this, iResponse.getCodeMsg(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(WXEntryActivity.this, R.string.unknown_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                WXRefreshToken wxRefreshToken = (WXRefreshToken) iResponse;
                WXRequstURL.ACCESS_TOKEN = wxRefreshToken.getAccessToken();
                WXRequstURL.REFRESH_TOKEN = wxRefreshToken.getRefreshToken();

                baseRequest.startRequest();
            }
        });
        wxTokenRequest.startRequest();
    }
}
