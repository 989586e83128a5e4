/*
 * Fetches a coupon image from Business/GetCouponImg at version 1.0, with needAccessToken true. The
 * user id is preloaded from DunkinPreferences, and the perk id and line id come from setters. Only
 * the line id can be read back. A reply with Code 100 maps to GetCouponImg, and other replies map
 * to CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.response.GetCouponImg;
import com.brivevik.framework.controllers.response.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取优惠券图片接口
 */
public class GetCouponImgRequest extends DDBaseRequest {
    public GetCouponImgRequest(Context context) {
        super(context);
        // This check runs only after super(context) has already received the context.
        if (context == null)
            throw new NullPointerException();

        // This is the default user id; a later setUserId call overrides it.
        setUserId(DunkinPreferences.getUserID(context));
    }

    public void setUserId(int s_UserId) {
        this.m_UserId = s_UserId;
    }

    public void setPerkId(String s_PerkId) {
        this.m_PerkId = s_PerkId;
    }

    @Override
    public String getResponseModuleName(JSONObject jo) {
        try {
            // For example, {"Code":100} gives GetCouponImg. Any other code, or a Code that cannot
            // be read as an int (printed JSONException), gives CommonError.
            if ((jo.getInt("Code") == 100))
                return GetCouponImg.class.getName();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return CommonError.class.getName();
    }

    public void setLineId(String s_LineId) {
        this.m_LineId = s_LineId;
    }

    public String getLineId() {
        // Returns null until setLineId is called.
        return m_LineId;
    }

    @Override
    public String getAssemblerShortURL() {
        return null;
    }

    @Override
    public String getURL() {
        return "https://api.service.example/api2/Business/GetCouponImg.ashx";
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
    private String m_PerkId;
    private String m_LineId;
}
