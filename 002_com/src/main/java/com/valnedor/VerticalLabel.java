package com.valnedor;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * an extension of JLabel which can display the label text vertically. Icons
 * may be combined with the vertical text. Text may be anti-aliased and
 * underlined.
 */
public
class VerticalLabel extends JLabel
{
	TextIcon textIcon;
	CompositeIcon iconHolder;
	boolean vertical = false;
	String verticalText;
	Icon verticalIcon;
	boolean antiAlias;
	boolean underlined;

	/**
	 * create a new label with no title, no icon and horizontal text. If this
	 * is not the intended behavior, another constructor may be used.
	 */
	public
	VerticalLabel()
	{
		this(null, false);
	}

	/**
	 * create a new label with the given title but no icon and horizontal text.
	 * If this is not the intended behavior, another constructor may be used.
	 *
	 * @param text
	 *            a String consisting of the text to be displayed.
	 */
	public
	VerticalLabel(String text)
	{
		this(text, false);
	}

	/**
	 * create a new label with the given title but no icon and with the
	 * requested orientation for the text. If this is not the intended behavior,
	 * another constructor may be used.
	 *
	 * @param text
	 *            String to be displayed as the label title
	 * @param vertical
	 *            the orientation for the label title.
	 * @see #setVertical(boolean)
	 */
	public
	VerticalLabel(String text, boolean vertical)
	{
		this(text, (Icon) null, SwingConstants.LEADING, vertical);
	}

	public
	VerticalLabel(String title, Icon icon, int alignment, boolean vertical)
	{
		super(title, icon, alignment);
		this.vertical = vertical;
		updateLabel(title, true, icon, true);
	}

	/**
	 * create a new label with icon and title. Text is initially horizontal.
	 *
	 * @param text
	 *            String to be displayed as the label
	 * @param icon
	 *            an icon to be displayed in the label.
	 */
	public
	VerticalLabel(String text, Icon icon)
	{
		this(text, icon, SwingConstants.LEADING, false);
	}

	/**
	 * create a new label with the given icon but no label title. If this is not
	 * the intended behavior, another constructor may be used.
	 *
	 * @param icon
	 *            the Icon for the new label.
	 */
	public
	VerticalLabel(Icon icon)
	{
		this(null, icon);
	}

	public boolean
	isUnderlined()
	{
		return this.underlined;
	}

	/**
	 * @see #isUnderlined()
	 * @param underlined
	 *            set underlined style
	 */
	public void
	setUnderlined(boolean underlined)
	{
		this.underlined = underlined;
	}

	@Override
	public void
	setIcon(Icon icon)
	{
		// Passing null for the title with updateTitle false leaves the current text as it is.
		updateLabel(null, false, icon, true);
	}

	public Icon
	getVerticalLabelIcon()
	{
		return this.verticalIcon;
	}

	@Override
	public void
	setText(String text)
	{
		// Passing null for the icon with updateIcon false keeps the current icon.
		updateLabel(text, true, null, false);
	}

	/**
	 * sets whether the label is painted with anti-aliasing.
	 *
	 * @param antiAlias
	 *            true iff the text should be displayed anti-alias
	 * @see #isAntiAlias()
	 */
	public void
	setAntiAlias(boolean antiAlias)
	{
		this.antiAlias = antiAlias;
	}

	/**
	 * returns true iff the text should be displayed anti-alias
	 *
	 * @return true iff anti-alias is on
	 * @see #setAntiAlias(boolean)
	 */
	public boolean
	isAntiAlias()
	{
		return this.antiAlias;
	}

	public String
	getVerticalLabelText()
	{
		return this.verticalText;
	}

	public void
	setVertical(boolean flag)
	{
		// Unchanged: rebuilding would take the rotated label for a real icon and show it twice.
		if (this.vertical == flag)
			return;
		this.vertical = flag;
		if (!flag)
		{
			super.setText(this.verticalText);
			super.setIcon(this.verticalIcon);
		}
		// Both nulls with both update flags set rebuild the label from its current text and icon.
		this.updateLabel(null, true, null, true);
	}

