/*
 * Makes the preferred size a square whose sides equal the owning SplitPanel's dividerLocation.
 */
package com.valnedor;

import java.awt.Dimension;

import com.melvavel.layout.Divider;

class SplitDivider extends Divider
{

	SplitDivider(SplitPanel dm)
	{
		super();
		owner = dm;
	}

  public synchronized Dimension getPreferredSize()
  {
      return new Dimension(owner.dividerLocation, owner.dividerLocation);
  }

	final SplitPanel owner;
}
