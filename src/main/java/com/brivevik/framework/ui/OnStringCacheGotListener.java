/*
 * Like OnStringGotListener, but also passes a lastModified time.
 */
package com.brivevik.framework.ui;

/**
 * 通用的获取字符串内容回调
 */
public interface OnStringCacheGotListener
{
	void onStringCacheGot(String content, long lastModified,Exception exception);
}
