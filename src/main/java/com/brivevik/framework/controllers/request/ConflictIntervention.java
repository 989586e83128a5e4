/*
 * Choices passed with each queued upload to UploadCache.save.
 */
package com.brivevik.framework.controllers.request;

public enum ConflictIntervention {
    MERGE,
    OVER_COVER,
    KEEP_ALL;

    public static ConflictIntervention[] getAll() {
        return values().clone();
    }
}
