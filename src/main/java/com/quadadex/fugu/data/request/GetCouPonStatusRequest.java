/*
 * Asks Business/GetCouPonStatus for a coupon's status at version 1.0, with needAccessToken true.
 * The coupon is identified by the perk id and QR code from the setters, plus the user id read from
 * DunkinPreferences at construction. A reply with Code 100 maps to GetCouPonStatus, and anything
 * else maps to CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.response.GetCouPonStatus;
import com.brivevik.framework.controllers.response.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取优惠券的状态
 */
public class GetCouPonStatusRequest extends DDBaseRequest {
    public GetCouPonStatusRequest(Context context) {
        super(context);
        // This check runs only after super(context) has already received the context.
        if (context == null)
            throw new NullPointerException();

        // This is the default user id; setUserId afterwards replaces it.
        setUserId(DunkinPreferences.getUserID(context));
    }

    public void setUserId(int s_UserId) {
        this.m_UserId = s_UserId;
    }

    public void setPerkId(String s_PerkId) {
        this.m_PerkId = s_PerkId;
    }

    public void setQRCode(String s_QRCode) {
        this.m_QRCode = s_QRCode;
    }

    @Override
    public String getResponseModuleName(JSONObject jo) {
        try {
            // For example, {"Code":100} gives GetCouPonStatus. Any other code, or a missing Code
            // (printed JSONException), gives CommonError.
            if ((jo.getInt("Code") == 100))
                return GetCouPonStatus.class.getName();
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
        return "https://api.service.example/api2/Business/GetCouPonStatus.ashx";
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
    private String m_QRCode;
}
