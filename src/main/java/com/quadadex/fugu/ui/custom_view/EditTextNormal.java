/*
 * Edit text that sets the app's normal typeface when it is built, then shrinks its top and bottom
 * padding by the font's extra leading. Every constructor ends in init, so this runs after the
 * superclass has applied its XML attributes and padding.
 */
package com.quadadex.fugu.ui.custom_view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import com.quadadex.fugu.utils.FontTypeFace;

public class EditTextNormal extends EditText {

	public EditTextNormal(Context context) {
		super(context);
		init();
	}

	public EditTextNormal(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextNormal(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public EditTextNormal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public void init(){
		setTypeface(FontTypeFace.getFontNormal(getContext()));
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		// ascent and top are negative offsets from the baseline, so this difference is zero or
		// positive. For example, top -30 and ascent -26 give 4, and the top padding drops by 4px.
		int leftM = (int) (fm.ascent - fm.top);
		int bottomM = (int) (fm.bottom - fm.descent);
		setPadding(getPaddingLeft(), getPaddingTop() - leftM, getPaddingRight(), getPaddingBottom() - bottomM);
	}
}
