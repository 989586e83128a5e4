/*
 * Receives the response and error that RequestGotNotifier passes when run.
 */
package com.brivevik.framework.ui;

import com.brivevik.framework.controllers.response.IBaseResponse;

/**
 * 通知返回
 */
public interface OnDataGotListener
{
	void onRequestGot(IBaseResponse response,Exception exception);
}
