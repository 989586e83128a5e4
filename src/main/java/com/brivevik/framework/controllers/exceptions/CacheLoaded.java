package com.brivevik.framework.controllers.exceptions;

/**
 * 表示数据缓存已经加载
 * 
 */
public class CacheLoaded extends Exception {
    public CacheLoaded(String URL) {
        // The message is the URL plus a fixed LoadOnce note; a null URL prints as "null".
        super(URL + " is working in LoadOnce Mode, will not reflush data in that mode");
    }
}
