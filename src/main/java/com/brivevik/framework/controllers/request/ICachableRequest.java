package com.brivevik.framework.controllers.request;

/**
 * A request that is stored for a later upload when the network is down.
 */
public interface ICachableRequest {
    /**
     * Marks the request as restored from the upload cache, stored at uploadTime.
     */
    void putDataUploadTime(long uploadTime);

    long getDataUploadTime();

    /**
     * Whether the request was restored from the upload cache.
     */
    boolean isCache();

    ConflictIntervention getConflictIntervention();

    void setConflictIntervention(ConflictIntervention conflictIntervention);

    /**
     * How long the stored upload is kept, in ms; negative keeps it, 0 does not store it.
     */
    int getCacheTime();

    void setCacheTime(int cacheTime);
}
