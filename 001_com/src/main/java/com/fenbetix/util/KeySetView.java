/*
 * Shows a hash map's keys as a live set. Iteration, size, lookup, removal and clearing each call
 * the map, so the set keeps no state of its own.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;

class KeySetView extends AbstractSet
{
	private final AbstractHashMap map;

	private KeySetView(AbstractHashMap map)
	{
		this.map = map;
	}

	public Iterator iterator()
	{
		return map.newKeyIterator();
	}

	public int size()
	{
		return map.size;
	}

	public boolean contains(Object k)
	{
		return map.containsKey(k);
	}

	public boolean remove(Object k)
	{

		return map.removeEntryForKey(k) != null;
	}

	public void clear()
	{
		map.clear();
	}

	KeySetView(AbstractHashMap map, HashMapAccess access)
	{
		this(map);
	}

}
