/*
 * A hash map that also links every entry into a circular list headed by a sentinel, so rehashing
 * and value search walk that list instead of the buckets. Each insertion creates the entry and
 * then offers the eldest entry for eviction before any resize. A successful get calls recordAccess
 * on the entry it finds. Only the three-argument constructor sets accessOrder.
 */
package com.fenbetix.util;

import java.util.Iterator;
import java.util.Map;

public class OrderedHashMap extends AbstractHashMap
{

	private transient LinkedEntry header;

	private final boolean accessOrder;

	public OrderedHashMap(int initialCapacity, float loadFactor)
	{
		super(initialCapacity, loadFactor);
		accessOrder = false;
	}

	public OrderedHashMap(int initialCapacity)
	{
		super(initialCapacity);
		accessOrder = false;
	}

	public OrderedHashMap()
	{
		accessOrder = false;
	}

	public OrderedHashMap(Map m)
	{
		super(m);
		accessOrder = false;
	}

	public OrderedHashMap(int initialCapacity, float loadFactor,
			boolean accessOrder)
	{
		super(initialCapacity, loadFactor);
		this.accessOrder = accessOrder;
	}

	void initHeader()
	{
		header = new LinkedEntry(-1, null, null, null);
		// Pointing both links at the sentinel itself marks the list empty.
		header.before = header.after = header;
	}

	void relinkEntries(MapEntry[] newTable)
	{
		int newCapacity = newTable.length;

		LinkedEntry e = header.after;
		while (e != header)
		{

			int index = indexFor(e.hash, newCapacity);

			// Each entry is pushed onto the front of its new bucket, and the list order stays
			// unchanged.
			e.next = newTable[index];
			newTable[index] = e;
			e = e.after;
		}
	}

	public boolean containsValue(Object value)
	{

		if (value == null)
		{
			for (LinkedEntry e = header.after; e != header; e = e.after)
			{
				if (e.value == null)
					return true;
			}
		}
		else
		{
			for (LinkedEntry e = header.after; e != header; e = e.after)
			{
				if (value.equals(e.value))
					return true;
			}
		}
		return false;
	}

	public Object get(Object key)
	{
		LinkedEntry e = (LinkedEntry) getEntry(key);
		if (e == null)
			return null;
		e.recordAccess(this);
		return e.value;
	}

	public void clear()
	{
		super.clear();
		// Resetting the sentinel drops the linked list together with the buckets.
		header.before = header.after = header;
	}

	Iterator newKeyIterator()
	{
		return new LinkedKeyIter(this);
	}

	Iterator newValueIterator()
	{
		return new LinkedValueIter(this);
	}

	Iterator newEntryIterator()
	{
		return new NodeIterator(this);
	}

	void addAndEvict(int hash, Object key, Object value, int bucket)
	{
		createEntry(hash, key, value, bucket);

		LinkedEntry eldest = header.after;
		// The eldest entry is the one right after the sentinel, and evicting it skips the resize
		// check.
		if (removeEldestEntry(eldest))
		{
			removeEntryForKey(eldest.key);
			return;

		}
		if (size < threshold)
		{
			return;
		}
		resize(2 * table.length);
	}

	void createEntry(int hash, Object key, Object value, int bucket)
	{
		MapEntry old = table[bucket];
		LinkedEntry e = new LinkedEntry(hash, key, value, old);
		table[bucket] = e;
		LinkedEntry.link(e, header);
		size++;
	}

	protected boolean removeEldestEntry(Map.Entry eldest)
	{
		// By default nothing is evicted; a subclass can override this to bound the map.
		return false;
	}

	static boolean isAccessOrder(OrderedHashMap map)
	{
		return map.accessOrder;
	}

	static LinkedEntry getHeader(OrderedHashMap map)
	{
		return map.header;
	}
}
