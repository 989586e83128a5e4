/*
 * Signals a failed encryption or decryption and keeps the given bytes, returned as the same array
 * by getContent.
 */
package com.brivevik.framework.controllers.exceptions;

/**
 * 加解密失败异常，携带原始内容
 * 
 * 
 */
public class CryptException extends Exception {
    public CryptException(String msg, byte[] content) {
        super(msg);
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }

    private byte[] content;
}
