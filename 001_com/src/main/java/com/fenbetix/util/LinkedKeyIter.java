package com.fenbetix.util;

/**
 * Yields the keys of an OrderedHashMap in link order.
 */
class LinkedKeyIter extends EntryIterator {
	LinkedKeyIter(OrderedHashMap map) {
		super(map);
	}

	/**
	 * Each call advances one entry and returns only its key.
	 */
	public Object next() {
		return nextNode().getKey();
	}
}
