/*
 * Walks a ChainedMap2 in linked order, starting at the header's after node and following after
 * references until it reaches the header again, which acts as the end marker. It copies the map's
 * modCount at creation and throws if the map changes by any route other than this iterator's own
 * remove. Subclasses build next on advance.
 */
package com.fenbetix.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

// 这个类实现了链表迭代器，它是一个抽象类，接口iterator的方法在这个类中实现。
abstract class LinkedIterator implements Iterator {
	StateFactory nextNode;
	StateFactory lastReturned;
	final ChainedMap2 map;
	int expectedModCount;

	LinkedIterator(ChainedMap2 chainedmap) {
		map = chainedmap;
		nextNode = map.header.after;
		lastReturned = null;
		expectedModCount = map.modCount;
	}

	public boolean hasNext() {
		return nextNode != map.header;
	}

	StateFactory advance() {
		// check whether something changed
		if (map.modCount != expectedModCount) {
			throw new ConcurrentModificationException();
		}

		StateFactory n = nextNode;
		// Reaching the header means every node has been returned.
		if (n != map.header) {
			lastReturned = nextNode;
		} else {
			throw new NoSuchElementException();
		}

		nextNode = n.after;

		return n;
	}

	public void remove() {
		// Make sure a next method has already been called.
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		// check whether something changed
		if (map.modCount != expectedModCount) {
			throw new ConcurrentModificationException();
		}

		// Removing through the map changes modCount, so expectedModCount is refreshed afterwards
		// to keep this iterator usable.
		map.remove(lastReturned.key);
		lastReturned = null;
		expectedModCount = map.modCount;
	}
}
