/*
 * Builds a paged store query for the stored user. Callers can set a store ID, a search word, the
 * page, the page size and a location. Each coordinate is encoded to a long when it is set. Fields
 * that are never set stay 0, or null for the search word. getResponseModuleName returns GetStores
 * for Code 100 and CommonError otherwise.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.response.GetStores;
import com.quadadex.fugu.utils.Location;
import com.brivevik.framework.controllers.response.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStoresRequest extends DDBaseRequest {
    private int m_UserId;
    private int m_StoreId;
    private String m_SearchWord;
    private int m_Page;
    private int m_PageSize;
    private long m_Lng;
    private long m_Lat;

    public GetStoresRequest(Context context) {
        super(context);

        if(context == null)
            throw new NullPointerException();

        // Fills in the user ID from preferences; a later call to setUserId overrides it.
        this.setUserId(DunkinPreferences.getUserID(context));
    }

    public void setUserId(int m_UserId) {
        this.m_UserId = m_UserId;
    }

    public void setSearchWord(String m_SearchWord) {
        this.m_SearchWord = m_SearchWord;
    }

    public void setStoreId(int m_StoreId) {
        this.m_StoreId = m_StoreId;
    }

    public void setPage(int m_Page) {
        this.m_Page = m_Page;
    }

    public void setPageSize(int m_PageSize) {
        this.m_PageSize = m_PageSize;
    }

    public void setLng(double new_Lng) {
        // Location.enCodeCoordinate converts the degrees into the long kept in m_Lng; setLat does
        // the same for m_Lat.
        this.m_Lng = Location.enCodeCoordinate(new_Lng);
    }

    public void setLat(double new_Lat) {
        this.m_Lat = Location.enCodeCoordinate(new_Lat);
    }

    @Override
    public String getResponseModuleName(JSONObject jsonObject) {
        try {
            // Code 100 gives GetStores; other codes, or a JSONException from a missing Code, give
            // CommonError.
            if (jsonObject.getInt("Code") == 100)
                return GetStores.class.getName();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CommonError.class.getName();
    }

    @Override
    public boolean needAccessToken() {
        return true;
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getAssemblerShortURL() {
        return null;
    }

    @Override
    public String getURL() {
        return "https://api.coffee-app.example/api2/Business/GetStores.ashx";
    }
}
