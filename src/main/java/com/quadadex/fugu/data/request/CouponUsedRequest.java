/*
 * Reports a used coupon to the Business/CouponUsed endpoint at version 1.0, with needAccessToken
 * true. The constructor fills the user id and alias from DunkinPreferences, so a caller normally
 * adds only setPerkId. A later setUserId or setAlias call replaces the stored value. A reply with
 * Code 100 maps to CommonResponse, and any other reply maps to CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.brivevik.framework.controllers.response.CommonError;
import com.brivevik.framework.controllers.response.CommonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传使用的优惠券信息接口
 */
public class CouponUsedRequest extends DDBaseRequest {
    public CouponUsedRequest(Context context) {
        super(context);
        // This runs after super(context) has already received the context, and it throws
        // NullPointerException before the preference reads below.
        if (context == null)
            throw new NullPointerException();
        // These are defaults read once at construction. Setters called afterwards win, because
        // they overwrite the same fields.
        setUserId(DunkinPreferences.getUserID(context));
        setAlias(DunkinPreferences.getAlias(context));
    }

    public void setUserId(int s_UserId) {
        this.m_UserId = s_UserId;
    }

    public void setAlias(String s_Alias) {
        this.m_Alias = s_Alias;
    }

    public void setPerkId(String s_PerkId) {
        this.m_PerkId = s_PerkId;
    }

    @Override
    public String getResponseModuleName(JSONObject jo) {
        try {
            // Only an integer Code of exactly 100 counts as success. A missing or non-numeric Code
            // raises JSONException, which is printed, and the method returns CommonError.
            if (jo.getInt("Code") == 100) {
                return CommonResponse.class.getName();
            }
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
        return "https://api.service.example/api2/Business/CouponUsed.ashx";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public boolean needAccessToken() {
        return true;
    }

    /**
     * Holds DunkinPreferences.getUserID from construction unless setUserId replaces it.
     */
    private int m_UserId;
    private String m_Alias;
    private String m_PerkId;
}
