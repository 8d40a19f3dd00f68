/*
 * Walks the entries of an OrderedHashMap in link order, starting just after the map's header entry
 * and ending when it comes back round to it, so the header acts as the end marker. Subclasses
 * advance with nextNode, and the modCount captured here makes the next call fail if the map
 * changed other than through this iterator's remove.
 */
package com.fenbetix.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class EntryIterator implements Iterator {
  LinkedEntry next;	   // next entry to return
  LinkedEntry lastReturned; // last entry returned
  int expectedModCount;	// For fast-fail

  private final OrderedHashMap map;

  EntryIterator(OrderedHashMap map) {
    this.map = map;

    next = OrderedHashMap.getHeader(this.map).after;
    lastReturned = null;
    expectedModCount = this.map.modCount;
  }

  public boolean hasNext() {
    return next != OrderedHashMap.getHeader(map);
  }

  public void remove() {
    if(lastReturned == null) {
      throw new IllegalStateException();
    }
    if(map.modCount != expectedModCount) {
      throw new ConcurrentModificationException();
    }

    // Removing through the map changes modCount, so expectedModCount is resynced afterwards;
    // clearing lastReturned makes a second remove without a new next throw.
    map.remove(lastReturned.key);

    lastReturned = null;
    expectedModCount = map.modCount;
  }


  LinkedEntry nextNode() {
    if(map.modCount != expectedModCount) {
      throw new ConcurrentModificationException();
    }
    LinkedEntry e = next;
    if(e == OrderedHashMap.getHeader(map)) {
      throw new NoSuchElementException();
    }

    lastReturned = next;
    next = e.after;
    return e;
  }
}
