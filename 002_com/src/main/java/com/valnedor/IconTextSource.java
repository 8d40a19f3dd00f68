package com.valnedor;

import javax.swing.Icon;

/**
An interface that must be implemented by objects that create icons from a source
*/
public interface IconTextSource {
	/**
	Retrieves the icon to use
	@return the Icon to use when painting the title of a dockable frame
	*/
	public Icon getIcon();
	/**
	Retrieves the text to display with the icon
	@return the text to display next to the icon
	*/
	public String getText();
}
