/*
 * Holds the fields of a user-profile reply, such as open id, nickname, location, avatar URL,
 * privileges and union id. getCode and getCodeMsg return the error code and message, and this
 * class never assigns any field.
 */
package com.quadadex.fugu.wxapi.response;

import com.brivevik.framework.controllers.response.IBaseResponse;

public class WXUserInfo implements IBaseResponse {
	private String m_openid;
	private String m_nickname;
	private int m_sex;
	private String m_language;
	private String m_province;
	private String m_city;
	private String m_country;
	private String m_headimgurl;
	private String[] m_privilege;
	private String m_unionid;
	
	private int m_errcode;
	private String m_errmsg;
	
	public String getOpenId() {
		return m_openid;
	}
	
	public String getLanguage() {
		return m_language;
	}
	
	public String getNickName() {
		return m_nickname;
	}
	
	public int getSex() {
		return m_sex;
	}
	
	public String getProvince() {
		return m_province;
	}
	
	public String getCity() {
		return m_city;
	}
	
	public String getCountry() {
		return m_country;
	}
	
	public String getHeadimgurl() {
		return m_headimgurl;
	}
	
	/**
	 * Returns the array itself, so a caller that changes its elements changes this object's data.
	 */
	public String[] getPrivilege() {
		return m_privilege;
	}
	
	public String getUnionId() {
		return m_unionid;
	}
	
	@Override
	public int getCode() {
		return m_errcode;
	}

	@Override
	public String getCodeMsg() {
		return m_errmsg;
	}

}
