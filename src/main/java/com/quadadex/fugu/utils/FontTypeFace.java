/*
 * Loads three typefaces from app assets on first request and caches them in static fields, so
 * later calls return the same instance. release clears all three, so the next getter reads its
 * asset again. A separate helper adds extra space to a view's top and bottom margins.
 */
package com.quadadex.fugu.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

public class FontTypeFace {

    /**
     * Each stays null until its getter first runs, and again after release.
     */
    private static Typeface FONT_TITLE = null;
    private static Typeface FONT_BTN = null;
    private static Typeface FONT_NORMAL = null;

    public static Typeface getFontNormal(Context context) {
        if (FONT_NORMAL == null) {
            FONT_NORMAL = Typeface.createFromAsset(context.getAssets(), "SourceHanSansCN-Light.ttf");
        }
        return FONT_NORMAL;
    }

    public static Typeface getFontBTN(Context context) {
        if (FONT_BTN == null) {
            FONT_BTN = Typeface.createFromAsset(context.getAssets(), "SourceHanSansCN-Bold.ttf");
        }
        return FONT_BTN;
    }

    public static Typeface getFontTitle(Context context) {
        if (FONT_TITLE == null) {
            FONT_TITLE = Typeface.createFromAsset(context.getAssets(), "SourceHanSansCN-Heavy.ttf");
        }
        return FONT_TITLE;
    }

    public static void release(){
        FONT_BTN = null;
        FONT_NORMAL = null;
        FONT_TITLE = null;
    }

    /**
     * Adds top to the top margin and bottom to the bottom margin, leaving left and right unchanged.
     * Nothing happens unless the params are MarginLayoutParams.
     */
    public static void setMargins(View v, int top, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // The values are added to the current margins, so calling twice with top 10 adds 20 in
            // total.
            p.setMargins(p.leftMargin , p.topMargin + top,
                    p.rightMargin , p.bottomMargin +  bottom);
            // Needed so the changed margins take effect on the next layout pass.
            v.requestLayout();
        }
    }


}
