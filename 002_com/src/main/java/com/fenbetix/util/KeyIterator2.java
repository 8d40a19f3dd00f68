/*
 * Iterates a ChainedMap2, returning only the key of each entry advance() reaches.
 */
package com.fenbetix.util;

class KeyIterator2 extends LinkedIterator {

	final ChainedMap2 map6;

	KeyIterator2(ChainedMap2 paramChainedMap2) {
		super(paramChainedMap2);
		map6 = paramChainedMap2;
	}

	@Override
	public Object next() {
		return advance().getKey();
	}
}
