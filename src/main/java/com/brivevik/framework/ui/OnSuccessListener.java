package com.brivevik.framework.ui;

/**
 * 成功与失败的回调接口
 */
public interface OnSuccessListener
{

	/**
	 * 返回成功或失败
	 * @param e 为null是为成功，反之为失败
	 */
	void OnSuccess(Exception e);
}
