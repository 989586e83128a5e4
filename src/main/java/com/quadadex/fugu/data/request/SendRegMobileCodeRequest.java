/*
 * Requests a registration code. The constructor reads a channel string, setUUID supplies the
 * mobile number field and setVerifyCode supplies the code. No access token is needed. A reply with
 * Code 100 maps to SendRegMobileCode and anything else maps to CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.response.SendRegMobileCode;
import com.quadadex.fugu.utils.OSVersionCheck;
import com.brivevik.framework.controllers.response.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRegMobileCodeRequest extends DDBaseRequest {
    private String m_MobileNum;
    private String m_VerifyCode;
    private String m_AdvChannel;

    public SendRegMobileCodeRequest(Context context) {
        super(context);

        if(context == null)
            throw new NullPointerException();

        // The channel is read once, at construction, through OSVersionCheck.getMetaValue; no
        // setter changes it afterwards.
        m_AdvChannel = OSVersionCheck.getMetaValue(context,"UMENG_CHANNEL");
    }

    // The value is sent as the mobile number field
    public void setUUID(String uuid) {
        // Whatever string is passed replaces the number unchanged; a null argument leaves the
        // field null.
        m_MobileNum = uuid;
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
                return SendRegMobileCode.class.getName();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CommonError.class.getName();
    }

    @Override
    public String getVersion() {
        return "1.0";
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
        return "https://api.coffee-app.example/api2/Account/SendRegMobileCode.ashx";
    }
}
