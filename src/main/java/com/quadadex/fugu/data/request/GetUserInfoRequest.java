/*
 * Asks for the account profile of the stored user. The only field is the user ID, which comes from
 * preferences. A reply with Code 100 maps to GetUserInfo and any other reply maps to CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.response.GetUserInfo;
import com.brivevik.framework.controllers.response.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoRequest extends DDBaseRequest {
    private int m_UserId;

    public GetUserInfoRequest(Context context) {
        super(context);

        if(context == null)
            throw new NullPointerException();

        // Fills in the user ID saved in preferences; setUserId can replace it before the request
        // is used.
        this.setUserId(DunkinPreferences.getUserID(context));
    }

    public void setUserId(int m_UserId) {
        this.m_UserId = m_UserId;
    }

    @Override
    public String getResponseModuleName(JSONObject jsonObject) {
        try {
            // A missing or non-integer Code raises JSONException, which is caught, so the result
            // is CommonError.
            if (jsonObject.getInt("Code") == 100)
                return GetUserInfo.class.getName();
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
        return true;
    }

    @Override
    public String getAssemblerShortURL() {
        return null;
    }

    @Override
    public String getURL() {
        return "https://api.coffee-app.example/api2/Account/GetUserInfo.ashx";
    }
}
