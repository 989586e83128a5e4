/*
 * Builds the version "2.0" login request, which is sent without an access token. The constructor
 * fills in the app version code, device type 1 and the ANDROID_ID device token, and callers add
 * the auth code, login ID, password and channel. setPassword hashes plain text into 32 lowercase
 * hex MD5 digits, while setPasswordMD5 takes a ready hash. A reply Code of 100 maps to WXLoginV2
 * and anything else to CommonError.
 */
package com.quadadex.fugu.data.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.provider.Settings.Secure;
import android.text.TextUtils;

import com.quadadex.fugu.data.response.WXLoginV2;
import com.brivevik.framework.controllers.response.CommonError;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoginV2Request extends DDBaseRequest {

	public static final int LG_MAYBE_LATE = 1;
	public static final int LG_WECHAT = 2;
	public static final int LG_WEIBO = 3;

	private int m_DeviceTypeId;// 设备类型 1：Android
	private String m_DeviceToken;
	private String m_Version;
	private String m_AuthCode;
	private String m_LoginId;
	private String m_Password;
	/**
	 * Stays -1 until setChannel is called.
	 */
	private int m_Channel = -1;

	public WXLoginV2Request(Context context) {
		super(context);
		if (context == null) {
			throw new NullPointerException();
		}
		// If the package lookup fails, the error is printed and m_Version stays null.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			m_Version = pi.versionCode + "";
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		m_DeviceTypeId = 1;
		m_DeviceToken = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
	}

	public void setAuthCode(String AuthCode) {
		this.m_AuthCode = AuthCode;
	}

	public void setLoginId(String LoginId) {
		this.m_LoginId = LoginId;
	}

	/**
	 * 设置密码
	 * 
	 * @param Password
	 *            密码明文
	 */
	public void setPassword(String Password) {
		this.m_Password = Password;
		// An empty or null password throws NullPointerException, after the field has already been
		// assigned.
		if (TextUtils.isEmpty(this.m_Password)) {
			throw new NullPointerException();
		}
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		md5.update(this.m_Password.getBytes());
		// BigInteger(1, digest) reads the 16 bytes as a positive number, and %032x pads with
		// zeros: a digest whose first byte is 0x00 gives 30 hex digits, which the padding brings
		// back to 32.
		this.m_Password = String.format("%032x", new BigInteger(1, md5.digest()));
	}

	/**
	 * Stored exactly as given, with no hashing and no format check.
	 */
	public void setPasswordMD5(String MD5) {
		this.m_Password = MD5;
	}

	public void setChannel(int Channel) {
		this.m_Channel = Channel;
	}

	@Override
	public String getAssemblerShortURL() {
		return null;
	}

	@Override
	public String getResponseModuleName(JSONObject o) {
		try {
			switch (o.getInt("Code")) {
			case 100:
				return WXLoginV2.class.getName();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return CommonError.class.getName();
	}

	@Override
	public String getURL() {
		return "https://service.example/api2/User/WXLogin.ashx";
	}

	@Override
	public boolean needAccessToken() {
		return false;
	}

	@Override
	public String getVersion() {
		return "2.0";
	}
}
