/*
 * Builds the version 2.0 check call for the User/CheckWxAndMobile endpoint, carrying an open id
 * given through setOpenId, and reports needAccessToken as false. The base constructor runs first.
 * getResponseModuleName then picks the model class for the reply: CheckWxAndMobile when Code is
 * 100, otherwise CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.response.CheckWxAndMobile;
import com.brivevik.framework.controllers.response.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验用户微信授权接口
 */
public class CheckWxAndMobileV2Request extends DDBaseRequest{
    public CheckWxAndMobileV2Request(Context context) {
        super(context);
        // This check runs only after super(context), so the base constructor has already been
        // handed the context.
        if (context == null)
            throw new NullPointerException();
    }

    public void setOpenId(String s_OpenId) {
        m_OpenId = s_OpenId;
    }

    @Override
    public String getResponseModuleName(JSONObject jo) {
        // For example, {"Code":100} gives CheckWxAndMobile and {"Code":7} gives CommonError. A
        // reply with no integer Code throws a JSONException, which is printed and swallowed, so it
        // also gives CommonError.
        try {
            if (jo.getInt("Code") == 100)
                return CheckWxAndMobile.class.getName();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return CommonError.class.getName();
    }

    @Override
    public String getAssemblerShortURL() {
        // No short URL is given; getURL supplies the full address.
        return null;
    }

    @Override
    public String getURL() {
        return "https://api.service.example/api2/User/CheckWxAndMobile.ashx";
    }

    @Override
    public String getVersion() {
        return "2.0";
    }

    @Override
    public boolean needAccessToken() {
        return false;
    }

    private String m_OpenId;
}
