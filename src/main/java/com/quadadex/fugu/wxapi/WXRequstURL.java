/*
 * Builds the three WeChat OAuth GET addresses: code exchange, token refresh and user info, with
 * each argument URI-encoded. It also holds the last access and refresh tokens in static fields.
 */
package com.quadadex.fugu.wxapi;

import android.net.Uri;

/**
 * The addresses of WeChat's OAuth web API, and the tokens it gave last.
 */
public class WXRequstURL {
    private static final String BASE = "https://api.weixin.qq.com/sns/";

    /**
     * These fields are static and mutable, so every caller in the process reads and overwrites the
     * same tokens.
     */
    public static String ACCESS_TOKEN;
    public static String REFRESH_TOKEN;

    public static String accessTokenURL(String appId, String secret, String code) {
        return BASE + "oauth2/access_token?appid=" + Uri.encode(appId) + "&secret=" + Uri.encode(secret) + "&code=" + Uri.encode(code)
                + "&grant_type=authorization_code";
    }

    public static String refreshTokenURL(String appId, String refreshToken) {
        return BASE + "oauth2/refresh_token?appid=" + Uri.encode(appId) + "&grant_type=refresh_token&refresh_token=" + Uri.encode(refreshToken);
    }

    public static String userInfoURL(String accessToken, String openId) {
        return BASE + "userinfo?access_token=" + Uri.encode(accessToken) + "&openid=" + Uri.encode(openId);
    }
}
