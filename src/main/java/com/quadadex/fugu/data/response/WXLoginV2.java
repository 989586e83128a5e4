package com.quadadex.fugu.data.response;

import com.brivevik.framework.controllers.response.IBaseResponse;

public class WXLoginV2 implements IBaseResponse {

	private int m_Code;
	private String m_CodeMsg;
	private String m_AccessToken;
	private int m_UserId;
	private String m_InviteCode;
	private String m_UserName;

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

	public String getInviteCode() {
		return m_InviteCode;
	}

	public String getUserName() {
		return m_UserName;
	}
}
