/*
 * Plain response holder for a result code, its message and whether a mobile number is bound.
 */
package com.quadadex.fugu.data.response;

import com.brivevik.framework.controllers.response.IBaseResponse;

public class CheckWxAndMobile implements IBaseResponse {
	private int m_Code;
	private String m_CodeMsg;
	private boolean m_BindMobile;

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

	/**
	 * setTotalCount stores the flag that isBindMobile returns.
	 */
	public void setTotalCount(boolean BindMobile) {
		this.m_BindMobile = BindMobile;
	}

	public boolean isBindMobile() {
		return m_BindMobile;
	}
}
