/*
 * Loads home page content from Business/GetHomeItem at version 1.0, with needAccessToken true. The
 * position is passed as doubles to setLng and setLat, which store the long that
 * Location.enCodeCoordinate returns. The user id is preloaded from preferences. A reply with Code
 * 100 maps to GetHomeItem, and other replies map to CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.response.GetHomeItem;
import com.quadadex.fugu.utils.Location;
import com.brivevik.framework.controllers.response.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取首页内容
 */
public class GetHomeItemRequest extends DDBaseRequest {
    public GetHomeItemRequest(Context context) {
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

    public void setLng(double s_Lng) {
        // The encoding happens here at set time, so m_Lng only ever holds the encoded long. It
        // stays 0 if this setter is never called.
        this.m_Lng = Location.enCodeCoordinate(s_Lng);
    }

    public void setLat(double s_Lat) {
        this.m_Lat = Location.enCodeCoordinate(s_Lat);
    }

    @Override
    public String getResponseModuleName(JSONObject jo) {
        try {
            // For example, {"Code":100} gives GetHomeItem. Other codes, or a missing Code (printed
            // JSONException), give CommonError.
            if ((jo.getInt("Code") == 100))
                return GetHomeItem.class.getName();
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
        return "https://api.service.example/api2/Business/GetHomeItem.ashx";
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
    private long m_Lng;
    private long m_Lat;

}