	/**
	 * rebuilds the label
	 */
	private void
	updateLabel(String title, boolean updateTitle, Icon icon, boolean updateIcon)
	{
		// Horizontal labels pass non-null values straight to JLabel; a null title or icon leaves
		// the current one unchanged.
		if (!this.vertical)
		{
			if (title != null)
			{
				super.setText(title);
			}
			if (icon != null)
			{
				super.setIcon(icon);
			}
			return;
		}
		/* else vertical text */
		if (title == null)
			if (updateTitle)
		{
			// After a vertical rebuild super's text is "", so the text saved in verticalText is
			// used as the fallback.
			title = super.getText();
			if ((title == null) || (title.length() == 0))
			{
				title = this.verticalText;
			}
		}
		if (updateTitle)
		{
			this.verticalText = title;
			this.verticalText = this.verticalText == null ? super.getText() : this.verticalText;
			// The vertical text is never null afterwards, so TextIcon always receives a string.
			this.verticalText = this.verticalText == null ? "" : this.verticalText;
		}
		if (icon == null)
			if (updateIcon)
		{
			icon = super.getIcon();
		}
		if (updateIcon)
		{
			this.verticalIcon = icon;
		}
		this.verticalIcon = (this.verticalIcon == null) ? super.getIcon() : this.verticalIcon;
		// Vertical text is drawn by the TextIcon, so JLabel's own text is cleared to stop it being
		// drawn a second time.
		super.setText("");
		if (updateTitle)
			if (this.textIcon == null)
		{
			this.textIcon = new TextIcon(this, this.verticalText, 0);
		}
		else
		{
			this.textIcon.setLabel(this.verticalText);
		}
		if (this.verticalIcon != null)
		{
			if (updateIcon)
				if (this.iconHolder == null)
			{
				this.iconHolder = new CompositeIcon(this.verticalIcon, this.textIcon);
			}
			else if (this.iconHolder != this.verticalIcon)
			{
				this.iconHolder.setImageIcon(this.verticalIcon);
			}
			// Both an image icon and the text are present, so the composite icon shows the image
			// and the rotated text together.
			super.setIcon(this.iconHolder);
		}
		else
		{
			super.setIcon(this.textIcon);
		}
	}

	@Override
	public void
	paintComponent(Graphics graphics)
	{
		final boolean COMPAT_FLAGGED = GradientPanel.isNotCompatMode();
		if (COMPAT_FLAGGED)
		{
			if (this.antiAlias)
			{
				Graphics2D g2d = (Graphics2D) graphics;
				// The hint has to be set before super paints, or the text is drawn without
				// anti-aliasing.
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			}
			super.paintComponent(graphics);
			if (!this.underlined)
				return;
		}
		else if (!this.antiAlias)
		{
			return;
		}
		final Insets i = this.getInsets();
		final FontMetrics fm = graphics.getFontMetrics();
		final Rectangle textR = new Rectangle();
		// The view rectangle is the component's area inside its insets; layoutCompoundLabel places
		// the text within it.
		final Rectangle viewR = new Rectangle(i.left, i.top, this.getWidth() - (i.right + i.left), this.getHeight() - (i.bottom + i.top));
		final String text = this.getText();
		final Icon icon = this.getIcon();
		final int verticalAlignment = this.getVerticalAlignment();
		final int horizontalAlignment = this.getHorizontalAlignment();
		final int verticalTextPosition = this.getVerticalTextPosition();
		final int horizontalTextPosition = this.getHorizontalTextPosition();
		final Rectangle iconR = new Rectangle();
		final Object labelText = this.getText();
		final int gap;
		if (COMPAT_FLAGGED)
		{
			gap = labelText == null ? 0 : (Integer) UIManager.get("Button.textIconGap");
		}
		else
		{
			gap = (Integer) labelText;
		}
		SwingUtilities.layoutCompoundLabel(this, fm, text, icon, verticalAlignment, horizontalAlignment, verticalTextPosition, horizontalTextPosition, viewR, iconR, textR, gap);
		// The underline is one pixel high, 2px below the text baseline, and moved by the
		// look-and-feel text shift offset.
		graphics.fillRect(textR.x + ((Integer) UIManager.get("Button.textShiftOffset")).intValue(), textR.y + fm.getAscent() + ((Integer) UIManager.get("Button.textShiftOffset")).intValue()
		        + 2, textR.width, 1);
	}
}
