/*
 * Shows a hash map's entries as a live set, with each operation passed to the map, so changes made
 * through either one show in both.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class EntrySetView extends AbstractSet
{

	private final AbstractHashMap map;

	private EntrySetView(AbstractHashMap map)
	{
		this.map = map;
	}

	public Iterator iterator()
	{
		return map.newEntryIterator();
	}

	public boolean contains(Object o)
	{
		if (!(o instanceof Map.Entry))
			return false;
		Map.Entry e = (Map.Entry) o;
		MapEntry m = map.getEntry(e.getKey());
		// An entry counts as present only when its key is found and the stored entry equals the
		// given one.
		return m != null && m.equals(e);
	}

	public boolean remove(Object o)
	{

		return map.removeMapping(o) != null;
	}

	public int size()
	{
		return map.size;
	}

	public void clear()
	{
		map.clear();
	}

	EntrySetView(AbstractHashMap map, HashMapAccess access)
	{
		this(map);
	}

}
