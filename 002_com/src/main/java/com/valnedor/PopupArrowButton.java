/*
 * After normal click handling, flattens the owning SplitButton's arrow button when the owner is
 * separate or compat mode is on.
 */
package com.valnedor;

import java.awt.event.MouseEvent;

class PopupArrowButton extends StyledButton
{
	final SplitButton	owner;

	PopupArrowButton(SplitButton owner)
	{
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent evt)
	{
		boolean compat = GradientPanel.isCompatMode();
		super.mouseClicked(evt);
		if ((!compat) ? (!owner.separate) : false)
			return;
		owner.arrowButton.setFlat();
	}
}
