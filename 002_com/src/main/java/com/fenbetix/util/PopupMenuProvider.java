package com.fenbetix.util;

import javax.swing.JPopupMenu;

/**
 * For getting the popup menu 
 *
 */
public interface PopupMenuProvider
{
    /**
     * Returns the popup menu to show for an item.
     */
    public JPopupMenu getPopupMenu();
}
