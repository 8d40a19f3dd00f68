/*
 * Labels that sort by their text through Comparable, with a shared constant instance that has
 * empty text, no icon and left alignment.
 */
package com.valnedor;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A JLabel which has Comparable behaviour.
 */
class ComparableLabel extends JLabel implements Comparable
{
	public static final ComparableLabel EMPTY_ITEM = new ComparableLabel("",
	        null,
	        SwingConstants.LEFT);

	public
	ComparableLabel(String text, Icon icon, int align)
	{
		super(text, icon, align);
		// A null title is shown centered instead of with the requested alignment.
		if (text == null)
			setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public int
	compareTo(Object o)
	{
		final boolean COMPAT_FLAGGED = GradientPanel.isNotCompatMode();
		final ComparableLabel e = (ComparableLabel) o;
		String a = this.getText();
		String b = e.getText();
		// When GradientPanel.isNotCompatMode() is false, the two texts are compared directly, with
		// no null or empty handling.
		if (!COMPAT_FLAGGED)
		{
			return a.compareTo(b);
		}
		final boolean aEmpty = a == null || a.length() == 0;
		final boolean bEmpty = b == null || b.length() == 0;
		// Null and empty text count alike here; for example two labels with text "" where only
		// this one has an icon compare as 1.
		if (aEmpty && bEmpty)
		{
			/* neither label has text: labels with an icon sort last */
			final Icon icon = this.getIcon();
			final Icon otherIcon = e.getIcon();
			if (icon != null)
			{
				return otherIcon != null ? 0 : 1;
			}
			return otherIcon != null ? -1 : 0;
		}
		// Past the check above only one side can be null, and a null text sorts before any
		// non-empty text.
		if (a == null)
		{
			return b == null ? 0 : -1;
		}
		else if (b == null)
		{
			return 1;
		}
		return a.compareTo(b);
	}
}
