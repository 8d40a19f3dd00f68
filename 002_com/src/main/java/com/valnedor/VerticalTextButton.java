/*
 * Extends JButton so that, when vertical, its label is cleared and the text is drawn through a
 * TextIcon, joined with any real icon in a CompositeIcon. setText, setIcon and setVertical all
 * route through updateContent, which keeps the plain text and icon in verticalText and
 * verticalIcon so switching back to horizontal restores them.
 */
package com.valnedor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

class VerticalTextButton extends JButton
{
	TextIcon	verticalLabel;

	CompositeIcon	iconFacade;

	boolean	vertical	= false;

	String	verticalText;

	Icon	verticalIcon;

	boolean	antialias;

	boolean	state		= true;

	public VerticalTextButton()
	{
		this(null);
	}

	public VerticalTextButton(String text)
	{
		this(text, null, false);
	}

	public VerticalTextButton(String text, boolean vertical)
	{
		this(text, null, vertical);
	}

	public VerticalTextButton(String text, Icon icon)
	{
		this(text, icon, false);
	}

	public VerticalTextButton(String text, Icon icon, boolean vertical)
	{
		super(text, icon);
		// JButton's constructor already ran the overridden setText and setIcon while vertical was
		// false; vertical is set only now, and the content is then rebuilt for it.
		this.vertical = vertical;
		updateContent(text, true, icon, true);
	}

	@Override
	public void setIcon(Icon icon)
	{
		updateContent(null, false, icon, true);
	}

	public Icon getVerticalButtonIcon()
	{
		return verticalIcon;
	}

	@Override
	public void setText(String text)
	{
		updateContent(text, true, null, false);
	}

	public String getVerticalButtonText()
	{
		return verticalText;
	}

	/**
	 * Sets whether the button's label is drawn vertically
	 * 
	 * @param vertical - true if the label will be drawn vertical
	 */
	public void setVertical(boolean vertical)
	{
		// Unchanged: rebuilding would take the rotated label for a real icon and show it twice.
		if (this.vertical == vertical)
			return;
		this.vertical = vertical;
		if (!vertical)
		{
			// Back to horizontal, the stored text and icon go straight onto the button.
			super.setText(verticalText);
			super.setIcon(verticalIcon);
			return;
		}

		updateContent(null, true, null, true);
	}

	private void updateContent(String buttonText, boolean updateText,
			Icon buttonIcon, boolean updateIcon)
	{
		boolean compat = GradientPanel.isCompatMode();
		if (!vertical)
		{
			// Horizontal: null values are skipped, so setText(null) keeps the old label.
			if (buttonText != null)
				super.setText(buttonText);
			if (buttonIcon != null)
				super.setIcon(buttonIcon);
			return;
		}
		// A missing text is taken from the current label, or from verticalText when the label is
		// empty, as it is once vertical.
		if (buttonText == null)
			if (!compat && updateText)
			{
				buttonText = super.getText();
				if (!compat)
					if (buttonText != null)
					{
						if (!compat && buttonText.length() == 0)
							buttonText = verticalText;
					}
					else
						buttonText = verticalText;
			}
		if (updateText)
		{
			verticalText = buttonText;
			// verticalText is never left null; at worst it becomes an empty string.
			if (verticalText == null)
			{
				if (!compat)
					verticalText = super.getText();
				if (compat)
					verticalText = "";
				else if (verticalText == null)
					verticalText = "";
			}
		}
		if (!compat && buttonIcon == null)
		{
			if (updateIcon)
				buttonIcon = super.getIcon();
		}
		if (updateIcon)
			verticalIcon = buttonIcon;
		if (!compat)
			if (verticalIcon == null)
				verticalIcon = super.getIcon();
		if (!compat)
		{
			// The label is cleared so the text appears only through the TextIcon.
			super.setText("");
			if (updateText)
			{
				if (verticalLabel == null)
					verticalLabel = new TextIcon(this, verticalText, 0);
				else
					verticalLabel.setLabel(verticalText);
			}
		}
		// In compat mode, or with no real icon, the TextIcon alone becomes the button icon.
		if (compat || verticalIcon == null)
		{
			super.setIcon(verticalLabel);
			return;
		}
		if (updateIcon)
		{
			// The CompositeIcon is built once and then reused, with only its image replaced.
			if (iconFacade == null)
				iconFacade = new CompositeIcon(verticalIcon, verticalLabel);
			else if (iconFacade != verticalIcon)
				iconFacade.setImageIcon(verticalIcon);
		}
		super.setIcon(iconFacade);
	}

	@Override
	public void paintComponent(Graphics g)
	{
		boolean compat = GradientPanel.isCompatMode();
		if (!compat)
			if (antialias)
				((Graphics2D) g).setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g);
	}

	public void setAntialias(boolean flag)
	{
		antialias = flag;
	}

	/**
	 * Returns the state of the button.
	 * 
	 * @return state of the button
	 */
	public boolean getState()
	{
		return state;
	}

	/**
	 * Sets the button state, toggling it when it differs from the current one
	 * 
	 * @param newstate
	 *            - the state to set
	 */
	public void setState(boolean newstate)
	{
		// Toggles through mousePressed, which flips state only in standard mode; otherwise state
		// stays as it is.
		if (newstate != state)
			mousePressed(null);
	}

	void mousePressed(MouseEvent e)
	{
		boolean standard = GradientPanel.isStandardMode();
		state = (standard) ? !state : state;
	}
}
