/*
 * Selects all text in the add-agent dialog's IP field whenever the component it listens to gains
 * focus, so typing replaces the old address. Losing focus does nothing.
 */
package com.fenbetix.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SelectAllOnFocusListener2
	implements FocusListener
{

	SelectAllOnFocusListener2(AddAgentDialog dialog)
	{
		owner = dialog;
	}

	public void focusGained(FocusEvent ev)
	{
		owner.ipField.selectAll();
	}

	public void focusLost(FocusEvent focusevent)
	{
	}

	final AddAgentDialog owner;
}
