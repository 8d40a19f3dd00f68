/*
 * Sizes and places the children of an IconTextCell. Preferred and minimum size both come from the
 * first child's preferred size plus the parent's insets. layoutContainer gives every child its
 * preferred size, then places it according to the owner's style. Any exception during layout is
 * swallowed, leaving the children where they were.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
This class controls how the IconTextCell lays out its components: in a row when the cell's style is 0, otherwise stacked in a centered column
*/
class StackLayout implements LayoutManager, Serializable {
	/**
	 * Supplies the style that picks row or column, and the child widths used for centring.
	 */
	final IconTextCell owner;

	/**
	Creates a layout manager for the given cell
	*/
	StackLayout(IconTextCell owner) {
		this.owner = owner;
	}

	public void addLayoutComponent(String name, Component comp) {}
	public void removeLayoutComponent(Component comp) {}

	public Dimension preferredLayoutSize(Container parent)
	{
        boolean flag = GradientPanel.isNotCompatMode();
		Component comp = parent.getComponent(0);
		if (flag)
		{
			if (comp == null) {
				return new Dimension(0, 0);
			}
		}
		// Only the first child's size is used, widened by the insets; for example, 20x16 with
		// 2-pixel insets on every side gives 24x20.
		Dimension dim = comp.getPreferredSize();
		Insets insets = parent.getInsets();
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;
		return dim;        
    }
    
     public Dimension minimumLayoutSize(Container parent)
    {
		return preferredLayoutSize(parent);        
    }

    public void layoutContainer(Container parent)
    {
        boolean flag = GradientPanel.isNotCompatMode();
		try {
			Insets insets = parent.getInsets();
	        int n = parent.getComponentCount();
			int x =  insets.left, y = insets.top;
			Component comp;
			// Inner area after removing the insets, used only to centre children in column mode.
			Dimension pSize = parent.getSize();
			pSize.width -= (insets.left + insets.right);
			pSize.height -= (insets.top + insets.bottom);

	        for (int i = 0; i < n; i++)
	        {
	            comp = parent.getComponent(i);
				comp.setSize(comp.getPreferredSize());
				Dimension cSize = comp.getSize();
	            if (!flag)
	                return;
				boolean fixWidth = owner.style == 0;
				if (fixWidth) {
					// Row: children run left to right from the left inset with 3-pixel gaps, all
					// at the top inset.
					comp.setBounds(x, y, cSize.width, cSize.height);
					x += cSize.width + 3; 
				} else {
					// Column: each child is centred on half the inner width and placed below the
					// previous one with a 3-pixel gap; for an inner width of 100 and a child 30
					// wide, x is 35.
					x = pSize.width / 2 - owner.getComponent(i).getSize().width / 2;
					comp.setBounds(x, y, cSize.width, cSize.height);
					y += cSize.height + 3; 
	            }
	        }
		} catch (Exception e) {
			// layout failures are ignored
		}
    }
}
