/*
 * Describes one authenticated call to the SetLove endpoint: the constructor preloads the stored
 * user ID, callers set love ID, type and flag, and the overrides give the URL, version "1.0" and
 * the response class chosen by the reply's "Code".
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.brivevik.framework.controllers.response.CommonError;
import com.brivevik.framework.controllers.response.CommonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLoveRequest extends DDBaseRequest {

	public static final int TYPE_COUPON = 1;
	public static final int TYPE_NEWS = 2;

	private int m_UserId;
	private String m_LoveId;
	private int m_Type;
	private boolean m_LoveFlag;

	public SetLoveRequest(Context context) {
		super(context);
		// super(context) must run first in Java, so a null context reaches the base constructor
		// before this check throws NullPointerException.
		if (context == null) {
			throw new NullPointerException();
		}
		setUserId(DunkinPreferences.getUserID(context));
	}

	public void setUserId(int UserId) {
		this.m_UserId = UserId;
	}

	public void setLoveId(String LoveId) {
		this.m_LoveId = LoveId;
	}

	public void setType(int Type) {
		this.m_Type = Type;
	}

	public void setLoveFlag(boolean LoveFlag) {
		this.m_LoveFlag = LoveFlag;
	}

	@Override
	public String getAssemblerShortURL() {
		return null;
	}

	@Override
	public String getResponseModuleName(JSONObject o) {
		// Only a "Code" of 100 maps to CommonResponse; for example {"Code":101}, or a missing
		// "Code" (the JSONException is printed), falls through to CommonError.
		try {
			switch (o.getInt("Code")) {
			case 100:
				return CommonResponse.class.getName();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return CommonError.class.getName();
	}

	@Override
	public String getURL() {
		return "https://service.example/api2/Business/SetLove.ashx";
	}

	@Override
	public boolean needAccessToken() {
		return true;
	}

	@Override
	public String getVersion() {
		return "1.0";
	}
}
