/*
 * Builds a keyword search for stores on behalf of the stored user, anchored at a point. The
 * setters take a keyword and a longitude and latitude. Each coordinate is converted to a long by
 * Location.enCodeCoordinate. The reply maps to GetStoresKeyWord when Code is 100 and to
 * CommonError otherwise.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.response.GetStoresKeyWord;
import com.quadadex.fugu.utils.Location;
import com.brivevik.framework.controllers.response.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStoresKeyWordRequest extends DDBaseRequest {

    private int m_UserId;
    private long m_Lng;
    private long m_Lat;
    private String m_KeyWord;

    public GetStoresKeyWordRequest(Context context) {
        super(context);

        if(context == null)
            throw new NullPointerException();

        // Fills in the user ID from preferences; m_KeyWord stays null until setKeyWord is called.
        this.setUserId(DunkinPreferences.getUserID(context));
    }

    public void setUserId(int m_UserId) {
        this.m_UserId = m_UserId;
    }

    public void setLng(double new_Lng) {
        // Stores the encoded long, not the double that was passed in; setLat works the same way.
        this.m_Lng = Location.enCodeCoordinate(new_Lng);
    }

    public void setLat(double new_Lat) {
        this.m_Lat = Location.enCodeCoordinate(new_Lat);
    }

    public void setKeyWord(String m_KeyWord) {
        this.m_KeyWord = m_KeyWord;
    }

    @Override
    public String getResponseModuleName(JSONObject jsonObject) {
        try {
            // A missing or non-integer Code throws JSONException, which is caught, so the method
            // ends at CommonError.
            if (jsonObject.getInt("Code") == 100)
                return GetStoresKeyWord.class.getName();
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
        return "https://api.coffee-app.example/api2/Business/GetStoresKeyWord.ashx";
    }
}
