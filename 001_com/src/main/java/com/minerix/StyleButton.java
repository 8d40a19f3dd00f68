/*
 * Provides a toggle button that shows text, an icon or both according to a style, and pins its
 * minimum, maximum and preferred size to a per-style dimension. Text and icon are kept in fields,
 * and setText and setIcon pass to the superclass only the parts the current style shows. Because
 * of this, switching style through setStyle or a property change can bring hidden parts back. An
 * icon must be an ImageIcon, because a rollover variant is derived from its image and swapped in
 * on mouse entry.
 */
package com.minerix;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class StyleButton extends ToggleButtonBase implements PropertyChangeListener
{
    
    public static final int ICON_ONLY_STYLE = 0;
    public static final int TEXT_ONLY_STYLE = 1;
    public static final int TEXT_ICON_STYLE = 2;
    
    /**
     * Default sizes per style; each instance starts from these and may replace them through
     * setButtonSize.
     */
    public static final Dimension ICON_ONLY_SIZE = new Dimension(30, 30);
    public static final Dimension TEXT_ONLY_SIZE = new Dimension(70, 25);
    public static final Dimension TEXT_ICON_VERTICAL_SIZE = new Dimension(30, 90);
    public static final Dimension TEXT_ICON_HORIZONTAL_SIZE = new Dimension(70, 30);
    
    private int style =  TEXT_ICON_STYLE;

    private Dimension iconOnlySize = ICON_ONLY_SIZE;
    private Dimension textOnlySize = TEXT_ONLY_SIZE;
    private Dimension textIconVerticalSize = TEXT_ICON_VERTICAL_SIZE;
    private Dimension textIconHorizontalSize = TEXT_ICON_HORIZONTAL_SIZE;
    
    private String text = "";
    private Icon icon = null;
    
    private Icon baseIcon = null;
    private Icon rolloverIcon = null;
    
    /**
     * Leaves TEXT_ICON_STYLE with no text, icon or size applied until a setter runs.
     */
    public StyleButton()
    {
        
    }
    
    public StyleButton(String text)
    {
        this(text, null, TEXT_ONLY_STYLE, false);
    }
    
    public StyleButton(String text, Icon icon)
    {
        this(text, icon, false);
    }
    
    public StyleButton(String text, Icon icon, boolean vertical)
    {
    	super(text, icon, vertical);
    	
    	// Non-empty text selects the text-and-icon style; null or empty text falls back to icon
    	// only.
    	if(text != null && text.length() > 0)
    	{
    	    configure(text, icon, TEXT_ICON_STYLE, vertical);
    		return;
    	}
    	
	    configure(text, icon, ICON_ONLY_STYLE, vertical);
    }
    
    public StyleButton(String text, Icon icon, int style, boolean vertical)
    {
        super(text);
        
        configure(text, icon, style, vertical);
    }
    
    private void configure(String text, Icon icon, int style, boolean vertical)
    {
        this.vertical = vertical;
        
        this.text = text;
        this.style = style;
        
        storeIcon(icon);

        // Vertical buttons put the text under the icon; horizontal ones put it to the right.
        if(vertical)
        {
            this.setHorizontalTextPosition(SwingConstants.CENTER);
            this.setVerticalTextPosition(SwingConstants.BOTTOM);
        }
        else
        {
            this.setHorizontalTextPosition(SwingConstants.RIGHT);
            this.setVerticalTextPosition(SwingConstants.CENTER);
        }
        
        updateSize();
    }
    
    public void setStyle(int style)
    {
        // Size is updated first, then text and icon are reapplied so the superclass shows exactly
        // the parts the new style allows.
        this.style = style;
        updateSize();
        setText(this.text);
        setIcon(this.icon);
    }
    
    public void setText(String text)
    {
        this.text = text;
        
        // Text is always remembered; in ICON_ONLY_STYLE the label is blanked so the text can
        // return on a later style change.
        if(style == TEXT_ONLY_STYLE || style == TEXT_ICON_STYLE)
        {
            super.setText(this.text);
            return;
        }
        
        super.setText("");
    }
    
    public void setIcon(Icon icon)
    {
        // Null is ignored and the previous icon stays, so this method cannot clear the icon.
        if(icon == null)
        {
            return;
        }
        
        storeIcon(icon);
        
        if(style == ICON_ONLY_STYLE || style == TEXT_ICON_STYLE)
        {
             super.setIcon(this.icon);
             return;
        }
        
        super.setIcon(null);
    }
    
    /**
     * Any icon that is not an ImageIcon throws ClassCastException here; the rollover image is
     * computed once per stored icon.
     */
    private void storeIcon(Icon icon)
    {
        if(icon == null)
        {
            return;
        }
        
        this.baseIcon = icon;
        this.rolloverIcon = SwingUtil.getRolloverImage(((ImageIcon)icon).getImage());
        this.icon = baseIcon;
    }
    
    /**
     * Returns the stored base icon even while the rollover icon is set on the superclass.
     */
    public Icon getIcon()
    {
        return icon;
    }
    
    //from PropertyChangeListener
    public void propertyChange(PropertyChangeEvent event)
    {
        // Any property change from a watched source triggers a full refresh of size, text and
        // icon.
        updateSize();
        setText(this.text);
        setIcon(this.icon);
    }
    
    public void mouseEntered(MouseEvent event)
    {
        super.mouseEntered(event);
        
        if(!this.isEnabled())
        {
            return;
        }

        // The rollover is shown only for enabled buttons whose style draws an icon.
        if(rolloverIcon == null || (style != ICON_ONLY_STYLE && style != TEXT_ICON_STYLE))
        {
            return;
        }
        
        super.setIcon(rolloverIcon);
    }

    public void mouseExited(MouseEvent event)
    {
        super.mouseExited(event);
        
        if(!this.isEnabled())
        {
            return;
        }

        if(this.baseIcon == null || (style != ICON_ONLY_STYLE && style != TEXT_ICON_STYLE))
        {
            return;
        }
        
        super.setIcon(this.baseIcon);
    }
    
    public void setVertical(boolean vertical)
    {
        super.setVertical(vertical);
        updateSize();
    }
    
    public void setButtonSize(int style, boolean vertical, Dimension size)
    {
        // Unknown styles are ignored; a new size takes effect only at the next updateSize, reached
        // through setStyle, setVertical, configure or a property change.
        if(style == ICON_ONLY_STYLE)
        {
            iconOnlySize = size;
        }
        else if(style == TEXT_ONLY_STYLE)
        {
            textOnlySize = size;
        }
        else if(style == TEXT_ICON_STYLE)
        {
            if(vertical)
            {
                textIconVerticalSize = size;
            }
            else
            {
                textIconHorizontalSize = size;
            }
        }
    }
    
    public Dimension getButtonSize(int style, boolean vertical)
    {
        if(style == ICON_ONLY_STYLE)
        {
            return iconOnlySize;
        }
        else if(style == TEXT_ONLY_STYLE)
        {
            return textOnlySize;
        }
        else if(style == TEXT_ICON_STYLE)
        {
            if(vertical)
            {
                return textIconVerticalSize;
            }
            else
            {
                return textIconHorizontalSize;
            }
        }
        
        // Unknown styles yield null.
        return null;
    }
    
    private void updateSize()
    {
        // Starts from the horizontal text-and-icon size and replaces it when style or orientation
        // calls for another. Minimum, maximum and preferred sizes are set equal, so
        // size-respecting layouts keep the button fixed; for example, TEXT_ICON_STYLE with
        // vertical true gives 30x90. Unknown styles leave the sizes unchanged.
        Dimension d = textIconHorizontalSize;
        
        if(this.style == ICON_ONLY_STYLE)
        {
            d = iconOnlySize;
            setMinimumSize(d);
            setMaximumSize(d);
            setPreferredSize(d);
            return;
        }
        
        if(this.style == TEXT_ONLY_STYLE)
        {
            d = textOnlySize;
            setMinimumSize(d);
            setMaximumSize(d);
            setPreferredSize(d);
            return;
        }
        
        if(this.style == TEXT_ICON_STYLE)
        {
            if(vertical)
            {
                d = textIconVerticalSize;
            }
            
            setMinimumSize(d);
            setMaximumSize(d);
            setPreferredSize(d);
        }
    }

}
