/*
 * Holds one shared menu icon constant, created once when the class loads.
 */
package com.fenbetix.util;

public class MenuIcons
{
    public final static Icon2 EMPTY_MENU_ICON = new Icon2(23, 22);
}
