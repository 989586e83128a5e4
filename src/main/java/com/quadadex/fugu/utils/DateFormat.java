/*
 * Formats a millisecond timestamp using a date pattern read from a string resource on each call.
 * SimpleDateFormat applies the device's default time zone.
 */
package com.quadadex.fugu.utils;

import android.content.Context;

import com.quadadex.fugu.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat {
    /**
     * 本地时间转str
     */
    public static String getDateToString(Context context, long date) {
        Date d = new Date(date);
        String dateStr = context.getString(R.string.YMD_date_format);
        SimpleDateFormat sf = new SimpleDateFormat(dateStr);
        return sf.format(d);
    }
}
