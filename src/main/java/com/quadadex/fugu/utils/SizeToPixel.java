/*
 * Converts density-independent sizes to pixels and reads the system bar heights from the
 * platform's dimension resources.
 */
package com.quadadex.fugu.utils;

import android.content.Context;

/**
 * Sizes in pixels.
 */
public class SizeToPixel {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getNavigationBarHeight(Context context) {
        return dimension(context, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        return dimension(context, "status_bar_height");
    }

    private static int dimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // reported as 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * value as a whole percentage held between min and max.
     */
    public static int getPercentage(int min, int max, float value) {
        // With min 0 and max 100, 142.7 gives 100, while 42.5 rounds to 43.
        return Math.round(Math.max(min, Math.min(max, value)));
    }
}
