package com.valnedor;

import javax.swing.Icon;

/**
An icon, text source that can be used to provide models for icons that display text
*/
public class IconTextItem implements IconTextSource  {
	Icon icon;
	String text;

	/**
	Creates an icon text item
	@param icon the icon to display
	@param text the text to display
    */
	public IconTextItem(Icon icon, String text) {
		this.text = text;
		this.icon = icon;
	}

	/**
	Retrieves the icon of the IconTextSource. Required for the IconTextSource interface
	*/
	public Icon getIcon() {
		return icon;
	}

	/**
	Retrieves the text associated with the icon of the IconTextSource. Required for the IconTextSource interface
	*/
	public String getText() {
		return text;
	}

	/**
	Returns the text value of the object
	*/
	public String toString() {
		return text;
	}

	
}
