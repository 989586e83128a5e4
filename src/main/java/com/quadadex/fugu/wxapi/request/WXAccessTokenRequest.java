/*
 * Builds the request that trades the code in a SendAuth response for an access token. It asks for
 * no access token of its own, reports no version or short URL, and names WXAccessToken as the
 * class for the reply.
 */
package com.quadadex.fugu.wxapi.request;

import android.content.Context;

import com.quadadex.fugu.wxapi.WXRequstURL;
import com.quadadex.fugu.wxapi.response.WXAccessToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONObject;

public class WXAccessTokenRequest extends WXBaseRequest {

	private SendAuth.Resp mResp;
	
	public WXAccessTokenRequest(Context context, SendAuth.Resp resp) {
		super(context, WXRequstURL.accessTokenURL("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", resp.code));
		mResp = resp;
	}
	
	@Override
	public String getURL() {
		// Rebuilds the URL from the stored response on each call, giving the same URL passed to
		// the superclass in the constructor.
		return WXRequstURL.accessTokenURL("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", mResp.code);
	}

	@Override
	public String getResponseModuleName(JSONObject jsonObject) {
		return WXAccessToken.class.getName();
	}

	@Override
	public String getVersion() {
		return null;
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
