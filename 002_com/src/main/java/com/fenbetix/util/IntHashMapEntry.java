package com.fenbetix.util;

/**
 * IntHashMap entry
 */

class IntHashMapEntry implements java.io.Serializable {
    public int key;
    public Object data;
    /**
     * Next entry in the same bucket's chain, or null at the end of the chain.
     */
    public IntHashMapEntry next;
    final IntHashMap owner;

    /**
     * Create an IntHashMapEntry object
     * 
     * @param owner
     *            the map holding this entry
     * @param key
     * @param data
     * @param next
     *            next entry in the bucket
     */
    IntHashMapEntry(IntHashMap owner, int key, Object data, IntHashMapEntry next) {
        this.owner = owner;
        this.key = key;
        this.data = data;
        this.next = next;
    }
}
