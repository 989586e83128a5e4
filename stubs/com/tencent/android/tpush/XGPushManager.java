/*
 * Stand-in for the XG push SDK (a push service no registry serves). Registering gives the device a
 * token, unregistering takes it back, binding keeps the account; each operation answers its
 * callback's onSuccess on the main thread.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private static String account;

    public static void registerPush(Context context) {
        registerPush(context, null);
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (XGPushConfig.token == null) {
            XGPushConfig.token = UUID.randomUUID().toString().replace("-", "");
        }
        answer(callback, XGPushConfig.token);
    }

    public static void unregisterPush(Context context) {
        XGPushConfig.token = null;
    }

    public static void bindAccount(Context context, String account) {
        XGPushManager.account = account;
    }

    /** The account bound last, or null. */
    public static String getBoundAccount() {
        return account;
    }

    private static void answer(final XGIOperateCallback callback, final Object data) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data, 0);
                }
            });
        }
    }
}
