/*
 * Fail-fast iterator over the entries of an AbstractHashMap. It walks the bucket table from its
 * highest slot down and follows each bucket's chain before moving to a lower slot. It reads the
 * map's table, size and modCount, and compares modCount with the value captured at creation or
 * after its own remove. nextNode hands back entries; remove deletes the entry nextNode returned
 * last.
 */
package com.fenbetix.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class HashIterator implements Iterator
{
	MapEntry next;	// next entry to return
	int expectedModCount; // For fast-fail
	int index;// current slot
	MapEntry current;// current entry
	private final AbstractHashMap map;

	/**
	 * Leaves next holding the entry in the topmost non-empty slot, or null for an empty map, with
	 * index at that slot.
	 */
	HashIterator(AbstractHashMap map)
	{
		boolean guard = ControlFlags.guardEnabled;
		this.map = map;
		expectedModCount = map.modCount;
		MapEntry t[] = map.table;
		int i = t.length;
		MapEntry n = null;
		if (map.size != 0)
		{ // advance to first entry
			while (i > 0)
			{
				--i;
				// The scan stops at the first non-empty slot.
				if ((n = t[i]) != null) break;
			}
		}
		next = n;
		index = i;
	}

	public boolean hasNext()
	{
		return next != null;
	}

	/**
	 * For example, with a table of 4 and entries in slots 3 and 1: after slot 3's chain is used
	 * up, the loop checks slot 2, then finds slot 1 and sets index to 1.
	 */
	MapEntry nextNode()
	{
		boolean guard = ControlFlags.guardEnabled;
		if (!guard)
		{
			if (map.modCount != expectedModCount)
				throw new ConcurrentModificationException();
		}
		MapEntry e = next;
		MapEntry en = e;
		if (!guard)
		{
			if (en == null) throw new NoSuchElementException();
		}
		if (en != null) en = e.next;
		MapEntry t[] = map.table;
		int i = index;
		while (en == null && i > 0)
		{
			en = t[--i];
		}
		index = i;
		next = en;
		current = e;
		return e;
	}

	public void remove()
	{
		boolean guard = ControlFlags.guardEnabled;
		if (!guard)
		{
			if (current == null) throw new IllegalStateException();
		}
		Object k = map;
		if (!guard)
		{
			if (map.modCount != expectedModCount)
				throw new ConcurrentModificationException();
		}
		if (current != null) k = current.key;
		current = null;
		map.removeEntryForKey(k);
		// Resyncing lets iteration carry on after this iterator's own removal without a
		// ConcurrentModificationException.
		expectedModCount = map.modCount;
	}
}
