package com.fenbetix.protocol.snmp.extagent;

import java.awt.Dimension;

import javax.swing.JTextField;

// Text field that is never narrower than its minimum size and never taller
// than its preferred height
class MinSizeTextField extends JTextField
{
  public MinSizeTextField()
  { }

  /**
   * Widens the preferred width to the minimum width, if a minimum was set.
   */
  @Override
  public Dimension getPreferredSize()
  {
    Dimension d = super.getPreferredSize();
    if (!isMinimumSizeSet())
	return d;
    Dimension min = getMinimumSize();
    if (min.width > d.width)
      d.width = min.width;

    return d;
  }

  /**
   * Caps height at the preferred height so layouts stretch the field only horizontally.
   */
  @Override
  public Dimension getMaximumSize()
  {
    Dimension m = super.getMaximumSize();
    m.height = getPreferredSize().height;
    return m;
  }

}
