/*
 * Sets or clears a favorite for the stored user. The caller supplies the item ID, a type code and
 * a boolean flag. Success has no dedicated response class: Code 100 maps to the generic
 * CommonResponse, and anything else maps to CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.brivevik.framework.controllers.response.CommonError;
import com.brivevik.framework.controllers.response.CommonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SetFavoriteRequest extends DDBaseRequest{
    private int m_UserId;
    private String m_FavoriteId;
    private int m_Type;
    private boolean m_FavoriteFlag;

    /**
     * Type codes meant for setType, which stores any int without checking it against them; an
     * unset type stays 0.
     */
    public static final int TYPE_COUPON = 1;
    public static final int TYPE_NEWS = 2;

    public SetFavoriteRequest(Context context) {
        super(context);

        if(context == null)
            throw new NullPointerException();

        // Fills in the user ID saved in preferences; setUserId can replace it.
        this.setUserId(DunkinPreferences.getUserID(context));
    }

    public void setUserId(int m_UserId) {
        this.m_UserId = m_UserId;
    }

    public void setFavoriteId(String m_FavoriteId) {
        this.m_FavoriteId = m_FavoriteId;
    }

    public void setType(int m_Type) {
        this.m_Type = m_Type;
    }

    public void setFavoriteFlag(boolean m_FavoriteFlag) {
        // If this is never called, m_FavoriteFlag keeps the Java default, false.
        this.m_FavoriteFlag = m_FavoriteFlag;
    }

    @Override
    public String getResponseModuleName(JSONObject jsonObject) {
        try {
            // A missing or non-integer Code raises JSONException, which is caught, so the result
            // is CommonError.
            if (jsonObject.getInt("Code") == 100)
                return CommonResponse.class.getName();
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
        return "https://api.coffee-app.example/api2/Business/SetFavorite.ashx";
    }
}
