/*
 * LinearLayout that stays empty until init inflates the given layout resource into it as children.
 * No children are removed first, so calling init again adds another copy.
 */
package com.quadadex.fugu.ui.custom_view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InteralRulesItemView extends LinearLayout {

	public InteralRulesItemView(Context context, AttributeSet attrs,
            int defStyle) {
		super(context, attrs, defStyle);
	}

	@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
	public InteralRulesItemView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public InteralRulesItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InteralRulesItemView(Context context) {
		super(context);
	}

	public void init(int resID) {
		inflate(getContext(), resID, this);
	}
}
