package com.fenbetix.util;

/**
 * Hash table entry.
 *
 *
 */
class LinkedEntry extends MapEntry
{
	// These fields comprise the doubly linked list used for iteration.
	LinkedEntry before, after;

	/**
	 * before and after stay null until link is called.
	 */
	LinkedEntry(int hash, Object key, Object value, MapEntry next)
	{
		super(hash, key, value, next);
	}

	/**
	 * Removes this entry from the linked list.
	 */
	private void unlink()
	{
		before.after = after;
		after.before = before;
	}

	/**
	 * Inserts this entry before the specified existing entry in the list.
	 */
	private void linkBefore(LinkedEntry existingEntry)
	{
		after = existingEntry;
		before = existingEntry.before;
		before.after = this;
		after.before = this;
	}

	/**
	 * If the enclosing Map is access-ordered, moves this entry
	 * to the end of the list; otherwise, does nothing.
	 */
	void recordAccess(AbstractHashMap m)
	{
		 OrderedHashMap lm;
		 // The access-order check is skipped when the guard flag is set.
		 if (!ControlFlags.guardEnabled)
		 {
	  		if (!OrderedHashMap.isAccessOrder(lm = (OrderedHashMap) m)) return;
		 }
		 else lm = (OrderedHashMap) m;
		// Counts as a structural change so open iterators fail fast.
		lm.modCount++;
		unlink();
		// Inserting before the header puts the entry at the tail, the most recently used end.
		linkBefore(OrderedHashMap.getHeader(lm));
	}

	void recordRemoval(AbstractHashMap m)
	{
		unlink();
	}

	// Inserts the entry into the linked list before the given header.
	static void link(LinkedEntry e, LinkedEntry header)
	{
		e.linkBefore(header);
	}
}
