/*
 * Contract for objects that supply an icon and its tooltip text.
 */
package com.fenbetix.util;

import javax.swing.Icon;

public interface TooltipIconProvider
{
    public Icon getIcon();
    public String getToolTipText();
}
