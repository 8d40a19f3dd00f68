/*
 * Asks an EditorPane to recompute its layout whenever the component it listens to changes size or
 * becomes visible.
 */
package com.fenbetix.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter
{

	ResizeListener(EditorPane panel)
	{
		owner = panel;
	}

	public void componentResized(ComponentEvent e)
	{
		owner.updateLayout();
	}

	public void componentShown(ComponentEvent e)
	{
		owner.updateLayout();
	}

	final EditorPane owner;
}
