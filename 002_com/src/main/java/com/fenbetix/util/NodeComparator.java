package com.fenbetix.util;

import java.util.Comparator;

/**
 * Orders MibNode2 nodes by name ancestry in the MibParser tree, then by depth.
 */
class NodeComparator implements Comparator
{
	private final MibParser tree;

	
	NodeComparator(MibParser tree)
	{
		
		this.tree = tree;
	}

	/**
	 * Orders a node after another whose name it lies under, before one lying under its own name,
	 * otherwise by depth.
	 */
	public int compare(Object o1, Object o2)
	{
		MibNode2 mib1 = (MibNode2) o1;
		MibNode2 mib2 = (MibNode2) o2;
		Comparable cmp1 = mib1.getName();
		Comparable cmp2 = mib2.getName();

		// Checked first, so a node related both ways to the other is ordered after it.
		if (tree.hasAncestorNamed(mib1, cmp2))
			return 1;
		if (tree.hasAncestorNamed(mib2, cmp1))
			return -1;
		return tree.depthOf(mib1) - tree.depthOf(mib2);
	}

	/**
	 * Treats every object as equal.
	 */
	public boolean equals(Object obj)
	{
		return true;
	}
}
