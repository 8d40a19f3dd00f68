package com.fenbetix.util;

import java.util.Comparator;

class NameComparator implements Comparator
{
	private final RecordTable tree;

	
	private NameComparator(RecordTable tree)
	{
		
		this.tree = tree;
	}

	/**
	 * Orders a node after another whose name it lies under, before one lying under its own name,
	 * otherwise by depth.
	 */
	public int compare(Object o1, Object o2)
	{
		MibNode mib1 = (MibNode) o1;
		MibNode mib2 = (MibNode) o2;
		Comparable cmp1 = mib1.getName();
		Comparable cmp2 = mib2.getName();

		if (RecordTable.isUnder(tree, mib1, cmp2))
			return 1;
		if (RecordTable.isUnder(tree, mib2, cmp1))
			return -1;
		return RecordTable.getDepth(tree, mib1) - RecordTable.getDepth(tree, mib2);
	}

	/**
	 * Treats every object as equal.
	 */
	public boolean equals(Object obj)
	{
		return true;
	}

	NameComparator(RecordTable tree, RecordTableAccess access)
	{
		this(tree);
	}
}
