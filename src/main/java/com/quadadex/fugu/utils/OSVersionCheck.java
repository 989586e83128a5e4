/*
 * Static helpers. Two of them compare the running SDK level with fixed release codes, and
 * getMetaValue reads a string from the app's own manifest meta-data.
 */
package com.quadadex.fugu.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Questions about the device and the app's own manifest.
 */
public class OSVersionCheck {
    /**
     * True below API 23, e.g. on SDK_INT 22.
     */
    public static boolean isBeforeM() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean isBeforeJELLY_BEAN_MR1() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * The manifest's meta-data value under key, or null.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null comes back when the manifest has no meta-data at all, when the key is missing,
            // or when the value is not a string.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
