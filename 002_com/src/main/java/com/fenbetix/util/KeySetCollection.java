/*
 * Live key set over an EntryMap; removing a key or clearing the set changes the map itself.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;

class KeySetCollection extends AbstractSet {

  final EntryMap map;

  KeySetCollection(EntryMap map) {
    this.map = map;
  }


  public Iterator iterator() {
    return map.keyIterator();
  }

  public int size() {
    return map.size;
  }

  public boolean contains(Object key) {
    return map.containsKey(key);
  }

  public boolean remove(Object key) {
    return map.removeKey(key) != null;
  }

  public void clear() {
    map.clear();
  }
}
