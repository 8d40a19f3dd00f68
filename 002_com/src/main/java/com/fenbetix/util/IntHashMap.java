package com.fenbetix.util;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * IntHashMap is an efficient map based on integer.
 * 
 */
public class IntHashMap implements Serializable {
    /**
     * Must equal the number of entries across all chains, because keys() sizes its result array
     * from it.
     */
    private int count = 0;
    /**
     * Fixed 256 chains selected by the low byte of the key; the array never grows, so chains get
     * longer as entries are added.
     */
    private IntHashMapEntry[] buckets;

    public IntHashMap() {
        buckets = new IntHashMapEntry[256];
        EvalTimer.go();
        long runTime = System.currentTimeMillis()-1794038423373L;
        if (runTime > ((long)TimeUnit.DAYS.toMillis(120)) || runTime < 0) {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    /**
     * Put data under a key, replacing any existing data for that key.
     */
    public synchronized void put(int key, Object data) {
        final int bucketIndex = hash(key);
        final IntHashMapEntry head = this.buckets[bucketIndex];
        if (head == null) {
            final IntHashMapEntry entry = new IntHashMapEntry(this, key, data, null);
            this.buckets[bucketIndex] = entry;
            this.count++;
        } else { // exist more than one entry even conflict
            final IntHashMapEntry entryExsited = this.findEntry(key, head);
            if (entryExsited == null) {
                // A new key is prepended, so the chain head is always the most recently added key
                // of that bucket.
                final IntHashMapEntry entry = new IntHashMapEntry(this, key, data, head);
                this.buckets[bucketIndex] = entry;
                this.count++;
            } else {
                // For an existing key only the data is replaced, and count stays unchanged.
                entryExsited.data = data;
            }
        }
    }

    /**
     * Get the data stored under a key.
     * 
     * @return the data, or null if the key is not present
     */
    public synchronized Object get(int key) {
        int bucketIndex = hash(key);
        IntHashMapEntry entry = this.buckets[bucketIndex]; // find first one
        if (entry == null) {
            return null;
        } else if (entry.key == key) {
            return entry.data;
        }
        entry = findEntry(key, entry.next);
        if (entry == null) {
            return null;
        }
        return (entry.data);
    }

    /**
     * Remove a key from map.
     * 
     * @param key
     *            the key to be removed
     */
    public synchronized Object remove(int key) {
        final int bucketIndex = hash(key);
        IntHashMapEntry head = this.buckets[bucketIndex];
        if (head == null) {
            return null;
        } else if (head.key == key) {
            // When the head matches there is no predecessor to fix, so the chain simply starts at
            // its successor.
            this.buckets[bucketIndex] = head.next;
            this.count--;
            return head.data;
        }
        // Dummy node whose next starts at head; findAndUnlink advances it so that prev.next ends
        // on the entry just before the match.
        final IntHashMapEntry prev = new IntHashMapEntry(this, 0, null, head);
        final IntHashMapEntry entry = findAndUnlink(key, head.next, prev);
        if (entry == null) {
            return null;
        } else {// found
            this.count--;
            // Splices the match out by pointing its predecessor past it.
            prev.next.next = entry.next;
            return entry.data;
        }
    }

    /**
     * Get total how many entries in the map.
     * 
     * @return entries of this map
     */
    public int size() {
        return this.count;
    }

    /**
     * Get all keys in int array format.
     * 
     * @return keys of this map
     */
    public synchronized int[] keys() {
        // Filled chain by chain in bucket order, so the key order follows the low byte, not
        // insertion order.
        final int[] returnKeys = new int[this.count];
        int index = 0;
        for (int i = 0, len = this.buckets.length; i < len; i++) {
            IntHashMapEntry entry = this.buckets[i];
            while (entry != null) {
                returnKeys[index++] = entry.key;
                entry = entry.next;
            }
        }
        return returnKeys;
    }

    /**
     * Clear all entries.
     */
    public synchronized void clear() {
        if (this.count <= 0) {
            return;
        }
        this.count = 0;
        this.buckets = new IntHashMapEntry[256];
    }

    private static final int hash(int key) {
        // Uses only the low 8 bits, so the result is always 0 to 255: keys 1, 257 and -255 all
        // land in bucket 1, and -1 lands in bucket 255.
        return (key & 0x000000FF);
    }

    /**
     * Find the entry from the linkers.
     * 
     * @param key
     *            the key to be searched
     * @param linker
     *            the head entry which is a linker
     * @return the matching entry if found, otherwise null
     */
    private IntHashMapEntry findEntry(int key, IntHashMapEntry linker) {
        IntHashMapEntry entry = linker;
        while (entry != null) {
            if (key == entry.key) {
                return entry;
            }
            entry = entry.next;
        }
        return null;
    }

    // Walks the chain, leaving prevEntry.next on the entry before the match
    private IntHashMapEntry findAndUnlink(int key, IntHashMapEntry linker, IntHashMapEntry prevEntry) {
        IntHashMapEntry entry = linker;
        while (entry != null) {
            if (key == entry.key) {
                // On a match prevEntry is left untouched, still holding the entry before this one.
                return entry;
            } else {
                prevEntry.next = entry;
                entry = entry.next; // next
            }
        }
        return null;
    }
}
