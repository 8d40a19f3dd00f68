package com.fenbetix.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the bucket table from the highest index down to 0, following each bucket's chain. It fails
 * fast if the map's modCount changes outside this iterator.
 */
abstract class HashIterator implements Iterator {
	final EntryMap map;
	MapEntry nextEntry;
	MapEntry lastReturned;
	int expectedModCount;
	int index;

	/**
	 * Creates new HashIterator
	 * @param map   the map to iterate on.
	 */
	HashIterator(EntryMap map) {
		this.map = map;
		expectedModCount = map.modCount;
		MapEntry t[] = map.table;
		int i = t.length;
		MapEntry n = null;
		// An empty map leaves nextEntry null, so hasNext is false at once without scanning the
		// table.
		if (map.size != 0) {
			// Stops at the first non-empty bucket from the top; index keeps that bucket's position
			// for the next scan.
			while (i > 0 && (n = t[--i]) == null) {
				;
			}
		}
		nextEntry = n;
		index = i;
	}

	/**
	 * Test whether there exist more objects in the iterator or not.
	 * @return      true if there's more, false otherwise
	 */
	public boolean hasNext() {
		return nextEntry != null;
	}

	/**
	 * Get the next MapEntry from this Iterator
	 * @return        the next MapEntry
	 * @exception     ConcurrentModificationException If the content of the associated map
	 *                                                             has changed during the iteration
	 */
	MapEntry advance() {
		// The modCount check runs before the null check, so a changed map reports concurrent
		// modification even when exhausted.
		if (map.modCount != expectedModCount) {
			throw new ConcurrentModificationException();
		}
		MapEntry e = nextEntry;
		if (e == null) {
			throw new NoSuchElementException();
		}
		MapEntry n = e.next;
		MapEntry t[] = map.table;
		int i = index;
		// Finishes the current chain first, then moves down to lower buckets until one is
		// non-empty or index reaches 0.
		while (n == null && i > 0) {
			n = t[--i];
		}
		index = i;
		nextEntry = n;
		return lastReturned = e;
	}

	/**
	 * Removes from the iterated map entry the last entry returned by the iterator.
	 * Throws an IllegalStateException if this method is called before <b>next</b> is called
	 * at least once, or the method is called more than once between each call to <b>next</b>.
	 */
	public void remove() {
		Object k;
		if (lastReturned != null) {
			if (map.modCount == expectedModCount) {
				k = lastReturned.key;
			} else {
				throw new ConcurrentModificationException();
			}
		} else {
			throw new IllegalStateException();
		}
		// Cleared before removal, so a second remove without next throws IllegalStateException.
		lastReturned = null;
		map.removeEntryForKey(k);
		// Resyncs so this iterator's own removal is not treated as an outside change.
		expectedModCount = map.modCount;
	}
}
