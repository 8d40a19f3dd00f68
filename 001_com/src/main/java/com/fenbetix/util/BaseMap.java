/*
 * A Map skeleton that derives every operation from the subclass's entrySet(). Lookups scan the
 * entries linearly, remove and clear write through the entry set and its iterator, and put throws
 * unless a subclass overrides it. keySet and values return lazily built views cached in fields.
 */
package com.fenbetix.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract
class BaseMap
    implements java.util.Map
{

    protected BaseMap() {
    }

// Query Operations

    public int size() {
        return entrySet().size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public boolean containsValue(Object value) {
        Iterator valueIterator = entrySet().iterator();
        // A null argument is matched with == so equals is never called on null; containsKey, get
        // and remove make the same split.
        if (value==null) {
            while (valueIterator.hasNext()) {
                Entry e = (Entry) valueIterator.next();
                if (e.getValue()==null)
                    return true;
            }
        }else{
            while (valueIterator.hasNext()) {
                Entry e = (Entry) valueIterator.next();
                if (value.equals(e.getValue()))
                    return true;
            }
        }
        return false;
    }

    public boolean containsKey(Object key) {
        Iterator keyIterator = entrySet().iterator();
        if (key==null) {
            while (keyIterator.hasNext()) {
                Entry e = (Entry) keyIterator.next();
                if (e.getKey()==null)
                    return true;
            }
        }else {
            while (keyIterator.hasNext()) {
                Entry e = (Entry) keyIterator.next();
                if (key.equals(e.getKey()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns null both for a missing key and for a key mapped to null; only containsKey tells the
     * two apart.
     */
    public Object get(Object key) {
        Iterator i = entrySet().iterator();
        if (key==null) {
            while (i.hasNext()) {
                Entry e = (Entry) i.next();
                if (e.getKey()==null)
                    return e.getValue();
            }
        }else {
            while (i.hasNext()) {
                Entry e = (Entry) i.next();
                if (key.equals(e.getKey()))
                    return e.getValue();
            }
        }
        return null;
    }


// Modification Operations

    public Object put(Object key, Object value) {
        // Because put throws here, putAll fails on the first entry of any non-empty argument
        // unless a subclass overrides put.
        throw new UnsupportedOperationException();
    }

    public Object remove(Object key) {
        Iterator<java.util.Map.Entry<Object,Object>> iter = entrySet().iterator();
        Entry<Object,Object> correctEntry = null;
        if (key==null) {
            // The loop stops at the first match, leaving the iterator just past that entry so
            // iter.remove() below deletes exactly it; the entry set's iterator must support
            // remove.
            while (correctEntry==null && iter.hasNext()) {
            	java.util.Map.Entry<Object,Object> e = iter.next();
                if (e.getKey()==null)
                    correctEntry = e;
            }
        }else {
            while (correctEntry==null && iter.hasNext()) {
            	java.util.Map.Entry<Object,Object> e = iter.next();
                if (key.equals(e.getKey()))
                    correctEntry = e;
            }
        }

        Object oldValue = null;
        if (correctEntry !=null) {
            oldValue = correctEntry.getValue();
            iter.remove();
        }
        return oldValue;
    }


    // Bulk Operations

    public void putAll(Map t) {
        Iterator i = t.entrySet().iterator();
        while (i.hasNext()) {
            Entry e = (Entry) i.next();
            put(e.getKey(), e.getValue());
        }
    }

    public void clear() {
        entrySet().clear();
    }


    // Views

    transient volatile Set keySetView = null;
    /**
     * Views are built on first request and then reused; clone clears them so a copy never hands
     * out views bound to the original.
     */
    transient volatile Collection valuesView = null;

    public Set keySet() {
        if (keySetView == null)
            keySetView = new MappedRegistry(this);
        return keySetView;
    }

    public Collection values() {
        if(valuesView == null)
            valuesView = new ValuesView(this);
        return valuesView;
    }
    public abstract Set entrySet();


    // Comparison and hashing

    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof Map))
            return false;
        Map t = (Map) obj;
        // Unequal sizes end the check early; with equal sizes, every entry here must also appear
        // in the other map.
        if (t.size() != size())
            return false;

        try {
            Iterator i = entrySet().iterator();
            while (i.hasNext()) {
                Entry e = (Entry) i.next();
                Object key = e.getKey();
                Object value = e.getValue();
                // get returning null is not enough for a null value, because absent keys also give
                // null, so containsKey must confirm the key is present.
                if (value == null) {
                    if (!(t.get(key)==null && t.containsKey(key)))
                        return false;
                }else {
                    if (!value.equals(t.get(key)))
                        return false;
                }
            }
        } catch(ClassCastException unused)   {
            // A map that rejects this map's key types or null keys may throw from get or
            // containsKey; that is reported as not equal.
            return false;
        } catch(NullPointerException unused) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        // Summing the entry hashes makes the result independent of order: entries hashing to 3 and
        // 5 give 8 either way.
        int h = 0;
        Iterator i = entrySet().iterator();
        while (i.hasNext())
            h += i.next().hashCode();
        return h;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("{");

        Iterator i = entrySet().iterator();
        boolean hasNext = i.hasNext();
        while (hasNext) {
            Entry e = (Entry) (i.next());
            Object key = e.getKey();
            Object value = e.getValue();
            // A key or value that is this map itself prints as (this Map) instead of recursing;
            // two entries print as {a=1, b=2}.
            buf.append((key   == this ? "(this Map)" : key) + "=" + (value == this ? "(this Map)" : value));

            hasNext = i.hasNext();
            if (hasNext)
                buf.append(", ");
        }
        buf.append("}");
        return buf.toString();
    }


    protected Object clone() throws CloneNotSupportedException {
        BaseMap t = (BaseMap)super.clone();
        t.keySetView = null;
        t.valuesView = null;
        return t;
    }
}
