/*
 * Authenticated request to UsedInviteCode that carries the stored user ID and an invite code given
 * through setInviteCode; a reply Code of 100 maps to CommonResponse and anything else to
 * CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;

import com.quadadex.fugu.data.DunkinPreferences;
import com.brivevik.framework.controllers.response.CommonError;
import com.brivevik.framework.controllers.response.CommonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UsedInviteCodeRequest extends DDBaseRequest {
	private int m_UserId;
	private String m_InviteCode;

	public UsedInviteCodeRequest(Context context) {
		super(context);
		// The null check comes after super(context) because the super call must come first; a null
		// context ends in a NullPointerException here.
		if (context == null) {
			throw new NullPointerException();
		}
		setUserId(DunkinPreferences.getUserID(context));
	}

	public void setUserId(int UserId) {
		this.m_UserId = UserId;
	}

	public void setInviteCode(String InviteCode) {
		this.m_InviteCode = InviteCode;
	}

	@Override
	public String getAssemblerShortURL() {
		return null;
	}

	@Override
	public String getResponseModuleName(JSONObject o) {
		// A missing or non-integer "Code" throws JSONException, which is printed before the method
		// falls back to CommonError.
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
		return "https://service.example/api2/Business/UsedInviteCode.ashx";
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
