/*
 * Sends a mobile number, auth code and password to Account/GetMobileCode at version 1.0, with
 * needAccessToken false. The constructor gathers device details itself: the Android ID, the app's
 * versionCode as a string, and a device type id of 1. setPassword does not keep the plain text; it
 * replaces it with its lowercase hex MD5 digest. A reply with Code 100 maps to GetMobileCode, and
 * anything else maps to CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.quadadex.fugu.data.response.GetMobileCode;
import com.brivevik.framework.controllers.response.CommonError;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMobileCodeRequest extends DDBaseRequest {

    public GetMobileCodeRequest(Context context) {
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

    public void setPassword(String s_Password) {
            // The raw value is stored first and overwritten below. If the emptiness check throws,
            // the field keeps the null or empty input.
            m_Password = s_Password;

        // TextUtils.isEmpty is true for both null and "", so either input throws
        // NullPointerException.
        if (TextUtils.isEmpty(m_Password))
            throw new NullPointerException();
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // getBytes() uses the platform default charset, so the digest of a non-ASCII password
        // depends on that charset.
        digest.update(m_Password.getBytes());
        // BigInteger with signum 1 reads the 16 digest bytes as unsigned, and %032x pads the
        // result to 32 lowercase hex digits. A digest starting with byte 0x0a therefore prints as
        // "0a..." rather than "a...". For "abc", the stored value is
        // 900150983cd24fb0d6963f7d28e17f72.
        m_Password = String.format("%032x", new BigInteger(1, digest.digest()));
    }

    public void setAuthCode(String s_AuthCode) {
        m_AuthCode = s_AuthCode;
    }

    @Override
    public String getResponseModuleName(JSONObject jo) {
        try {
            // For example, {"Code":100} gives GetMobileCode. Any other code, or a missing Code
            // (printed JSONException), gives CommonError.
            if(jo.getInt("Code")==100)
                return GetMobileCode.class.getName();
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
        return "https://api.service.example/api2/Account/GetMobileCode.ashx";
    }

    @Override
    public String getVersion() {
        return "1.0";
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
     * 验证码
     */
    private String m_AuthCode;

    /**
     * 密码（MD5）
     */
    private String m_Password;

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
