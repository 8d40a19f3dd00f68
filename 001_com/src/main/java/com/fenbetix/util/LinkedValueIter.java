package com.fenbetix.util;

/**
 * Yields the values of an OrderedHashMap in link order.
 */
class LinkedValueIter extends EntryIterator {
	LinkedValueIter(OrderedHashMap map) {
		super(map);
	}

	/**
	 * Reads the value field directly rather than through getValue.
	 */
	public Object next() {
		return nextNode().value;
	}
}
