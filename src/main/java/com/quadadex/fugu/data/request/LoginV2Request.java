/*
 * Carries a second login form to the user login call: an open ID, a nickname, a mobile number and
 * a verification code. This request uses version "2.0" and no access token. Unlike most requests
 * here, the constructor fills in no user ID, and each field stays null until its setter runs. Code
 * 100 maps to LoginV2 and anything else to CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.response.LoginV2;
import com.brivevik.framework.controllers.response.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginV2Request extends DDBaseRequest {

    private String m_OpenId;
    private String m_NickName;
    private String m_MobileNum;
    private String m_VerifyCode;

    public LoginV2Request(Context context) {
        super(context);

        if(context == null)
            throw new NullPointerException();
    }

    public void setOpenId(String m_OpenId) {
        this.m_OpenId = m_OpenId;
    }

    public void setNickName(String m_NickName) {
        this.m_NickName = m_NickName;
    }

    public void setMobileNum(String m_MobileNum) {
        this.m_MobileNum = m_MobileNum;
    }

    public void setVerifyCode(String m_VerifyCode) {
        this.m_VerifyCode = m_VerifyCode;
    }

    @Override
    public String getResponseModuleName(JSONObject jsonObject) {
        try {
            // A missing or non-integer Code raises JSONException, which is caught, so the result
            // is CommonError.
            if (jsonObject.getInt("Code") == 100)
                return LoginV2.class.getName();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CommonError.class.getName();
    }

    @Override
    public String getVersion() {
        // This is the only request shown that reports "2.0"; the others report "1.0".
        return "2.0";
    }

    @Override
    public boolean needAccessToken() {
        return false;
    }

    @Override
    public String getAssemblerShortURL() {
        return null;
    }

    @Override
    public String getURL() {
        return "https://api.coffee-app.example/api2/User/Login.ashx";
    }
}
