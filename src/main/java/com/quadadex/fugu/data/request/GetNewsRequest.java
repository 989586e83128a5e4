/*
 * Requests a page of messages from Business/GetNews at version 1.0, with needAccessToken true. The
 * caller sets the page, the page size, a type (the ALL and UNREAD constants are 1 and 2) and a
 * position. The coordinates pass through Location.enCodeCoordinate into long fields, and the user
 * id is preloaded from DunkinPreferences. A reply with Code 100 maps to GetNews, and other replies
 * map to CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.response.GetNews;
import com.quadadex.fugu.utils.Location;
import com.brivevik.framework.controllers.response.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取信息列表
 */
public class GetNewsRequest extends DDBaseRequest {
    /**
     * 全部
     */
    public static final int ALL = 1;

    /**
     * 未读
     */
    public static final int UNREAD = 2;

    public GetNewsRequest(Context context) {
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

    public void setPage(int s_Page) {
        // The value is not range-checked. If setPage is never called, the page stays at the int
        // default of 0.
        this.m_Page = s_Page;
    }

    public void setPageSize(int s_PageSize) {
        this.m_PageSize = s_PageSize;
    }

    public void setType(int type) {
        // Accepts any int; the only values this class defines are ALL (1) and UNREAD (2). The type
        // stays 0 if never set.
        this.m_Type = type;
    }

    public void setLng(double s_Lng) {
        // The encoding happens at set time, so the field holds only the encoded long. It stays 0
        // if this setter is never called.
        this.m_Lng = Location.enCodeCoordinate(s_Lng);
    }

    public void setLat(double s_Lat) {
        this.m_Lat = Location.enCodeCoordinate(s_Lat);
    }

    @Override
    public String getResponseModuleName(JSONObject jo) {
        try {
            // For example, {"Code":100} gives GetNews. Any other code, or a missing Code (printed
            // JSONException), gives CommonError.
            if (jo.getInt("Code") == 100) {
                return GetNews.class.getName();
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
        return "https://api.service.example/api2/Business/GetNews.ashx";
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
    private int m_Page;
    private int m_PageSize;
    private int m_Type;
    private long m_Lng;
    private long m_Lat;

}
