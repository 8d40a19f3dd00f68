/*
 * Iterates an OrderedHashMap; next returns whatever the inherited nextNode yields.
 */
package com.fenbetix.util;

class NodeIterator extends EntryIterator {
private final OrderedHashMap node;
NodeIterator(OrderedHashMap node) {
	super(node);
	this.node = node;
}
public Object next() {
	return this.nextNode();
}
}
