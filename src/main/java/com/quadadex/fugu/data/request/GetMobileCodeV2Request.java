/*
 * Version 2.0 of the SMS code request, sent to User/GetMobileCode. It carries a mobile number, an
 * open id and an auth code from the setters, and no password. As in the 1.0 request, the
 * constructor fills in the Android ID, the app versionCode as a string, and a device type id of 1.
 * needAccessToken is false, and a reply with Code 100 maps to GetMobileCodeV2 while anything else
 * maps to CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.quadadex.fugu.data.response.GetMobileCodeV2;
import com.brivevik.framework.controllers.response.CommonError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取手机验证码
 */
public class GetMobileCodeV2Request extends DDBaseRequest {

    public GetMobileCodeV2Request(Context context) {
        super(context);
        // This check runs only after super(context) has already received the context.
        if (context == null)
            throw new NullPointerException();

        // The Android ID is read from Settings.Secure each time a request is built.
        m_DeviceToken = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        PackageManager manager = context.getPackageManager();
        // If the package lookup throws NameNotFoundException, the trace is printed and m_Version
        // stays null. Construction still completes.
        try {
            //获取当前APP的PackageInfo
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            //获取当前APP的版本
            m_Version = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The device type id is the same fixed value on every instance, and no setter changes it.
        m_DeviceTypeId = 1;
    }

    public void setMobileNum(String s_MobileNum) {
        m_MobileNum = s_MobileNum;
    }

    public void setOpenId(String s_OpenId) {
        m_OpenId = s_OpenId;
    }

    public void setAuthCode(String s_AuthCode) {
        m_AuthCode = s_AuthCode;
    }

    @Override
    public String getResponseModuleName(JSONObject jo) {
        try {
            // For example, {"Code":100} gives GetMobileCodeV2. Any other code, or a missing Code
            // (printed JSONException), gives CommonError.
            if(jo.getInt("Code")==100)
                return GetMobileCodeV2.class.getName();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CommonError.class.getName();
    }

    @Override
    public String getAssemblerShortURL() {
        return null;
    }

    @Override
    public String getURL() {
        return "https://api.service.example/api2/User/GetMobileCode.ashx";
    }

    @Override
    public String getVersion() {
        return "2.0";
    }

    @Override
    public boolean needAccessToken() {
        return false;
    }

    /**
     * 手机号
     */
    private String m_MobileNum;

    /**
     * 微信ID
     */
    private String m_OpenId;

    /**
     * 验证码
     */
    private String m_AuthCode;

    /**
     * 设备ID
     */
    private String m_DeviceToken;

    /**
     * 设备类型
     */
    private int m_DeviceTypeId;

    /**
     * 当前的版本
     */
    private String m_Version;



}
