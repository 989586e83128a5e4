/*
 * Version 2.0 of the repeat SMS code call, sent to the User/GetMobileCodeAgain path rather than
 * the Account one. It carries a mobile number and an open id, both set by the caller, and reports
 * needAccessToken as false. A reply with Code 100 gives CommonResponse, and other replies give
 * CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.brivevik.framework.controllers.response.CommonError;
import com.brivevik.framework.controllers.response.CommonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 再次获取短信验证码
 */
public class GetMobileCodeAgainV2Request extends DDBaseRequest{


    public GetMobileCodeAgainV2Request(Context context) {
        super(context);
        // This check runs only after super(context) has already received the context.
        if (context == null)
            throw new NullPointerException();
    }

    public void setMobileNum(String s_MobileNum) {
        // Stored as given, with no format check; null is accepted.
        m_MobileNum = s_MobileNum;
    }

    public void setOpenId(String s_OpenId) {
        m_OpenId = s_OpenId;
    }

    @Override
    public String getResponseModuleName(JSONObject jo) {
        try {
            // For example, {"Code":100} gives CommonResponse. Any other code, or a missing Code
            // (printed JSONException), gives CommonError.
            if ((jo.getInt("Code") == 100))
                return CommonResponse.class.getName();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return CommonError.class.getName();
    }

    @Override
    public String getAssemblerShortURL() {
        return null;
    }

    @Override
    public String getURL() {
        return "https://api.service.example/api2/User/GetMobileCodeAgain.ashx";
    }

    @Override
    public String getVersion() {
        return "2.0";
    }

    @Override
    public boolean needAccessToken() {
        return false;
    }

    private String m_MobileNum;
    private String m_OpenId;
}
