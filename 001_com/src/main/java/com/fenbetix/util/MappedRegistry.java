/*
 * Key-set view over a BaseMap: size and contains delegate to the map, iteration goes to
 * KeyIterator, and getMap exposes the backing map to package code.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;

class MappedRegistry extends AbstractSet {
    private final BaseMap map;

    MappedRegistry(BaseMap map) {
    	super();
        this.map = map;
    }

    public Iterator iterator() {
        return new KeyIterator(this);
    }

    public int size() {
        return map.size();
    }

    public boolean contains(Object k) {
        return map.containsKey(k);
    }

    static BaseMap getMap(MappedRegistry map) {
        return map.map;
    }
}
