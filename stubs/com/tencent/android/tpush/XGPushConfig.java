// Stand-in for the XG push SDK (a push service no registry serves): its settings, kept as given, and
// the device token that registering gives.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static String miPushAppId;
    static String miPushAppKey;
    static boolean otherPush;
    static String token;

    public static void setMiPushAppId(Context context, String appId) {
        miPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        miPushAppKey = appKey;
    }

    public static void enableOtherPush(Context context, boolean enabled) {
        otherPush = enabled;
    }

    /** The device token while the device is registered for push, else null. */
    public static String getToken(Context context) {
        return token;
    }
}
