/*
 * Provides a ListView whose height can be capped by a listViewHeight value. The cap comes from the
 * listViewHeight layout attribute, or R.dimen.dpi when that attribute is absent, or from the
 * setter. onMeasure turns the cap into an AT_MOST limit, so a short list stays short and a long
 * one stops at the cap.
 */
package com.quadadex.fugu.ui.custom_dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ListView;

import com.quadadex.fugu.R;

public class MaxListView extends ListView {
	/**
	 * A value of -1 means no cap, which holds only for the Context-only constructor until
	 * setListViewHeight is called. The value is in pixels.
	 */
	private int listViewHeight = -1;

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public MaxListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setCustomAttributes(attrs);
	}

	public int getListViewHeight() {
		return listViewHeight;
	}

	/**
	 * The new value is used on the next measure pass.
	 */
	public void setListViewHeight(int listViewHeight) {
		this.listViewHeight = listViewHeight;
	}

	/**
	 * Reads no attributes, so listViewHeight stays -1 and the height is not capped.
	 */
	public MaxListView(Context context) {
		super(context);
	}

	public MaxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomAttributes(attrs);
	}

	public MaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomAttributes(attrs);
	}

	/**
	 * With a cap set, the incoming height spec is replaced by AT_MOST at the cap. With a cap of
	 * 300 px, content of 500 px is measured at 300 and content of 120 px at 120.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 设置listview的显示高度小于实际高度
		super.onMeasure(widthMeasureSpec, listViewHeight > -1 ? MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
	}

	private void setCustomAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.maxlistview);
		// When the layout does not set it, the R.dimen.dpi dimension is used instead.
		listViewHeight = a.getDimensionPixelSize(R.styleable.maxlistview_listViewHeight, getResources().getDimensionPixelSize(R.dimen.dpi));
		// The TypedArray is released here and must not be read after this call.
		a.recycle();
	}
}
