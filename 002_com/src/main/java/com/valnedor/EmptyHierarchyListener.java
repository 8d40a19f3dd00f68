/*
 * Hierarchy listener that holds a HeightProvider but ignores every hierarchy change it receives.
 */
package com.valnedor;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class EmptyHierarchyListener implements HierarchyListener
{

	final HeightProvider	master;

	EmptyHierarchyListener(HeightProvider d)
	{
		master = d;
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e)
	{
	}

}
