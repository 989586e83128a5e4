/*
 * The answer to a token refresh; only its result code and message can be read.
 */
package com.quadadex.fugu.data.response;

import com.brivevik.framework.controllers.response.IBaseResponse;

public class RefreshToken implements IBaseResponse {

	private int m_Code;
	private String m_CodeMsg;
	private String m_AccessToken;

	public int getCode() {
		return m_Code;
	}

	public String getCodeMsg() {
		return m_CodeMsg;
	}
}
