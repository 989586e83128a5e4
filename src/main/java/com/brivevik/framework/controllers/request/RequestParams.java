/*
 * Holds a request's name, id and JSON parameters, each set through its own setter; checkVarRequire
 * reports the first unset field as a LackofVariationException.
 */
package com.brivevik.framework.controllers.request;

import com.brivevik.framework.controllers.ICompleteValidate;
import com.brivevik.framework.controllers.exceptions.LackofVariationException;

import org.json.JSONObject;

/**
 * 一个请求参数
 */
public class RequestParams implements ICompleteValidate
{

	public final void setReqName(String reqName)
	{
		m_ReqName = reqName;
	}

	public final void setParam(JSONObject param)
	{
		m_Param = param;
	}

	public final void setRequestId(String requestId)
	{
		m_RequestId = requestId;
	}

	private String m_ReqName;
	private JSONObject m_Param;
	private String m_RequestId;

	@Override
	public void checkVarRequire() throws LackofVariationException
	{
		// Checked in the order name, id, param: with only a name set, the exception carries
		// "RequestId".
		if (m_ReqName == null)
			throw new LackofVariationException("ReqName");
		if (m_RequestId == null)
			throw new LackofVariationException("RequestId");
		if (m_Param == null)
			throw new LackofVariationException("Param");
	}
}
