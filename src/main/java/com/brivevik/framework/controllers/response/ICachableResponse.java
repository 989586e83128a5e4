package com.brivevik.framework.controllers.response;

/**
 * 可缓存返回消息
 */
public interface ICachableResponse
{
	/**
	 * 是否已被缓存
	 * @return 是 否
	 */
	boolean isCache();

	/**
	 * 获取数据最后更新时间
	 */
	long getDataLastUpdateTime();

	/**
	 * 设置数据最后更新时间
	 */
	void putDataLastUpdateTime(long lastUpdateTime);

	/**
	 * 设置缓存时间
	 */
	void setCacheTime(int cacheTime);

	/**
	 * 获取缓存时间
	 */
	int getCacheTime();
}
