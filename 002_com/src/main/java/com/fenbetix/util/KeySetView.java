/*
 * Read-only-style key set over a ChainedMap whose size, membership and iteration read the map on
 * each call.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;

class KeySetView extends AbstractSet {

  final ChainedMap map;

  KeySetView(ChainedMap map) {
    this.map = map;
  }


  public Iterator iterator() {
    return new KeyIterator(map);
  }

  public int size() {
    return map.size();
  }

  public boolean contains(Object key) {
    return map.containsKey(key);
  }
}
