package com.fenbetix.util;

import java.io.Serializable;

/**
 * The IntHashtable is thread safe.
 */
public class IntHashtable implements Serializable
{
	private int count = 0;
	/**
	 * Fixed at 256 buckets and never resized, so chains grow as the count rises.
	 */
	private IntHashEntry[] buckets = new IntHashEntry[256];

	/**
	 * Create an int hash table 
	 */
	public IntHashtable()
	{
	}

	/**
	 * Puts the specified element into the hashtable, using the specified key. The element may be retrieved by doing a get() with the same key.
	 * @param key key
	 * @param value value
	 */
	public synchronized void put(int key, Object value) 
	{
        // New keys are prepended to the bucket chain. An existing key only has its value replaced,
        // and count is unchanged.
        int index = hash(key);
		IntHashEntry head = buckets[index];

		if (head == null)
		{//the first elemnt
			head = new IntHashEntry(this, key, value,  null);
			buckets[index] = head;
			count++;
		}
		else
		{
			IntHashEntry e = findEntry(key, head);
			if (e == null)
			{
				e = new IntHashEntry(this, key, value,  head);
				buckets[index] = e;
				count++;
			}else // modify it
			{
				e.data = value;
			}
		}
	}

	/**
	 * Get the object from the hash table
	 * @param key key
	 * @return object
	 */
	public synchronized Object get(int key)
	{
		int index = hash(key);
		IntHashEntry head = buckets[index];
		Object obj;

		if (head == null)
			return null;
		else if (head.key == key)
			return head.data;

		IntHashEntry e = findEntry(key, head.next);
		obj = e == null ? null : e.data;

		return obj;
	}

	/**
	 * Remove the entry.
	 *
	 * @param key key
	 * @return object
	 */
	public synchronized Object remove(int key)
	{
		int index = hash(key);
		IntHashEntry head = buckets[index];

		if (head == null)
			return null;
		else if (head.key == key)
		{
			buckets[index] = head.next;
			--count;
			return head.data;
		}

		// Dummy node placed before head. findAndUnlink keeps its next on the last entry passed, so
		// prevEntry.next is the predecessor of the match.
		IntHashEntry tailEntry = new IntHashEntry(this, 0, null,  head);
		IntHashEntry prevEntry = tailEntry;
		IntHashEntry nextEntry = head.next;

		IntHashEntry e = findAndUnlink(key, nextEntry, prevEntry);
		if (e == null)
			return null;
		else
		{
			// bypass the found entry from its predecessor
			--count;
			prevEntry.next.next = e.next;
			//return old value
			return e.data;
		}
	}

	
	/**
	 * Gets the number of elements in the hashtable.
	 *
	 * @return number of entries
	 */
	public int size()
	{
		return this.count;
	}

	/**
	 * Returns all of the keys from the table.
	 *
	 * @return key array
	 */
	public synchronized int[] keys()
	{
		int i = 0;
		// The array is sized from count, which every put and remove keeps equal to the number of
		// chained entries.
		int[] k = new int[count];
	loop:
		for (int bin = 0; bin < buckets.length; ++bin)
		{
			IntHashEntry e = buckets[bin];

			while (true)
			{
				if (e == null)
					continue loop;

				k[i++] = e.key;
				e = e.next;
			}//end while
		}//end for

		return k;
	}

	/**
	 * Clears the hashtable so that it does not contain any keys.
	 */
	public synchronized void clear()
	{
		// On an empty table, the bucket array is kept and nothing is allocated.
		if (count > 0)
		{
			count = 0;
			buckets = new IntHashEntry[256];
		}
	}

	private static final int hash(int key)
	{
		// Low 8 bits pick the bucket. 5, 261 and -251 all map to bucket 5.
		int i = key & 0xff;
		return i;
	}

	/* return associated entry, or null */
	private IntHashEntry findEntry(int key, IntHashEntry head)
	{
		IntHashEntry e = head;
		while (true)
		{
			if (e == null)
				return null;
			else if (key == e.key)
			{
				return e;
			}
			e = e.next;
		}
	}

	/* return associated entry, or null; prevEntry.next is left on the entry passed last */
	private IntHashEntry findAndUnlink(int key, IntHashEntry nextEntry, IntHashEntry prevEntry)
	{
		IntHashEntry e = nextEntry;
		IntHashEntry p = prevEntry;
		while (true)
		{
			if (e == null)
				return null;
			else if (key == e.key)
				return e;

			p.next = e;
			e = e.next;
		}//end while
	}
}
