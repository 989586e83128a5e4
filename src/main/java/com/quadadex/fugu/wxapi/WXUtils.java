package com.quadadex.fugu.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXUtils {
    /**
     * The bitmap as PNG bytes; with recycle set, the bitmap is freed afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
