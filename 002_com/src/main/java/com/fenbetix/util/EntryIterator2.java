/*
 * Iterates a ChainedMap2, returning each entry object that advance() reaches.
 */
package com.fenbetix.util;

class EntryIterator2 extends LinkedIterator {

	final ChainedMap2 map5;

	EntryIterator2(ChainedMap2 paramChainedMap1) {
		super(paramChainedMap1);
		map5 = paramChainedMap1;
	}

	@Override
	public Object next() {
		return advance();
	}
}
