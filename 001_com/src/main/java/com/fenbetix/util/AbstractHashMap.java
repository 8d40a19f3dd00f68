package com.fenbetix.util;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Chained hash table under OrderedHashMap. A null key is stored as NULL_KEY. The subclass keeps
 * its own entry list: it creates the entries (addAndEvict), relinks them on resize and supplies
 * the iterators; removal calls the entry's recordRemoval hook.
 */
abstract class AbstractHashMap extends AbstractMap {
	/**
	 * Sentinel stored in place of a null key, so hashCode and equals can always be called on a
	 * stored key. It is never equal to any user key.
	 */
	static final Object NULL_KEY = new Object();

	transient MapEntry[] table;
	transient int size;
	transient volatile int modCount;
	int threshold;
	final float loadFactor;

	AbstractHashMap(int initialCapacity, float loadFactor) {
		// The negated comparison also rejects a NaN load factor, which fails every comparison.
		if (initialCapacity < 0 || !(loadFactor > 0)) {
			throw new IllegalArgumentException();
		}
		// Rounds up to a power of two, for example 10 becomes 16, because indexFor relies on it.
		// An initialCapacity of 0 gives 1.
		int capacity = 1;
		while (capacity < initialCapacity) {
			capacity <<= 1;
		}
		this.loadFactor = loadFactor;
		// Resize point, for example 16 * 0.75 = 12 entries.
		threshold = (int) (capacity * loadFactor);
		table = new MapEntry[capacity];
		initHeader();
	}

	AbstractHashMap(int initialCapacity) {
		this(initialCapacity, 0.75f);
	}

	AbstractHashMap() {
		this(16, 0.75f);
	}

	AbstractHashMap(Map m) {
		// Sized so m fits without a resize. For example, 100 entries give 100 / 0.75 + 1 = 134,
		// rounded up to 256. The result is never below 16.
		this(Math.max((int) (m.size() / 0.75f) + 1, 16), 0.75f);
		putAll(m);
	}

	abstract void initHeader();

	/** Puts every entry into newTable; called by resize. */
	abstract void relinkEntries(MapEntry[] newTable);

	/** Adds a new entry to bucket; may evict or resize. */
	abstract void addAndEvict(int hash, Object key, Object value, int bucket);

	abstract Iterator newKeyIterator();

	abstract Iterator newEntryIterator();

	static Object maskNull(Object key) {
		return key == null ? NULL_KEY : key;
	}

	static Object unmaskNull(Object key) {
		return key == NULL_KEY ? null : key;
	}

	static int hash(Object key) {
		int h = key.hashCode();
		// Folds the high bits into the low ones, because indexFor keeps only the low bits. With 16
		// buckets that is the lowest four.
		return h ^ (h >>> 16);
	}

	static int indexFor(int hash, int length) {
		// Same as hash modulo length, but only because length is a power of two.
		return hash & (length - 1);
	}

	public int size() {
		return size;
	}

	MapEntry getEntry(Object key) {
		Object k = maskNull(key);
		int hash = hash(k);
		for (MapEntry e = table[indexFor(hash, table.length)]; e != null; e = e.next) {
			// Compares the cached hash first. The identity test matches NULL_KEY and same
			// references before equals is called.
			if (e.hash == hash && (e.key == k || k.equals(e.key))) {
				return e;
			}
		}
		return null;
	}

	public Object get(Object key) {
		MapEntry e = getEntry(key);
		return e == null ? null : e.value;
	}

	public boolean containsKey(Object key) {
		return getEntry(key) != null;
	}

	public Object put(Object key, Object value) {
		Object k = maskNull(key);
		int hash = hash(k);
		int i = indexFor(hash, table.length);
		for (MapEntry e = table[i]; e != null; e = e.next) {
			if (e.hash == hash && (e.key == k || k.equals(e.key))) {
				Object old = e.value;
				e.value = value;
				// Replacing a value leaves modCount unchanged, so open iterators treat it as
				// non-structural.
				e.recordAccess(this);
				return old;
			}
		}
		modCount++;
		addAndEvict(hash, k, value, i);
		return null;
	}

	void resize(int newCapacity) {
		MapEntry[] newTable = new MapEntry[newCapacity];
		// relinkEntries must fill newTable before it replaces table, since lookups index by
		// table.length.
		relinkEntries(newTable);
		table = newTable;
		threshold = (int) (newCapacity * loadFactor);
	}

	public Object remove(Object key) {
		MapEntry e = removeEntryForKey(key);
		return e == null ? null : e.value;
	}

	/** Takes a masked or plain key. */
	MapEntry removeEntryForKey(Object key) {
		Object k = maskNull(key);
		int hash = hash(k);
		int i = indexFor(hash, table.length);
		MapEntry prev = null;
		for (MapEntry e = table[i]; e != null; prev = e, e = e.next) {
			if (e.hash == hash && (e.key == k || k.equals(e.key))) {
				modCount++;
				size--;
				if (prev == null) {
					table[i] = e.next;
				} else {
					prev.next = e.next;
				}
				e.recordRemoval(this);
				return e;
			}
		}
		return null;
	}

	/** Removes the entry only if the map holds an equal entry (key and value). */
	MapEntry removeMapping(Object o) {
		if (!(o instanceof Map.Entry)) {
			return null;
		}
		MapEntry e = getEntry(((Map.Entry) o).getKey());
		// e.key is already masked. maskNull leaves NULL_KEY as it is, so the same entry is found
		// again.
		return e != null && e.equals(o) ? removeEntryForKey(e.key) : null;
	}

	public void clear() {
		modCount++;
		Arrays.fill(table, null);
		size = 0;
	}

	public Set keySet() {
		return new KeySetView(this, null);
	}

	public Set entrySet() {
		return new EntrySetView(this, null);
	}
}
