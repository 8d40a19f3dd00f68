package com.valnedor;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;

/*
This class is a FocusListener for an IconTextCell that highlights the color of the supporting
text field, if one is present, and the icon of the cell
*/
class FocusHighlighter implements FocusListener {
	final IconTextCell owner;
	private Color savedBackground;

	/**
	Creates this focus highlighter with an owner to manage its color
	*/
	FocusHighlighter(IconTextCell owner) {
		this.owner = owner;
	}

	/**
	Changes the color of the supporting text field to blue and shows the rollover icon
	*/
	public void focusGained(FocusEvent e) {
        boolean flag = GradientPanel.isNotCompatMode();
		if (flag)
		{
			if (owner.textField != null) {
				savedBackground = owner.textField.getBackground();
				owner.textField.setBackground(Color.blue);
				owner.textField.setForeground(Color.white);
			}
		}
		if (flag)
		{
			if (owner.iconLabel == null) {
                if (flag)
				return; 
            }
		}
		if (flag)
		{
			if (owner.icon == null)
                if (flag)
				return;
		}

		// The cast assumes the owner's icon is an ImageIcon; any other Icon type throws
		// ClassCastException.
		owner.iconLabel.setIcon(BorderUtils.getRolloverImage(((ImageIcon)owner.icon).getImage()));
	}

	/**
	Restores the color of the text field and the icon
	*/
	public void focusLost(FocusEvent e) {
        boolean flag = GradientPanel.isCompatMode();
		if (!flag)
		{
			if (owner.textField != null) {
				owner.textField.setBackground(savedBackground);
				owner.textField.setForeground(owner.textColor);
			}
		}
		if (!flag)
		{
			if (owner.iconLabel == null) {
				return; 
            }
		}

		owner.iconLabel.setIcon(owner.icon);
	}
}
