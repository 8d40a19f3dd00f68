/*
 * Lets a tree node react when it receives a double-click mouse event.
 */
package com.fenbetix.util;

import java.awt.event.MouseEvent;

public interface TreeNode
{
    public void handleDoubleClick(MouseEvent e);
}
