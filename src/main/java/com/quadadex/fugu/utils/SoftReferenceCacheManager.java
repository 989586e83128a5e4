/*
 * A process-wide bitmap cache keyed by string, holding each bitmap through a soft reference so the
 * garbage collector may reclaim it under memory pressure. The single instance is created lazily on
 * first request. A reclaimed entry keeps its key in the map until remove is called, and get
 * returns null for it, as for an absent key.
 */
package com.quadadex.fugu.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SoftReferenceCacheManager {

    private static SoftReferenceCacheManager softReferenceCacheManager;

    /**
     * Putting an existing key replaces its earlier reference.
     */
    private final Map<String, SoftReference<Bitmap>> map = new HashMap<>();

    private SoftReferenceCacheManager() {

    }

    /**
     * Creates the instance on the first call with no locking and returns that same instance
     * afterwards.
     */
    public static SoftReferenceCacheManager getSoftReferenceCacheManager() {
        if (softReferenceCacheManager == null) {
            softReferenceCacheManager = new SoftReferenceCacheManager();
        }

        return softReferenceCacheManager;
    }

    public void put(String key, Bitmap bitmap) {
        SoftReference<Bitmap> softReference = new SoftReference<>(bitmap);
        map.put(key, softReference);
    }

    public Bitmap get(String key) {
        SoftReference<Bitmap> softReference = map.get(key);
        if (softReference != null) {
            // May return null even for a stored key once its bitmap has been collected.
            return softReference.get();
        } else {
            return null;
        }
    }

    public void remove(String key) {
        map.remove(key);
    }
}
