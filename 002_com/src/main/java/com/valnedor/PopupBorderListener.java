/*
 * Reacts only when the SplitButton's popup menu is about to close: it resets the borders and icons
 * of both buttons and deselects them; the other two popup events do nothing.
 */
package com.valnedor;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupBorderListener implements PopupMenuListener {
	final SplitButton owner;

	PopupBorderListener(SplitButton owner) {
		this.owner = owner;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
	public void popupMenuCanceled(PopupMenuEvent e) {}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        boolean flag = GradientPanel.isCompatMode();
		// Outside compat mode, an enabled and hovered button keeps a raised border on the arrow
		// (lowered while the arrow is selected); otherwise the arrow gets the inactive border.
		if (!flag && owner.isEnabled() && owner.hovering) {
			owner.arrowButton.setBorder(owner.arrowButton.isSelected()? owner.loweredBorder : owner.raisedBorder);
		} else {
			owner.arrowButton.setBorder(owner.inactiveBorder);
			if (flag) {
				owner.arrowButton.setBorder(owner.raisedBorder);
			}
		}
		owner.mainButton.setBorder(!flag && owner.isEnabled() && owner.hovering? owner.raisedBorder : owner.inactiveBorder);

		owner.arrowButton.setSelected(false);
		owner.mainButton.setSelected(false);
		
		if (flag) {
			if (owner.pressedIcon != null) {
				owner.arrowButton.setIcon(owner.icon);
			}
		} else if (owner.hovering) {
			if (owner.defaultIcon != null) {
				owner.mainButton.setIcon(owner.defaultIcon);
			}
			if (owner.disabledIcon != null) {
				owner.arrowButton.setIcon(owner.disabledIcon);
			}
		}	else {
			if (owner.pressedIcon != null) {
				owner.mainButton.setIcon(owner.pressedIcon);
			}
			if (owner.icon != null) {
				owner.arrowButton.setIcon(owner.icon);
			}	
		}
	}
	
}
