package com.fenbetix.util;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * A live view of the values in the BaseMap. It copies nothing and reads the map on each call.
 */
class ValuesView extends AbstractCollection {

  final BaseMap map;

  ValuesView(BaseMap map) {
    this.map = map;
  }


  public Iterator iterator() {
    return new ValueIterator(this);
  }

  public int size() {
    // Counts entries, so equal values under different keys each count.
    return map.size();
  }

  public boolean contains(Object value) {
    // Delegates to the map, with the same null handling as BaseMap.containsValue.
    return map.containsValue(value);
  }
}
