package com.fenbetix.util;

/**
 * Yields each MapEntry itself, so callers see both key and value.
 */
class EntryIterator extends HashIterator {
	/**
	 * Creates new EntryIterator
	 * @param h   The map associated with this iterator.
	 */
	EntryIterator(EntryMap h) {

		super(h);
	}

	public Object next() {
		return advance();
	}
}
