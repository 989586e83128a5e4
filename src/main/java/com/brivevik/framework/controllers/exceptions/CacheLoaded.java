package com.brivevik.framework.controllers.exceptions;

/**
 * 表示数据缓存已经加载
 * 
 */
public class CacheLoaded extends Exception {
    public CacheLoaded(String name) {
        // The message is the name plus a fixed LoadOnce note; a null name prints as "null".
        super(name + " is working in LoadOnce Mode, will not reflush data in that mode");
    }
}
