/*
 * Converts between decimal degrees and a long count of milliseconds of arc, where one degree
 * equals 3,600,000. Also reports the device's current language code.
 */
package com.quadadex.fugu.utils;

import android.os.Build;
import android.os.LocaleList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class Location {
    /**
     * Example: 145,800,000 gives hourLong 40 and min 30, so minB is 0.5 and the result is 40.5.
     * Because min keeps its fraction, minSecond covers the whole remainder. The second and
     * sub-second terms therefore come out at zero apart from floating-point residue.
     */
    public static double deCodeCoordinate(long enc) {
        long hourLong = enc / (3600L * 1000L);
        double min = (enc - hourLong * 60L * 60L * 1000L) / (60D * 1000D);
        double minSecond = min * 60D * 1000D;
        double hourSecond = hourLong * 60D * 60D * 1000D;
        double second = (enc - minSecond - hourSecond) / 1000D;
        double slSecond = second * 1000D;

        BigDecimal minB = new BigDecimal(min / 60D).setScale(7, RoundingMode.HALF_UP);
        BigDecimal secondB = new BigDecimal(second / 60D).setScale(7, RoundingMode.HALF_UP);
        BigDecimal slSecondB = new BigDecimal((enc - slSecond - minSecond - hourSecond) / 1000D / 60D / 60D).setScale(7, RoundingMode.HALF_UP);

        return hourLong + minB.doubleValue() + secondB.doubleValue() + slSecondB.doubleValue();
    }

    /**
     * Splits degrees into whole degrees, minutes, seconds and milliseconds, truncating each. For
     * example, 40.5 gives 40 × 3,600,000 + 30 × 60,000 = 145,800,000, and anything below one
     * millisecond is dropped.
     */
    public static long enCodeCoordinate(double degrees) {
        long hour = (long) degrees;
        double min = (degrees - hour) * 60D;
        long minLong = (long) min;
        double second = (min - minLong) * 60D;
        long secondLong = (long) second;
        double slSecond = (second - secondLong) * 1000D;

        return hour * 60L * 60L * 1000L + minLong * 60L * 1000L + secondLong * 1000L + (long) slSecond;
    }

    /**
     * 是否是好友邀请
     */
    public static boolean isInviteFriend(String params) {
        return true;
    }

    /**
     * 获取当前设置的语言
     */
    public static String getLanguage() {
        Locale locale;
        // From API 24 the first entry of the user's locale list is used; older versions fall back
        // to the default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        }else{
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }
}
