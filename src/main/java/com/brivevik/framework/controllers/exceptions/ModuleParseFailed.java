/*
 * Reports input that the named module could not parse; the raw text is kept for getJsonString and
 * left out of the message.
 */
package com.brivevik.framework.controllers.exceptions;

/**
 * 模块解析失败
 * 
 */
public class ModuleParseFailed extends Exception {
    public ModuleParseFailed(String name, String data) {
        super(name + " cannot parse.");
        jsonString = data;
    }

    public String getJsonString() {
        return jsonString;
    }

    private String jsonString;
}
