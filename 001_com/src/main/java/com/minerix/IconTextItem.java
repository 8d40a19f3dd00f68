/*
 * Pairs an icon with a caption for IconTextSource users; toString returns the caption, so default
 * list and combo renderers display the text.
 */
package com.minerix;

import javax.swing.Icon;

public class IconTextItem implements IconTextSource
{
    Icon icon;
    String text;
    
    public IconTextItem(Icon icon, String text)
    {
        this.text = text;
        this.icon = icon;
    }
    
    public Icon getIcon()
    {
        return icon;
    }
    
    public String getText()
    {
        return text;
    }
    
    public String toString()
    {
        return text;
    }
    
}
