/*
 * Yields the keys of a registry's backing map by unwrapping each entry from that map's entry-set
 * iterator, which also handles hasNext and remove.
 */
package com.fenbetix.util;

import java.util.Iterator;
import java.util.Map;

class KeyIterator implements Iterator
{

	private Iterator iterator;

	private final MappedRegistry table;

	KeyIterator(MappedRegistry t)
	{

		table = t;
		iterator = MappedRegistry.getMap(table).entrySet().iterator();
	}

	public boolean hasNext()
	{
		return iterator.hasNext();
	}

	public Object next()
	{

		return ((Map.Entry) iterator.next()).getKey();
	}

	public void remove()
	{
		iterator.remove();
	}
}
