package com.fenbetix.util;

/**
 * Yields only the key of each entry, in bucket order.
 */
class KeyIterator extends HashIterator {
	/**
	 * Creates new KeyIterator
	 * @param h   The map associated with this iterator.
	 */
	KeyIterator(EntryMap h) {

		super(h);
	}

	public Object next() {
		return advance().getKey();
	}
}
