/*
 * Holds the fields of a refresh-token reply, with the same shape as WXAccessToken. getCode and
 * getCodeMsg return the error code and message, and nothing in this class assigns the fields.
 */
package com.quadadex.fugu.wxapi.response;

import com.brivevik.framework.controllers.response.IBaseResponse;

public class WXRefreshToken implements IBaseResponse {
	private String m_access_token;
	private long m_expires_in;
	private String m_refresh_token;
	private String m_openid;
	private String m_scope;
	
	private int m_errcode;
	private String m_errmsg;
	
	public String getAccessToken() {
		return m_access_token;
	}
	
	public long getExpiresIn() {
		return m_expires_in;
	}
	
	public String getRefreshToken() {
		return m_refresh_token;
	}

	public String getOpenId() {
		return m_openid;
	}

	public String getScope() {
		return m_scope;
	}

	@Override
	public int getCode() {
		return m_errcode;
	}

	@Override
	public String getCodeMsg() {
		return m_errmsg;
	}
}
