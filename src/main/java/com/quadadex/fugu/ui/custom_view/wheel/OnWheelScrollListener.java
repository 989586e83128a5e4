package com.quadadex.fugu.ui.custom_view.wheel;

/**
 * Wheel scrolled listener interface.
 * 主要定义了WHEEL滑动的时候和不滑动的时候调用到的方法
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
