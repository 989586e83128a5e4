/*
 * Gathers login credentials and device details for the account login call, which needs no access
 * token. The constructor reads the app version code, a fixed device type, the ANDROID_ID of the
 * device and a channel string from OSVersionCheck.getMetaValue. Callers then set the login ID, the
 * auth code, the password and the channel. A reply with Code 100 maps to Login and anything else
 * maps to CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.quadadex.fugu.data.response.Login;
import com.quadadex.fugu.utils.OSVersionCheck;
import com.brivevik.framework.controllers.response.CommonError;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends DDBaseRequest {

    /**
     * Channel codes 0 to 3 meant for setChannel, which stores any int unchanged.
     */
    public static final int LG_MOBILE = 0;
    public static final int LG_MAYBE_LATE = 1;
    public static final int LG_WECHAT = 2;
    public static final int LG_WEIBO = 3;

    private String m_AuthCode;
    private String m_LoginId;
    private String m_Password;
    /**
     * Stays -1 until setChannel is called, so an unset channel differs from LG_MOBILE, which is 0.
     */
    private int m_Channel = -1;
    private String m_Version;
    private int m_DeviceTypeId;
    private String m_DeviceToken;
    private String m_AdvChannel;

    public LoginRequest(Context context) {
        super(context);

        if(context == null)
            throw new NullPointerException();
        try {
            // String concatenation turns the integer versionCode into text, so 42 becomes "42". If
            // the package lookup throws, m_Version stays null.
            m_Version = "" + context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        m_DeviceTypeId = 1;
        // The ANDROID_ID from Settings.Secure is kept as the device token.
        m_DeviceToken = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        m_AdvChannel = OSVersionCheck.getMetaValue(context,"UMENG_CHANNEL");
    }

    public void setAuthCode(String m_AuthCode) {
        this.m_AuthCode = m_AuthCode;
    }

    public void setLoginId(String m_LoginId) {
        this.m_LoginId = m_LoginId;
    }

    // Stores the password as a hex MD5 digest
    public void setPassword(String psd) {
        m_Password = psd;
        // TextUtils.isEmpty is true for both null and "", so either input throws
        // NullPointerException before any hashing.
        if (TextUtils.isEmpty(m_Password))
            throw new NullPointerException();

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.update(m_Password.getBytes());
        // BigInteger with signum 1 reads the 16 digest bytes as a non-negative number, and %032x
        // pads the result with leading zeros to 32 hex digits. For example, a digest whose first
        // byte is 0x0a still yields text that starts with "0a".
        m_Password = String.format("%032x", new BigInteger(1, digest.digest()));
    }

    public void setPasswordMD5(String psd) {
        // Stores the value unchanged, for callers that already hold the hex digest; passing it to
        // setPassword instead would hash it a second time.
        m_Password = psd;
    }

    public void setChannel(int m_Channel) {
        this.m_Channel = m_Channel;
    }

    @Override
    public String getResponseModuleName(JSONObject jsonObject) {
        try {
            // A missing or non-integer Code raises JSONException, which is caught, so the result
            // is CommonError.
            if (jsonObject.getInt("Code") == 100)
                return Login.class.getName();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CommonError.class.getName();
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public boolean needAccessToken() {
        return false;
    }

    @Override
    public String getAssemblerShortURL() {
        return null;
    }

    @Override
    public String getURL() {
        return "https://api.coffee-app.example/api2/Account/Login.ashx";
    }
}
