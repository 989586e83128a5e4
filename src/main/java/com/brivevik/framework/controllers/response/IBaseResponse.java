/*
 * Code and message pair that the notifiers hand to listeners.
 */
package com.brivevik.framework.controllers.response;

/**
 * 通用返回消息
 */

public interface IBaseResponse
{
	int getCode();

	String getCodeMsg();
}
