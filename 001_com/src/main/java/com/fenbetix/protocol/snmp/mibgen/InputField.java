package com.fenbetix.protocol.snmp.mibgen;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * This class is a JTextField subclass that takes a user-specified minimum size
 * into account for its preferred size.
 */
class InputField extends JTextField {
	public InputField() {
		super();
	}

	/**
	 * Return the preferred size. Widened to the minimum width, iff
	 * the minimum size was set by the user.
	 */
	public Dimension getPreferredSize() {
        // Example: preferred width 60 and a user-set minimum width 120 give a preferred width of
        // 120. When bypass is nonzero the minimum size is returned.
        int swing2guard = bb.bypass;
        Dimension size = super.getPreferredSize();
        
        if (false==(swing2guard != 0)) {
            if (!isMinimumSizeSet()) {
                return size;
            }
        }
        Dimension min = getMinimumSize();
        if (swing2guard != 0) {
            return min;
        }
        if (min.width > size.width) {
            size.width = min.width;
        }

		return size;
	}

	/**
	 * Return the maximum size, limited in height to the preferred height.
	 */
	public Dimension getMaximumSize() {
	    Dimension maxSize = super.getMaximumSize();
	    // Layouts that honour maximum size never make the field taller than its preferred height.
	    maxSize.height = getPreferredSize().height;
	    return maxSize;
	}
}
