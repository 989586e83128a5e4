/*
 * Signals a sudden network break with a fixed message; the file workers send it to onNetBroken.
 */
package com.brivevik.framework.controllers.exceptions;

/**
 * 网络突然中断
 * 
 */
public class NetBrokenException extends Exception {
    public NetBrokenException() {
        super("Network is Broken Suddenly.");
    }

}
