/*
 * One node of a LongHashMap chain: a key, its value, the next node toward the tail, and the map
 * that created it.
 */
package com.fenbetix.util;

import java.io.Serializable;

class LongHashMapEntry implements Serializable
{
	public long			key;

	public Object					data;

	public LongHashMapEntry	next;

	final LongHashMap	owner;
	LongHashMapEntry(LongHashMap owner,long key, Object data,
			LongHashMapEntry next)
	{
		this.owner = owner;
		this.key = key;
		this.data = data;
		this.next = next;
	}
}
