/*
 * Reports a cancelled request by URL and keeps a cancel code for getCancelType; the file workers
 * pass 3.
 */
package com.brivevik.framework.controllers.exceptions;

/**
 * 用户主动取消
 * 
 */
public class UserCancel extends Exception {
    public UserCancel(String url, int cancelCode) {
        super(url + " has been canceled.");
        cancel = cancelCode;
    }

    public int getCancelType() {
        return cancel;
    }

    private int cancel;
}
