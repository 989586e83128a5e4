/*
 * Reports a missing required value; the message is the name plus "can not be null".
 */
package com.brivevik.framework.controllers.exceptions;

/**
 * 必需的变量为空
 * 
 */
public class LackofVariationException extends Exception {
    public LackofVariationException(String name) {
        super(name + " can not be null");
    }
}
