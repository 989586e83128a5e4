/*
 * Fetches one message's details from Business/GetNewsInfo at version 1.0, with needAccessToken
 * true. The message is chosen by the id passed to setNewsId, and the user id is preloaded from
 * DunkinPreferences. A reply with Code 100 maps to GetNewsInfo, and other replies map to
 * CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.response.GetNewsInfo;
import com.brivevik.framework.controllers.response.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息详细
 */
public class GetNewsInfoRequest extends DDBaseRequest {
    public GetNewsInfoRequest(Context context) {
        super(context);
        // This check runs only after super(context) has already received the context.
        if (context == null)
            throw new NullPointerException();

        // This is the default user id; a later setUserId call overrides it.
        setUserId(DunkinPreferences.getUserID(context));
    }

    public void setUserId(int userId) {
        m_UserId = userId;
    }

    public void setNewsId(int newsId) {
        // The value is not validated. If setNewsId is never called, the field keeps the int
        // default of 0.
        m_NewsId = newsId;
    }

    @Override
    public String getResponseModuleName(JSONObject jo) {
        try {
            // For example, {"Code":100} gives GetNewsInfo. Any other code, or a missing Code
            // (printed JSONException), gives CommonError.
            if (jo.getInt("Code") == 100) {
                return GetNewsInfo.class.getName();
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
        return "https://api.service.example/api2/Business/GetNewsInfo.ashx";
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
    private int m_NewsId;
}
