/*
 * The answer to a mobile login: the result code and message and, for the member, the access token,
 * user id and alias.
 */
package com.quadadex.fugu.data.response;

import com.brivevik.framework.controllers.response.IBaseResponse;

public class Login implements IBaseResponse {

	private int m_Code;
	private String m_CodeMsg;
	private String m_AccessToken;
	private int m_UserId;
	private String m_Alias;

	public int getCode() {
		return m_Code;
	}

	public String getCodeMsg() {
		return m_CodeMsg;
	}

	public String getAccessToken() {
		return m_AccessToken;
	}

	public int getUserId() {
		return m_UserId;
	}

	public String getAlias() {
		return m_Alias;
	}
}
