/*
 * Keeps exactly one recent-file button highlighted through the shared selectedButton in the editor
 * window. The previously selected button gets the unselected color and loses its bold prefix. The
 * clicked button gets the selected color and the prefix, and then its file is opened.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/*
 * Selects a recent file button and opens its file.
 */
class RecentFileButtonListener implements ActionListener {
	
	final JButton button;
	final String filePath;
	
	RecentFileButtonListener( JButton button, String filePath )
	{
		this.button = button;
		this.filePath = filePath;
	}
	
	@Override
	public void actionPerformed( ActionEvent event )
	{
		JButton oldButton = XmlEditorWindow.selectedButton;

		if( oldButton != null )
		{
			XmlEditorWindow.selectedButton.setBackground(XmlEditorWindow.unselectedColor);
			String oldText = XmlEditorWindow.selectedButton.getText();
			// The bold marker "<html><b>" is nine characters long, so substring(9) removes exactly
			// that marker; for example, "<html><b>a.xml" becomes "a.xml".
			if( oldText.startsWith( "<html><b>" ) )
			{
				oldText = oldText.substring(9);
				XmlEditorWindow.selectedButton.setText( oldText );
			}
		}

		XmlEditorWindow.selectedButton = button;
		button.setBackground(XmlEditorWindow.selectedColor);

		String text = XmlEditorWindow.selectedButton.getText();
		// This check stops a button that is clicked again from getting the prefix twice.
		if( !text.startsWith( "<html><b>" ) )
		{
			text = "<html><b>" + text;
			button.setText( text );
		}

		XmlEditorWindow.openXmlFile( filePath );
	}

}
