package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpOID;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * A map that stores {SnmpOID, elem} pairs by organizing OID prefixes in such a way that
 * SnmpOIDs can be quickly lookup for retrieving values associated with this OID.
 * We take the name "OidPrefixMap" because for hash map, both keys and values has to match exactly
 * while for OidPrefixMap we only match the prefixes
 */
public class OidPrefixMap
{
	Hashtable hashtable = new Hashtable();
	private static final OidPrefixComparator comparator = new OidPrefixComparator();
	TreeMap prefixTree = new TreeMap(comparator);

	public OidPrefixMap()
	{
	}

	public void clear()
	{
		hashtable.clear();
		this.prefixTree.clear();
	}

	public void put(String oidStr, Object elem)
	{
		put(new SnmpOID(oidStr), elem);
	}

	public void put(SnmpOID oid, Object elem)
	{
		OidPrefixNode prefixNode = new OidPrefixNode(this, oid);
		// Nodes the comparator finds equal share a single table, so the OID is added to the
		// existing node's table.
		OidPrefixNode prefixNode2 = (OidPrefixNode) this.prefixTree.get(prefixNode);
		if (prefixNode2 != null)
		{
			prefixNode2.table.put(oid, elem);
			return;
		}
		prefixNode.table = new Hashtable();
		prefixNode.table.put(oid, elem);
		this.prefixTree.put(prefixNode, prefixNode);

	}

	public Object get(String oidStr)
	{
		return get(new SnmpOID(oidStr));
	}

	public Object get(SnmpOID oid)
	{
		int len = oid.getLength();

		// Nodes are tried in the comparator's order. The first node whose table holds the leading
		// prefixLength arcs of oid wins.
		for(Iterator it=this.prefixTree.values().iterator();it.hasNext();)
		{
			OidPrefixNode prefixNode = (OidPrefixNode)it.next();
			// A node with a prefix longer than oid cannot match, and suboid would go past the end.
			if(prefixNode.prefixLength > len) continue;
			
			SnmpOID prefix = oid.suboid(0, prefixNode.prefixLength);
			Object lookup = prefixNode.table.get(prefix);
			if (lookup == null) continue;
			return lookup;
		}

		return null;
	}
}
