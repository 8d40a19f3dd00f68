/*
 * Holds one key/value pair of a hash map whose buckets are chained lists: each entry keeps its
 * key's hash, fixed at construction, and a link to the next entry of its chain. The key may be
 * stored as AbstractHashMap.NULL_KEY, so getKey, equals and hashCode all account for that sentinel
 * instead of reading the raw key blindly.
 */
package com.fenbetix.util;

import java.util.Map;

class MapEntry implements Map.Entry
{
    final Object key;
    
    Object value;
    
    /**
     * Hash supplied by the map at construction and never recomputed, so later lookups can compare
     * it without calling key.hashCode again.
     */
    final int hash;
    
    /**
     * Link to the following entry in the same bucket chain, set by the map when it builds the
     * entry.
     */
    MapEntry next;

    MapEntry(int hash, Object key, Object value, MapEntry next)
    {
        this.value = value;
        this.next = next;
        this.key = key;
        this.hash = hash;
    }

    public Object getKey()
    {
    	return AbstractHashMap.unmaskNull(key);
    }

    public Object getValue()
    {
        return value;
    }

    public Object setValue(Object newValue)
    {
        Object oldValue = value;
        value = newValue;
        return oldValue;
    }

    public boolean equals(Object o)
    {
    	if (!(o instanceof Map.Entry))
    	{
	    	return false;
    	}
        Map.Entry e = (Map.Entry)o;
        // Keys are compared after getKey's unmasking, so a stored NULL_KEY is never compared as a
        // raw object against the other entry's key.
        Object k1 = getKey();
        Object k2 = e.getKey();
        if (k1 == k2 || (k1 != null && k1.equals(k2)))
        {
            Object v1 = getValue();
            Object v2 = e.getValue();
            if (v1 == v2 || (v1 != null && v1.equals(v2)))
            {
            	return true;
            }
        }
        return false;
    }

    public int hashCode()
    {
        // Follows the Map.Entry hash rule, XOR of key and value hashes with 0 for absent parts;
        // the NULL_KEY sentinel counts as 0 so it hashes like a null key.
        return (key == AbstractHashMap.NULL_KEY ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    public String toString()
    {
        return getKey() + "=" + getValue();
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    void recordAccess(AbstractHashMap m)
    {
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    void recordRemoval(AbstractHashMap m)
    {
    }
}
