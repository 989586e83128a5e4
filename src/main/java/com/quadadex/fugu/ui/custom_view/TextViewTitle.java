/*
 * A TextView that uses the title typeface from FontTypeFace and tightens its vertical padding by
 * the font's extra room above the ascent and below the descent; each constructor calls init after
 * the superclass has applied attributes.
 */
package com.quadadex.fugu.ui.custom_view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadadex.fugu.utils.FontTypeFace;

public class TextViewTitle extends TextView {
    public TextViewTitle(Context context) {
        super(context);
        init();
    }

    public TextViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextViewTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Metrics are read after setTypeface so they match the new font; with top -30 and ascent -26,
     * 4 px leave the top padding, which can go negative, and each further call subtracts again.
     */
    public void init() {
        setTypeface(FontTypeFace.getFontTitle(getContext()));
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        int topSpace = (int) (fm.ascent - fm.top);
        int bottomSpace = (int) (fm.bottom - fm.descent);
        setPadding(getPaddingLeft(), getPaddingTop() - topSpace, getPaddingRight(), getPaddingBottom() - bottomSpace);
    }
}
