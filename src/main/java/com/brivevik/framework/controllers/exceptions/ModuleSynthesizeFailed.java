/*
 * Reports that the named model could not be built; the source object is kept for getObject and
 * left out of the message.
 */
package com.brivevik.framework.controllers.exceptions;

/**
 * 模型合成失败
 * 
 */
public class ModuleSynthesizeFailed extends Exception {
    public ModuleSynthesizeFailed(String name, Object data) {
        super(name + " cannot Synthesize.");
        object = data;
    }

    public Object getObject() {
        return object;
    }

    private Object object;
}
