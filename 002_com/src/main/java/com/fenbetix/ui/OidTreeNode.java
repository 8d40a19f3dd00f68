/*
 * OID tree node holding a display name, label, category, MIB entry and DOM element. Its children
 * are re-sorted by OID on each add.
 */
package com.fenbetix.ui;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.MibNode2;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Element;

class OidTreeNode
	implements Comparable
{
	public OidTreeNode(String name, String oid, String label, String category, MibNode2 entry,Element e)
	{
		this.name = name;
		this.oid = oid;
		this.label = label;
		this.category = category;
		this.entry = entry;
		this.element = e;
	}

	public void add(OidTreeNode node)
	{
		// Created on the first add; null means the node has never had children.
		if(children == null)
			children = new ArrayList();
		children.add(node);
		// The order follows SnmpOID.compareTo on the oid strings, not plain string order.
		Collections.sort(children);
	}

	public String toString()
	{
		return name;
	}

	/**
	 * Casts without a check, so comparing with any other type throws ClassCastException. Each call
	 * parses both OIDs again.
	 */
	public int compareTo(Object o)
	{
		OidTreeNode n = (OidTreeNode)o;
		return new SnmpOID(oid).compareTo(new SnmpOID(n.oid));
	}

	MibNode2 entry;
	Element element;
	String name;
	String label;
	String category;
	String oid;
	ArrayList<OidTreeNode> children;
}
