/*
 * Response carrying a result code, a message and a list of ResponseEntry items.
 * removeResponseContent takes one entry out by its responseId and returns that entry's JSON.
 * checkVarRequire requires the code and the list, but not the message.
 */
package com.brivevik.framework.controllers.response;

import com.brivevik.framework.controllers.ICompleteValidate;
import com.brivevik.framework.controllers.exceptions.DescriptionException;
import com.brivevik.framework.controllers.exceptions.LackofVariationException;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 接口返回
 */
public class AssemblerResponse implements ICompleteValidate, IBaseResponse
{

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

	@SuppressWarnings("rawtypes")
	private ArrayList<ResponseEntry> m_Responses;

	/**
	 * 删除接口返回中的某个对象
	 * 
	 * @param responseId responseEntry中的responseId范围
	 * @return 一个json
	 * @throws DescriptionException 未找到该responseId时
	 */
	public final JSONObject removeResponseContent(String responseId) throws DescriptionException
	{
		// Searches from the last entry back, so among duplicate ids the last one is removed; an
		// entry whose getResponseId() is null throws NullPointerException here.
		for(int i = m_Responses.size() - 1; i >= 0; i--)
		{
			if(m_Responses.get(i).getResponseId().equals(responseId))
				return m_Responses.remove(i).getResponseContent();
		}
		throw new DescriptionException(responseId+" not found in AssemblerResponse");
	}

	public void checkVarRequire() throws LackofVariationException
	{
		if (m_Code == null)
			throw new LackofVariationException("Code");
		if (m_Responses == null)
			throw new LackofVariationException("Responses");
	}

}
