/*
 * Listener contract with one callback, valueChanged, taking a ColumnSelectionEvent.
 */
package com.valnedor;

import java.util.EventListener;

interface ValueChangeListener extends EventListener
{

	public void valueChanged(ColumnSelectionEvent plane);
}
