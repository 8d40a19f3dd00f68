/*
 * Shows a bordered button in one of three styles, icon only, text only, or text with icon, each
 * with its own size set as minimum, maximum and preferred. setText and setIcon keep the value in a
 * field and put it on the button only when the style and GradientPanel mode allow, so setStyle and
 * propertyChange can re-apply size, text and icon from those fields. A given icon also gets a
 * rollover image from BorderUtils, swapped in and out on mouse enter and exit.
 */
package com.valnedor;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class StyledButton extends BorderedButton implements PropertyChangeListener
{
	public final static int	ICON_ONLY_STYLE			= 0;

	public final static int	TEXT_ONLY_STYLE			= 1;

	public final static int	TEXT_ICON_STYLE			= 2;

	public final static Dimension	ICON_ONLY_SIZE			= new Dimension(30,
																							30);

	public final static Dimension	TEXT_ONLY_SIZE			= new Dimension(100,
																							25);

	public final static Dimension	TEXT_ICON_VERTICAL_SIZE	= new Dimension(30,
																							90);

	public final static Dimension	TEXT_ICON_HORIZONTAL_SIZE	= new Dimension(100,
																							30);

	private int	style						= TEXT_ICON_STYLE;

	/**
	 * Per-instance sizes that start at the shared constants; setButtonSize swaps these references
	 * and leaves the constants alone. currentSize is the icon-only size.
	 */
	private Dimension				currentSize				= ICON_ONLY_SIZE,
			textOnlySize			= TEXT_ONLY_SIZE,
			verticalSize			= TEXT_ICON_VERTICAL_SIZE,
			horizontalSize			= TEXT_ICON_HORIZONTAL_SIZE;

	private String					text														= "";

	private Icon					icon														= null,
			normalIcon			= null,
			rolloverIcon		= null;

	public StyledButton()
	{
		super();
	}

	public StyledButton(String text)
	{
		this(text, null, TEXT_ONLY_STYLE, false);
	}

	public StyledButton(Icon icon)
	{
		this(null, icon, ICON_ONLY_STYLE, false);
	}

	public StyledButton(String text, Icon icon)
	{
		this(text, icon, false);
	}

	public StyledButton(String text, Icon icon, boolean vertical)
	{
		super(text, icon, vertical);
		boolean standard = GradientPanel.isStandardMode();
		// In standard mode non-empty text gives text with icon; empty or null text, or any other
		// mode, gives icon only, e.g. ("", icon) is icon-only.
		if (standard)
		{
			rolloverIcon = null;
			if (text != null && text.length() > 0)
			{
				initialize(text, icon, TEXT_ICON_STYLE, vertical);
				if (standard)
					return;
			}
		}
		initialize(text, icon, ICON_ONLY_STYLE, vertical);
	}

	public StyledButton(String text, Icon icon, int style, boolean vertical)
	{
		super(text);
		initialize(text, icon, style, vertical);
	}

	/**
	 * Sets the preferred, minimum and maximum size of the button
	 * 
	 * @param dim Dimensions to apply
	 */
	public void setDimension(Dimension dim)
	{
		setPreferredSize(dim);
		setMinimumSize(dim);
		setMaximumSize(dim);
	}

	/**
	 * Common code for setting up button
	 */
	private void initialize(String text, Icon icon, int style, boolean vertical)
	{
		boolean compat = GradientPanel.isCompatMode();
		this.vertical = vertical;
		this.text = text;
		// Outside compat mode a null icon is skipped rather than cleared.
		if (!compat)
		{
			this.style = style;
			if (icon != null)
				setIcon(icon);
		}
		else
			setIcon(icon);
		if (vertical)
		{
			setHorizontalTextPosition(JButton.CENTER);
			setVerticalTextPosition(JButton.BOTTOM);
			if (compat)
			{
				setHorizontalTextPosition(JButton.RIGHT);
				setVerticalTextPosition(JButton.CENTER);
			}
		}
		else
		{
			setHorizontalTextPosition(JButton.RIGHT);
			setVerticalTextPosition(JButton.CENTER);
		}
		// Runs last so the size matches the style stored above.
		updateSize();
	}

	public void setStyle(int style)
	{
		this.style = style;
		updateSize();
		setText(text);
		setIcon(icon);
	}

	@Override
	public void setText(String text)
	{
		boolean standard = GradientPanel.isStandardMode();
		this.text = text;
		// In standard mode an icon-only style clears the label but keeps the text in the field for
		// a later style change; outside standard mode the label always ends empty.
		if (standard)
		{
			if (style != TEXT_ONLY_STYLE)
				if (style != TEXT_ICON_STYLE)
				{
					super.setText("");
					return;
				}
		}
		super.setText(this.text);
		if (!standard)
			super.setText("");
	}

	@Override
	public void setIcon(Icon icon)
	{
		boolean compat = GradientPanel.isCompatMode();
		// Outside compat mode a null icon is ignored entirely and a text-only style shows no icon;
		// in compat mode the button ends with no icon.
		if (!compat)
			if (icon != null)
				applyIcon(icon);
			else
				return;
		if (!compat)
			if (style != ICON_ONLY_STYLE)
				if (style != TEXT_ICON_STYLE)
				{
					super.setIcon(null);
					return;
				}
		super.setIcon(this.icon);
		if (compat)
			super.setIcon(null);
	}

	private void applyIcon(Icon icon)
	{
		normalIcon = icon;
		// The cast requires an ImageIcon; any other Icon throws ClassCastException.
		rolloverIcon = BorderUtils
				.getRolloverImage(((ImageIcon) icon).getImage());
		this.icon = normalIcon;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		updateSize();
		setText(text);
		setIcon(icon);
	}

	/**
	 * Disabled buttons, buttons with no rollover icon and buttons whose style hides the icon keep
	 * their current icon in standard mode.
	 */
	@Override
	public void mouseEntered(MouseEvent evt)
	{
		boolean standard = GradientPanel.isStandardMode();
		super.mouseEntered(evt);
		if ((standard) ? (!isEnabled()) : false)
			return;
		if ((standard) ? (rolloverIcon == null || (style != ICON_ONLY_STYLE && style != TEXT_ICON_STYLE)) : false)
			return;
		// Goes through super.setIcon so the stored icon stays the normal one for mouseExited.
		super.setIcon(rolloverIcon);
	}

	@Override
	public void mouseExited(MouseEvent evt)
	{
		boolean standard = GradientPanel.isStandardMode();
		super.mouseExited(evt);
		if ((standard) ? (!isEnabled()) : false)
			return;
		if ((standard) ? (normalIcon == null || (style != ICON_ONLY_STYLE && style != TEXT_ICON_STYLE)) : false)
			return;
		super.setIcon(normalIcon);
	}

	@Override
	public void setVertical(boolean vertical)
	{
		super.setVertical(vertical);
		updateSize();
	}

	public void setButtonSize(int style, boolean vertical, Dimension newSize)
	{
		boolean compat = GradientPanel.isCompatMode();
		// Outside compat mode the style picks which size field is replaced; the new size takes
		// effect only when updateSize next runs, through setStyle, setVertical or propertyChange.
		if ((!compat) ? (style == ICON_ONLY_STYLE) : false)
		{
			currentSize = newSize;
			if (!compat)
				return;
		}
		if ((!compat) ? (style == TEXT_ONLY_STYLE)	: false)
		{
			textOnlySize = newSize;
			if (!compat)
				return;
		}
		if (style != ((!compat) ? TEXT_ICON_STYLE : TEXT_ONLY_STYLE))
			return;
		if (vertical)
		{
			verticalSize = newSize;
			if (!compat)
				return;
		}
		horizontalSize = newSize;
	}

	public Dimension getButtonSize(int style, boolean vertical)
	{
		boolean compat = GradientPanel.isCompatMode();
		if ((!compat)
				? (style == ICON_ONLY_STYLE) : false)
			return currentSize;
		if ((!compat)
				? (style == TEXT_ONLY_STYLE) : false)
			return textOnlySize;
		// Outside compat mode a style other than the three returns null.
		if (style != ((!compat) ? TEXT_ICON_STYLE : TEXT_ONLY_STYLE))
			return null;
		if (vertical)
			return verticalSize;
		return horizontalSize;
	}

	private void updateSize()
	{
		boolean standard = GradientPanel.isStandardMode();
		// Does nothing outside standard mode; text with icon picks the vertical or horizontal size
		// by the vertical flag.
		if ((standard) ? (style == ICON_ONLY_STYLE)
				: false)
		{
			setMinimumSize(currentSize);
			setMaximumSize(currentSize);
			setPreferredSize(currentSize);
			if (standard)
				return;
		}
		if ((standard) ? (style == TEXT_ONLY_STYLE) : false)
		{
			setMinimumSize(textOnlySize);
			setMaximumSize(textOnlySize);
			setPreferredSize(textOnlySize);
			if (standard)
				return;
		}
		if ((standard) ? (style != TEXT_ICON_STYLE)	: false)
			return;
		if (!standard)
			return;
		Dimension size = horizontalSize;
		if (vertical)
			size = verticalSize;
		setMinimumSize(size);
		setMaximumSize(size);
		setPreferredSize(size);
	}
}
