/*
 * Callback interface given the mouse event of a double click.
 */
package com.fenbetix.util;

import java.awt.event.MouseEvent;

public interface DoubleClickHandler {

	public void handleDoubleClick(MouseEvent e);
}
