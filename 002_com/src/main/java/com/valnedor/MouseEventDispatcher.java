package com.valnedor;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/*
Forwards mouse presses and key presses to the owning IconTextCell.
*/
class MouseEventDispatcher implements AWTEventListener {
	final IconTextCell owner;

	/**
	Creates an event dispatcher with an owner to process its events
	*/
	MouseEventDispatcher(IconTextCell owner) {
		this.owner = owner;
	}

	/**
	The filter function to associate with the cell, filtering out the events not needed
	*/
	public void eventDispatched(AWTEvent event) {
        boolean flag = GradientPanel.isNotCompatMode();
		int  id = event.getID();
		if (flag) {
			if (event instanceof MouseEvent) {
				MouseEvent mouseEvent = (MouseEvent)event;
				boolean twoClicks = mouseEvent.getClickCount() == 2;
				if (id == MouseEvent.MOUSE_PRESSED) {
					owner.onEvent(event, twoClicks);
				}
				return;
			}

			if (id == KeyEvent.KEY_PRESSED)
				owner.onModifierEvent(event);
		}
	}
	
}
