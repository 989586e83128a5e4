package com.brivevik.framework.controllers.cache;

/**
 * Read-only copy of one cache row's JSON and save time; para and the store are not kept.
 */
public final class CacheEntry
{
    private long dateTime;
    private String jsonData;
    
    /**
     * 构造方法.
     *
     * @param cacheStore CacheStore
     * @param para String
     * @param jsonData String
     * @param date long
     */
    public CacheEntry(CacheStore cacheStore, String para, String jsonData,
            long date)
    {
        this.jsonData = jsonData;
        this.dateTime = date;
    }
    
    /**
     * 获取缓存数据.
     *
     * @return String json数据
     */
    public final String getJsonData()
    {
        return jsonData;
    }
    
    /**
     * 获取缓存数据的存储时间.
     *
     * @return long 时间戳
     */
    public final long getDateTime()
    {
        return dateTime;
    }
}
