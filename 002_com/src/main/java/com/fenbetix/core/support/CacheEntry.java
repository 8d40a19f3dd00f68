package com.fenbetix.core.support;

/**
 * An LruCache entry; lastAccess orders the entries for eviction.
 */
class CacheEntry
{
    final Object key;
    final Object value;
    long lastAccess;

    CacheEntry(LruCache cache, Object key, Object value)
    {
        this.key = key;
        this.value = value;
        update();
    }

    /**
     * nanoTime values compare only as differences, so lastAccess orders entries but is not a clock
     * time.
     */
    void update()
    {
        lastAccess = System.nanoTime();
    }
}
