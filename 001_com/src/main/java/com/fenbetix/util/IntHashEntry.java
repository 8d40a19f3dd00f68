/*
 * Holds one key and value in an IntHashtable bucket chain; next links to the following entry in
 * the same bucket.
 */
package com.fenbetix.util;

import java.io.Serializable;

class IntHashEntry implements Serializable
{

	public int key;
	public Object data;
	public IntHashEntry next;
	private final IntHashtable ownerOfEntry;

	IntHashEntry(IntHashtable pOwnerOfEntry, int key, Object data, IntHashEntry next)
	{
		this.ownerOfEntry = pOwnerOfEntry;

		this.key = key;
		this.data = data;
		this.next = next;
	}
}
