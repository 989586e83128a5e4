package com.brivevik.framework.controllers.connect.listeners;

import java.util.List;
import java.util.Map;

/**
 * 唯一主键回调接口
 */
public interface KeyedCallback {

	/**
	 * 获取主键字符串
	 * 
	 * @return 主键
	 */
	String getKey();

	/**
	 * 回调方法, 网络请求异步执行结果
	 * 
	 * @param headers HTTP协议头
	 * @param obj 请求成功的话，返回请求结果，否则null
	 * @param e 异常，或null
	 */
	void onResult(Map<String, List<String>> headers, Object obj, Exception e);
}
