package com.fenbetix.util;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * A live view of the values in an AbstractHashMap. Clearing this view clears the map.
 */
class ValueCollection extends AbstractCollection {

  final AbstractHashMap map;

  ValueCollection(AbstractHashMap map) {
    this.map = map;
  }


  public Iterator iterator() {
    return new ValueIterator2(map);
  }

  public int size() {
    return map.size;
  }

  public boolean contains(Object value) {
    return map.containsValue(value);
  }

  public void clear() {
    map.clear();
  }
}
