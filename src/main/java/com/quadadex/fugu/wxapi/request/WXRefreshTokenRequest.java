/*
 * Builds the request that exchanges a refresh token for new tokens, naming WXRefreshToken as the
 * class for the reply. It reports version "1.0", no short URL, and no need for an access token.
 */
package com.quadadex.fugu.wxapi.request;

import android.content.Context;

import com.quadadex.fugu.wxapi.WXRequstURL;
import com.quadadex.fugu.wxapi.response.WXRefreshToken;

import org.json.JSONObject;

public class WXRefreshTokenRequest extends WXBaseRequest {

	private String mRefreshToken;
	
	public WXRefreshTokenRequest(Context context, String refreshToken) {
		super(context, WXRequstURL.refreshTokenURL("YOUR_WX_APP_ID", refreshToken));
		mRefreshToken = refreshToken;
	}

	@Override
	public String getURL() {
		// Uses the stored refresh token, so it matches the key built in the constructor.
		return WXRequstURL.refreshTokenURL("YOUR_WX_APP_ID", mRefreshToken);
	}

	@Override
	public String getResponseModuleName(JSONObject jsonObject) {
		return WXRefreshToken.class.getName();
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
