package com.fenbetix.util;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterator over the values of a ValuesView, read from its map's entry set.
 */
class ValueIterator implements Iterator
{
	private final Iterator iterator;

	ValueIterator(ValuesView view)
	{
		iterator = view.map.entrySet().iterator();
	}

	public boolean hasNext()
	{
		return iterator.hasNext();
	}

	public Object next()
	{
		// Duplicate values are returned once per entry.
		return ((Map.Entry) iterator.next()).getValue();
	}

	public void remove()
	{
		// Removes the whole entry from the map, since the view is live.
		iterator.remove();
	}
}
