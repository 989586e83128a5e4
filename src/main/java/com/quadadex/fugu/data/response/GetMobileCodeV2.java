/*
 * Response holder with the same shape as GetMobileCode: a code, its message, a UUID and an
 * auth-code flag.
 */
package com.quadadex.fugu.data.response;

import com.brivevik.framework.controllers.response.IBaseResponse;

public class GetMobileCodeV2 implements IBaseResponse {
	private int m_Code;
	private String m_CodeMsg;
	private String m_UUID;
	private boolean m_AuthCodeFlag;

	public void setCode(int Code) {
		this.m_Code = Code;
	}

	public int getCode() {
		return m_Code;
	}

	public void setCodeMsg(String CodeMsg) {
		this.m_CodeMsg = CodeMsg;
	}

	public String getCodeMsg() {
		return m_CodeMsg;
	}

	public void setUUID(String UUID) {
		this.m_UUID = UUID;
	}

	public String getUUID() {
		return m_UUID;
	}

	/**
	 * This getter is the only member that touches m_AuthCodeFlag, and the field defaults to false.
	 */
	public boolean getAuthCodeFlag() {
		return m_AuthCodeFlag;
	}
}
