/*
 * Whenever a component is added to or removed from the watched container, removes and then re-adds
 * the owner SplitButton's menu listeners on its popup menu, so the registrations are rebuilt after
 * every change.
 */
package com.valnedor;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

class ContainerChangeListener implements ContainerListener {
	final SplitButton owner;

	ContainerChangeListener(SplitButton owner) {
		this.owner = owner;
	}

	public void componentAdded(ContainerEvent e) {
		owner.removeMenuListeners(owner.popupMenu);
		owner.addMenuListeners(owner.popupMenu);
	}
	
	public void componentRemoved(ContainerEvent e) {
		owner.removeMenuListeners(owner.popupMenu);
		owner.addMenuListeners(owner.popupMenu);
	}


}
