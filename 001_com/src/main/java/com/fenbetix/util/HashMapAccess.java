package com.fenbetix.util;

/**
 * Type of the unused second parameter of the KeySetView and EntrySetView constructors that
 * AbstractHashMap calls; callers pass null.
 */
final class HashMapAccess {
	/**
	 * Private and never called, so null is the only value of this type.
	 */
	private HashMapAccess() {
	}
}
