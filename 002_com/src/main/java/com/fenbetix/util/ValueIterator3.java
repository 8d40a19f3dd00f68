/*
 * Iterates a ChainedMap2, returning the value field of each entry advance() reaches.
 */
package com.fenbetix.util;

class ValueIterator3 extends LinkedIterator {

	final ChainedMap2 map7;

	ValueIterator3(ChainedMap2 paramChainedMap3) {
		super(paramChainedMap3);
		map7 = paramChainedMap3;
	}

	@Override
	public Object next() {
		return advance().value;
	}
}
