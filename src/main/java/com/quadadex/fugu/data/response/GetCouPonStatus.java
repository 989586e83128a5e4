/*
 * Plain response holder for a result code, its message and an integer status; each field has a
 * matching setter and getter, with no checks or conversion.
 */
package com.quadadex.fugu.data.response;

import com.brivevik.framework.controllers.response.IBaseResponse;

public class GetCouPonStatus implements IBaseResponse {

	private int m_Code;
	private String m_CodeMsg;
	private int m_Status;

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

	public void setStatus(int Status) {
		this.m_Status = Status;
	}

	public int getStatus() {
		return m_Status;
	}
}
