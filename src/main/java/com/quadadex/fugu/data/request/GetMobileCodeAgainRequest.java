/*
 * Requests another SMS code for the mobile number set through setMobileNum, using
 * Account/GetMobileCodeAgain at version 1.0 with needAccessToken false. Nothing is preloaded from
 * preferences. A reply with Code 100 maps to CommonResponse, and anything else maps to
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
public class GetMobileCodeAgainRequest extends DDBaseRequest{


    public GetMobileCodeAgainRequest(Context context) {
        super(context);
        // This check runs only after super(context) has already received the context.
        if (context == null)
            throw new NullPointerException();
    }

    public void setMobileNum(String s_MobileNum) {
        // Stored as given, with no format check; null is accepted.
        m_MobileNum = s_MobileNum;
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
        return "https://api.service.example/api2/Account/GetMobileCodeAgain.ashx";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public boolean needAccessToken() {
        return false;
    }

    private String m_MobileNum;
}
