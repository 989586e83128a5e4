/*
 * Fetches details of one perk for the stored user. The constructor fills in the user ID from
 * preferences, and the setters add the perk ID and the line ID. The overrides give the endpoint,
 * the version "1.0" and the need for an access token. getResponseModuleName picks the response
 * class from the Code field of the reply.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.response.GetPerkInfo;
import com.brivevik.framework.controllers.response.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPerkInfoRequest extends DDBaseRequest {
    private int m_UserId;
    private String m_PerkId;
    private String m_LineId;

    public GetPerkInfoRequest(Context context) {
        super(context);

        // Java requires super(context) to run first, so this null check only happens after the
        // base constructor has already been given the context.
        if(context == null)
            throw new NullPointerException();

        // Fills in the user ID saved in preferences; calling setUserId afterwards replaces it.
        this.setUserId(DunkinPreferences.getUserID(context));
    }

    public void setUserId(int m_UserId) {
        this.m_UserId = m_UserId;
    }

    public void setPerkId(String m_PerkId) {
        this.m_PerkId = m_PerkId;
    }

    @Override
    public String getResponseModuleName(JSONObject jsonObject) {
        try {
            // Code 100 selects GetPerkInfo; any other code falls through to CommonError, and so
            // does a missing or non-integer Code, because the JSONException is caught.
            if (jsonObject.getInt("Code") == 100)
                return GetPerkInfo.class.getName();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CommonError.class.getName();
    }

    public void setLineId(String m_LineId) {
        this.m_LineId = m_LineId;
    }

    public String getLineId(){
        return m_LineId;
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
        return "https://api.coffee-app.example/api2/Business/GetPerkInfo.ashx";
    }
}
