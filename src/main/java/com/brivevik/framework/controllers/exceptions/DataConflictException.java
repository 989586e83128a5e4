/*
 * Reports a duplicate-data conflict and keeps the conflicting object for getConflictObject.
 */
package com.brivevik.framework.controllers.exceptions;

/**
 * 数据重复异常
 * 
 */
public class DataConflictException extends Exception {
    /**
     * data must not be null, since its class name forms the message.
     */
    public DataConflictException(Object data) {
        super(data.getClass().getName() + " DataConflict in database");
        conflictObject = data;
    }

    public Object getConflictObject() {
        return conflictObject;
    }

    private Object conflictObject;
}
