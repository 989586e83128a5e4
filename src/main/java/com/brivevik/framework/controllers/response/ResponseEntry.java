/*
 * One named entry of an assembled response, keyed by responseId and carrying a JSON body;
 * AssemblerResponse finds entries by getResponseId and returns getResponseContent.
 */
package com.brivevik.framework.controllers.response;

import com.brivevik.framework.controllers.ICompleteValidate;
import com.brivevik.framework.controllers.exceptions.LackofVariationException;

import org.json.JSONObject;

/**
 * 请求的返回实体
 */
public class ResponseEntry implements ICompleteValidate
{

	public final String getResponseId()
	{
		return m_ResponseId;
	}
	
	private String m_ResName;
	private String m_ResponseId;
	private JSONObject m_ResponseContent;
	public final JSONObject getResponseContent()
	{
		return m_ResponseContent;
	}
	/**
	 * Fails on the first null, in the order name, id, content.
	 */
	public void checkVarRequire() throws LackofVariationException
	{
		if (m_ResName == null)
			throw new LackofVariationException("ResName");
		if (m_ResponseId == null)
			throw new LackofVariationException("ResponseId");
		if (m_ResponseContent == null)
			throw new LackofVariationException("ResponseContent");
	}
}
