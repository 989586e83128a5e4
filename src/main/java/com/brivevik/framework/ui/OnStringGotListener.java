/*
 * Callback given string content and an exception, if one occurred.
 */
package com.brivevik.framework.ui;

/**
 * 通用的获取字符串内容回调
 */
public interface OnStringGotListener
{
	void onStringGot(String content, Exception exception);
}
