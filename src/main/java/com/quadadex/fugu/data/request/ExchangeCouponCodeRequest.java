/*
 * Redeems a coupon code through Business/ExchangeCouponCode at version 1.0, with needAccessToken
 * true. The user id comes from DunkinPreferences in the constructor and the code comes from
 * setCouponCode; both can be read back through the getters. A reply with Code 100 selects
 * CommonResponse, and anything else selects CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.brivevik.framework.controllers.response.CommonError;
import com.brivevik.framework.controllers.response.CommonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换优惠券Request
 */
public class ExchangeCouponCodeRequest extends DDBaseRequest {
    public int getUserId() {
        // Returns the preference user id unless setUserId has replaced it.
        return m_UserId;
    }

    public void setUserId(int s_UserId) {
        this.m_UserId = s_UserId;
    }

    public String getCouponCode() {
        // Returns null until setCouponCode is called.
        return m_CouponCode;
    }

    public void setCouponCode(String s_CouponCode) {
        this.m_CouponCode = s_CouponCode;
    }

    public ExchangeCouponCodeRequest(Context context) {
        super(context);
        // This check runs only after super(context) has already received the context.
        if (context == null)
            throw new NullPointerException();

        // This is the default user id; a later setUserId call overrides it.
        setUserId(DunkinPreferences.getUserID(context));
    }

    @Override
    public String getResponseModuleName(JSONObject jo) {
        try {
            // For example, {"Code":100} gives CommonResponse and {"Code":200} gives CommonError. A
            // reply without Code prints a JSONException and also gives CommonError.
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
        return "https://api.service.example/api2/Business/ExchangeCouponCode.ashx";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public boolean needAccessToken() {
        return true;
    }

    private int m_UserId;
    private String m_CouponCode;
}
