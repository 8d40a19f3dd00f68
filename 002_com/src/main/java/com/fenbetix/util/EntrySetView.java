/*
 * Live set over an EntryMap's entries: iteration, removal, size and clear go straight to the map.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class EntrySetView extends AbstractSet {

  final EntryMap map;

  EntrySetView(EntryMap map) {
    this.map = map;
  }


  public Iterator iterator() {
    return map.entryIterator();
  }

  public boolean contains(Object o) {
    if (!(o instanceof Map.Entry)) {
      return false;
    }

    Map.Entry e = (Map.Entry) o;
    // Membership looks up the key, then requires the stored entry to equal the given one.
    MapEntry e2 = map.getEntry(e.getKey());
    return e2 != null && e2.equals(e);
  }


  public boolean remove(Object o) {
    return map.removeEntry(o) != null;
  }

  public int size() {
    return map.size;
  }

  public void clear() {
    map.clear();
  }
}
