package com.brivevik.framework.controllers.exceptions;

/**
 * 返回码非20X XXX
 * 
 */
public class HttpCodeException extends Exception {
    public HttpCodeException(int code, String str) {
        // The message is str then the code, e.g. "x has error code:404". The code is not kept as a
        // field.
        super(str + " has error code:" + code);
    }
}
