/*
 * Plain response with a code and a message, shaped like CommonError; m_Code stays null until
 * setCode, so checkVarRequire fails on it and getCode throws NullPointerException while unboxing.
 */
package com.brivevik.framework.controllers.response;

import com.brivevik.framework.controllers.ICompleteValidate;
import com.brivevik.framework.controllers.exceptions.LackofVariationException;

/**
 * 通用返回消息
 */

public class CommonResponse implements ICompleteValidate, IBaseResponse
{
	@Override
	public void checkVarRequire() throws LackofVariationException
	{
		if (m_Code == null)
			throw new LackofVariationException("Code");
	}

	private Integer m_Code;

	public int getCode()
	{
		return m_Code;
	}

	private String m_CodeMsg;

	public String getCodeMsg()
	{
		return m_CodeMsg;
	}

	public void setCode(int code)
	{
		this.m_Code = Integer.valueOf(code);
	}

	public void setCodeMsg(String codeMsg)
	{
		this.m_CodeMsg = codeMsg;
	}
}
