/*
 * Carries a user profile reply, with the IBaseResponse status code and message on the same object
 * as the profile fields and no nested result type. Every field is a plain value that is set and
 * read back unchanged. The birthday is held as a String, with a separate boolean m_BirthdayEnable
 * stored alongside it.
 */
package com.quadadex.fugu.data.response;

import com.brivevik.framework.controllers.response.IBaseResponse;

public class GetUserInfo implements IBaseResponse {

    private int     m_Code;
    private String  m_CodeMsg;
    private String  m_UserIcon;
    private String  m_Name;
    private String  m_Gender;
    private String  m_Birthday;
    private String  m_Mobile;
    private String  m_Email;
    private String  m_City;
    private String  m_Token;
    private boolean m_BirthdayEnable;

    public void setCode(int p_Code) {
        this.m_Code = p_Code;
    }
    @Override
    public int getCode() {
        return this.m_Code;
    }

    public void setCodeMsg(String p_CodeMsg) {
        this.m_CodeMsg = p_CodeMsg;
    }
    @Override
    public String getCodeMsg() {
        return this.m_CodeMsg;
    }

    public void setUserIcon(String p_UserIcon) {
        this.m_UserIcon = p_UserIcon;
    }
    public String getUserIcon() {
        return this.m_UserIcon;
    }

    public void setName(String p_Name) {
        this.m_Name = p_Name;
    }
    public String getName() {
        return this.m_Name;
    }

    public void setGender(String p_Gender) {
        this.m_Gender = p_Gender;
    }
    public String getGender() {
        return this.m_Gender;
    }

    public void setBirthday(String p_Birthday) {
        this.m_Birthday = p_Birthday;
    }
    public String getBirthday() {
        return this.m_Birthday;
    }

    public void setMobile(String p_Mobile) {
        this.m_Mobile = p_Mobile;
    }
    public String getMobile() {
        return this.m_Mobile;
    }

    public void setEmail(String p_Email) {
        this.m_Email = p_Email;
    }
    public String getEmail() {
        return this.m_Email;
    }

    public String getCity() {
        return m_City;
    }
    public void setCity(String p_City) {
        this.m_City = p_City;
    }
    
    public String getToken() {
        return m_Token;
    }
    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field. Without it the parameter would be assigned to itself and m_Token
     * would stay unchanged.
     */
    public void setToken(String m_Token) {
        this.m_Token = m_Token;
    }

    public boolean getBirthdayEnable() {
        return m_BirthdayEnable;
    }
    /**
     * Same shadowing as setToken: this. is required for the field to be written.
     */
    public void setBirthdayEnable(boolean m_BirthdayEnable) {
        this.m_BirthdayEnable = m_BirthdayEnable;
    }

}
