/*
 * Stacks a container's visible components top to bottom, each at its own width and height,
 * separated by the inherited vgap. When the preferred stack height exceeds the space inside the
 * insets, minimum sizes are used instead of preferred ones.
 */
package com.minerix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import com.fenbetix.util.VerticalLayout;

class VerticalStackLayout2 extends VerticalLayout
{
    Container container;
    
    boolean centered = true;
    
    public VerticalStackLayout2(Container container)
    {
        this.container = container;
    }
    
    public void layoutContainer(Container target)
    {
        // Insets and size come from the container given to the constructor, not from target.
        Insets insets = container.getInsets();
        int x = insets.left + 10;
        int y = insets.top;
        
        Dimension size = container.getSize();
        int ncomponents = target.getComponentCount();
        Component comp;
        Dimension d;
        boolean pack = false;
        
        //calc if cells should be packed
        int nsize = size.height - insets.top - insets.bottom;
        pack = preferredLayoutSize(target).height > nsize;
        
        for(int i = 0; i < ncomponents; i++)
        {
            comp = target.getComponent(i);
            
            if(comp.isVisible())
            {
                d = pack ? comp.getMinimumSize() : comp.getPreferredSize();

                // Centered components get x = width/2 - compWidth/2, so widths of 200 and 80 give
                // 60; otherwise x stays 10 past the left inset.
                if(centered)
                {
                    x = (size.width/2) - (d.width/2);
                }

                comp.setBounds(x, y, d.width, d.height);
                y += d.height + vgap;
            }
        }
    }
}
