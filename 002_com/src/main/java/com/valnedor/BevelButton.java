package com.valnedor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * a button which displays a border when the mouse moves over it, like a
 * toolbar button. The variety is sometimes called a <i>flat button</i> to
 * distinguish it from the traditional button style. <br>
 * <br>
 * A BevelButton responds to changes in mouse activity by changing its border.
 * If there is a non-null icon, the button is sized to fit it.
 */
public
class BevelButton extends VerticalTextButton
        implements MouseListener
{
	private Border raisedBorder;
	private Border loweredBorder;
	private Border inactiveBorder;
	private boolean borderChangeable = true;
	Icon icon;

	/**
	 * constructs a BevelButton with a null title and no icon. The button will
	 * choose its own size.
	 */
	public
	BevelButton()
	{
		// The sentinels -1, -1 make setup size the button from its preferred size, widened to fit
		// any icon.
		this.setup(-1, -1);
	}

	/**
	 * constructs a BevelButton with a given title and no icon. The button will
	 * choose its own size.
	 *
	 * @param s
	 *            the button title
	 */
	public
	BevelButton(String s)
	{
		this(s, -1, -1);
	}

	/**
	 * constructs a BevelButton with a given title and no icon.
	 *
	 * @param adjustedStyle
	 *            the button title
	 * @param width
	 *            the width, or -1 for the button to choose its own width
	 * @param height
	 *            the height, or -1 for the button to choose its height
	 */
	public
	BevelButton(String adjustedStyle, int width, int height)
	{
		super(adjustedStyle);
		this.setup(width, height);
	}

	/**
	 * constructs a BevelButton with a given title and icon. The button will
	 * choose its own size.
	 *
	 * @param live
	 *            the button title
	 * @param flow
	 *            the icon to be displayed
	 */
	public
	BevelButton(String live, Icon flow)
	{
		this(live, flow, false);
	}

	/**
	 * constructs a BevelButton with a given title and icon. The button will
	 * choose its own size.
	 *
	 * @param s
	 *            the button title
	 * @param icon
	 *            the icon to be displayed
	 * @param vertical
	 *            true iff the title is displayed vertically
	 */
	public
	BevelButton(String s, Icon icon, boolean vertical)
	{
		super(s, icon, vertical);
		this.icon = icon;
		setup(-1, -1);
	}

	/**
	 * sets an initial button size
	 *
	 * @param length
	 *            the width
	 * @param row
	 *            the height
	 */
	private void
	setup(int length, int row)
	{
		// The mode is read once, so every branch below sees the same value even if it changes
		// while this runs.
		final boolean compatMode = GradientPanel.isCompatMode();
		this.raisedBorder = com.valnedor.BorderUtils.createRaisedBorder();
		this.loweredBorder = com.valnedor.BorderUtils.createLoweredBorder();
		this.inactiveBorder = com.valnedor.BorderUtils.createInactiveBorder();

		if (!compatMode)
		{
			// Outside compat mode a one-pixel margin keeps the preferred size small before it is
			// measured below.
			this.setMargin(new Insets(1, 1, 1, 1));
		}
		Dimension minSize;
		// A fixed size needs both width and height; a -1 in either one falls back to the preferred
		// size.
		if (compatMode || (length == -1) || (row == -1))
		{
			minSize = this.getPreferredSize();
			if (compatMode)
			{
				// In compat mode the button keeps its computed preferred size and default border,
				// and only starts listening to the mouse.
				this.addMouseListener(this);
				return;
			}
			if (this.icon != null)
			{
				// The icon gets 20% padding on each side of the box: a 20x16 icon asks for at
				// least 24x19, since the cast truncates 19.2.
				int l = (int) (icon.getIconWidth() * 1.2);
				int v = (int) (icon.getIconHeight() * 1.2);
				l = Math.max(l, minSize.width);
				v = Math.max(v, minSize.height);
				minSize = new Dimension(l, v);
			}
		}
		else
		{
			minSize = new Dimension(length, row);
		}
		// Minimum, maximum and preferred are set to the same value, so layouts cannot stretch or
		// shrink the button.
		this.setMinimumSize(minSize);
		this.setMaximumSize(minSize);
		this.setPreferredSize(minSize);
		this.setBorder(this.inactiveBorder);
		this.setFocusPainted(false);
		this.addMouseListener(this);
	}

	/**
	 * changes the on/off state of this button.
	 *
	 * @param flag
	 *            true iff the state is on
	 */
	@Override
	public void
	setState(boolean flag)
	{
		// Outside compat mode an "on" state shows the inactive border and an "off" state the
		// lowered one; compat mode always shows the lowered border.
		final boolean boolInsteadOfNull = GradientPanel.isNotCompatMode();
		super.setState(flag);
		if (boolInsteadOfNull ? this.state : false)
		{
			this.setBorder(this.inactiveBorder);
		}
		else
		{
			this.setBorder(this.loweredBorder);
		}
	}

	@Override
	public void
	mousePressed(MouseEvent mouseevent)
	{
		final boolean compatMode = GradientPanel.isCompatMode();
		if (!this.borderChangeable)
		{
			return;
		}
		if (!compatMode && !isEnabled())
		{
			return;
		}
		setSelected(true);
		if (!compatMode)
		{
			// Each press toggles the state outside compat mode, so the border chosen below
			// reflects the new state.
			this.state = !this.state;
		}
		if (compatMode)
		{
			// This inactive border is replaced at once by the lowered one, so in compat mode a
			// press always ends lowered.
			if (this.borderChangeable)
			{
				setBorder(this.inactiveBorder);
			}
			this.setBorder(this.loweredBorder);
			return;
		}
		if (!this.borderChangeable)
		{
			return;
		}
		if (this.state)
		{
			setBorder(this.inactiveBorder);
		}
		else
		{
			this.setBorder(this.loweredBorder);
		}
	}

	@Override
	public void
	mouseClicked(MouseEvent mouseevent)
	{
	}

	@Override
	public void
	mouseReleased(MouseEvent mouseevent)
	{
		final boolean compatMode = GradientPanel.isCompatMode();
		if (!this.borderChangeable)
		{
			return;
		}
		if (!compatMode)
		{
			this.setSelected(false);
			if (!isEnabled())
				return;
		}
		// The release shows the border that matches the state left by the press: inactive when on,
		// lowered when off.
		this.setBorder(!compatMode && this.state ? this.inactiveBorder : this.loweredBorder);
	}

	@Override
	public void
	mouseEntered(MouseEvent mouseevent)
	{
		final boolean compatMode = GradientPanel.isCompatMode();
		boolean active = this.borderChangeable;
		if (!compatMode)
		{
			if (!active)
			{
				return;
			}
			active = isEnabled();
		}
		if (active)
		{
			// Outside compat mode the raised hover border shows only while the state is on, so an
			// "off" button stays lowered.
			if (!compatMode && !this.state)
			{
				return;
			}
			this.setBorder(this.raisedBorder);
			if (!compatMode)
			{
				return;
			}
		}
		// In compat mode this line also runs after the raised border is set, so the border the
		// user sees is the inactive one.
		this.setBorder(this.inactiveBorder);
	}

	@Override
	public void
	mouseExited(MouseEvent mouseevent)
	{
		final boolean compatMode = GradientPanel.isCompatMode();
		if (!this.borderChangeable)
		{
			return;
		}
		// An "off" button keeps its lowered border when the pointer leaves, so the state stays
		// visible.
		if (!compatMode && !this.state)
		{
			return;
		}
		this.setBorder(this.inactiveBorder);
	}

	/**
	 * indicates whether the button responds to mouse movement by changing the
	 * border.
	 *
	 * @param flag
	 *            true iff the button should respond to movement
	 */
	public void
	setBorderChangeable(boolean flag)
	{
		this.borderChangeable = flag;
	}
}
