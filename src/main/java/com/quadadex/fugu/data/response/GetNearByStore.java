/*
 * Response holder for a code, its message, a store address, an integer distance and an
 * opening-time string; each value is stored and returned unchanged through plain setters and
 * getters.
 */
package com.quadadex.fugu.data.response;

import com.brivevik.framework.controllers.response.IBaseResponse;

public class GetNearByStore implements IBaseResponse {

	private int m_Code;
	private String m_CodeMsg;
	private String m_StoreAddress;
	private int m_Distance;
	private String m_OpenTime;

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

	public void setStoreAddress(String StoreAddress) {
		this.m_StoreAddress = StoreAddress;
	}

	public String getStoreAddress() {
		return m_StoreAddress;
	}

	/**
	 * Distance is kept as the int received, with no unit conversion here.
	 */
	public void setDistance(int Distance) {
		this.m_Distance = Distance;
	}

	public int getDistance() {
		return m_Distance;
	}

	public void setOpenTime(String OpenTime) {
		this.m_OpenTime = OpenTime;
	}

	public String getOpenTime() {
		return m_OpenTime;
	}
}
