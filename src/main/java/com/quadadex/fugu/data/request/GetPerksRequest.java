/*
 * Builds a paged query for the perk list of the stored user. Callers set a search key, an ordering
 * code, the page, the page size and a location. Each coordinate is converted to a long before it
 * is stored. getResponseModuleName returns GetPerks for Code 100 and CommonError for anything
 * else.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.response.GetPerks;
import com.quadadex.fugu.utils.Location;
import com.brivevik.framework.controllers.response.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPerksRequest extends DDBaseRequest {
    private int m_UserId;
    private int m_SearchKey;
    private int m_OrderBy;
    private int m_Page;
    private int m_PageSize;
    private long m_Lng;
    private long m_Lat;

    /**
     * Ordering codes 1, 2 and 3 meant for setOrderBy, which stores any int without checking it
     * against them.
     */
    public static final int START_TIME = 1;
    public static final int END_TIME = 2;
    public static final int POPULAR = 3;

    public GetPerksRequest(Context context) {
        super(context);

        if(context == null)
            throw new NullPointerException();

        // Fills in the stored user ID; setUserId can replace it. The int fields that are never set
        // stay 0.
        this.setUserId(DunkinPreferences.getUserID(context));
    }

    public void setUserId(int m_UserId) {
        this.m_UserId = m_UserId;
    }

    public void setSearchKey(int m_SearchKey) {
        this.m_SearchKey = m_SearchKey;
    }

    public void setOrderBy(int m_OrderBy) {
        this.m_OrderBy = m_OrderBy;
    }

    public void setPage(int m_Page) {
        this.m_Page = m_Page;
    }

    public void setPageSize(int m_PageSize) {
        this.m_PageSize = m_PageSize;
    }

    public void setLng(double new_Lng) {
        // Location.enCodeCoordinate turns the double into the long kept in m_Lng, so the raw
        // degrees are never stored; setLat does the same for latitude.
        this.m_Lng = Location.enCodeCoordinate(new_Lng);
    }

    public void setLat(double new_Lat) {
        this.m_Lat = Location.enCodeCoordinate(new_Lat);
    }

    @Override
    public String getResponseModuleName(JSONObject jsonObject) {
        try {
            // Code 100 gives GetPerks; any other code, or a JSONException from a missing Code,
            // gives CommonError.
            if (jsonObject.getInt("Code") == 100)
                return GetPerks.class.getName();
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
        return "https://api.coffee-app.example/api2/Business/GetPerks.ashx";
    }
}
