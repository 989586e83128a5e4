/*
 * Carries a plain text message for an error raised during library processing.
 */
package com.brivevik.framework.controllers.exceptions;

/**
 * 用于描述库内处理中产生的异常
 * 
 */
public class DescriptionException extends Exception {
    public DescriptionException(String msg) {
        super(msg);
    }
}
