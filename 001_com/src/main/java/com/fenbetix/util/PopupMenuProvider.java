/*
 * Supplies a Swing JPopupMenu on request through its single method.
 */
package com.fenbetix.util;

import javax.swing.JPopupMenu;

public interface PopupMenuProvider
{
    JPopupMenu getPopupMenu();
}
