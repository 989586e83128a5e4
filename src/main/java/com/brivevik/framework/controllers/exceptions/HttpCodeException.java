package com.brivevik.framework.controllers.exceptions;

/**
 * 返回码非20X XXX
 * 
 */
public class HttpCodeException extends Exception {
    public HttpCodeException(int code, String url) {
        // The message is url then the code, e.g. "x has error code:404". The code is not kept as a
        // field.
        super(url + " has error code:" + code);
    }
}
