/*
 * Uses the given URL as its whole message and holds no other state.
 */
package com.brivevik.framework.controllers.exceptions;

// 混合模式异常

public class MultiFormException extends Exception {
    public MultiFormException(String url) {
        super(url);
    }
}
