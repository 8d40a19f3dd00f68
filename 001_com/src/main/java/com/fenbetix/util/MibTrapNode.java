/*
 * MibNode that also holds a caller-supplied Vector of trap nodes, stored as given.
 */
package com.fenbetix.util;

import java.util.Vector;

public class MibTrapNode extends MibNode
{
	Vector trapNodes;

	public MibTrapNode(Comparable name)
	{
	  super(name);
	}

    public void setTrapNodes(Vector trapNodes)
    {
        this.trapNodes = trapNodes;
    }
}
