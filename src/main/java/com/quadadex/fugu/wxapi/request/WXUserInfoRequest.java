/*
 * Builds the request that fetches a user's profile from an access token and open id, naming
 * WXUserInfo as the class for the reply. It reports version "1.0" and no short URL.
 */
package com.quadadex.fugu.wxapi.request;

import android.content.Context;

import com.quadadex.fugu.wxapi.WXRequstURL;
import com.quadadex.fugu.wxapi.response.WXUserInfo;

import org.json.JSONObject;

public class WXUserInfoRequest extends WXBaseRequest {

	private String mAccessToken;
	private String mOpenId;
	
	public WXUserInfoRequest(Context context, String accessToken, String openId) {
		super(context, WXRequstURL.userInfoURL(accessToken, openId));
		mAccessToken = accessToken;
		mOpenId = openId;
	}
	
	/**
	 * The setters change what getURL returns, but the key given to the superclass keeps the values
	 * passed to the constructor.
	 */
	public void setOpenId(String openId) {
		mOpenId = openId;
	}
	
	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}
	
	@Override
	public String getURL() {
		return WXRequstURL.userInfoURL(mAccessToken, mOpenId);
	}

	@Override
	public String getResponseModuleName(JSONObject jsonObject) {
		return WXUserInfo.class.getName();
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
	public boolean needAccessToken() {
		return false;
	}

}
