/*
 * Gives a button raised, lowered and flat borders from BorderUtils, and switches among them as the
 * mouse moves over it and presses it. Every constructor ends in initialize, which builds the three
 * borders, fixes the size through updateSize, starts with the flat border and registers the button
 * as its own MouseListener. Each handler branches on GradientPanel mode checks. mousePressed sets
 * the selected state, mouseReleased clears it, and mouseEntered reads it to choose between the
 * lowered and raised border. In the branches that check borderChangeable, a false value leaves the
 * border as it is.
 */
package com.valnedor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.border.Border;

public class BorderedButton extends VerticalButton implements MouseListener
{
    /**
     * Shown on hover while the button is not selected; a selected button shows loweredBorder
     * instead (see mouseEntered).
     */
    private Border raisedBorder;
    private Border loweredBorder;
    private Border flatBorder;
    /**
     * When false, every handler branch that tests it returns without touching the border or
     * selection; set through setBorderChangeable.
     */
    private boolean borderChangeable = true;
    /**
     * Changed only in the isNotCompatMode branches of mouseEntered and mouseExited, and only while
     * borderChangeable is true; read by isHovered.
     */
    private boolean hovered = false;
    /**
     * Set only by the constructors that take an Icon; updateSize reads it to widen the size for
     * the icon.
     */
    Icon icon;

    public BorderedButton()
    {
        initialize(-1, -1);
    }

    public BorderedButton(String text)
    {
        this(text, -1, -1);
    }

    public BorderedButton(String text, int width, int height)
    {
        super(text);
        initialize(width, height);
    }

    /**
     * The icon is stored before initialize runs, because updateSize reads this field to size the
     * button.
     */
    public BorderedButton(String text, Icon icon, boolean vertical)
    {
        super(text, icon, vertical);
        this.icon = icon;
        initialize(-1, -1);
    }

    public BorderedButton(String text, Icon icon)
    {
        this(text, icon, false);
    }

    public BorderedButton(Icon icon)
    {
        this("", icon);
    }

    /**
     * Width and height of -1 ask updateSize to derive the size from the preferred size. Adding the
     * listener here is what makes every later border change happen.
     */
    private void initialize(int width, int height)
    {
        raisedBorder = BorderUtils.createRaisedBorder();
        loweredBorder = BorderUtils.createLoweredBorder();
        flatBorder = BorderUtils.createInactiveBorder();
        setMargin(new Insets(1, 1, 1, 1));
        updateSize(width, height);
        setBorder(flatBorder);
        setFocusPainted(false);
        addMouseListener(this);
    }

    /**
     * The meaning of val depends on the mode: when isCompatMode is true it goes to setOpaque
     * unchanged, otherwise it is inverted, so true makes the button non-opaque.
     */
    public void setTransparent(boolean val)
    {
        if (GradientPanel.isCompatMode())
            setOpaque(val);
        else
            setOpaque(!val);
    }
        
    public void setFlat()
        {setBorder(flatBorder); }

   public void setVisible (boolean setting)
   {
      super.setVisible(setting);
   }
  
    /**
     * In the isNotCompatMode branch a disabled button is neither selected nor lowered; in the
     * other branch it is lowered whether or not it is enabled.
     */
    public void mousePressed(MouseEvent e)
    {
       if (GradientPanel.isNotCompatMode())
       {
            if (!borderChangeable) return;
            
            if (isEnabled())
            {
                setSelected(true);
                setBorder(loweredBorder);
            }
       }
       else
       {
            if (!borderChangeable) return;
            setBorder(loweredBorder);
       }
    }

    /**
     * Events that reach this listener from another component are fired again as this button's
     * action, with that component as source and the command "button clicked"; events from the
     * button itself are not fired again here.
     */
    public void mouseClicked(MouseEvent e)
    {
        if (GradientPanel.isCompatMode())
        {
            if (e.getSource() != this)
            {
                fireActionPerformed(new ActionEvent(e.getSource(), e.getID(), "button clicked"));
            }
            setBorder(flatBorder);
        }
        else
        {
            if (e.getSource() != this)
            {
                fireActionPerformed(new ActionEvent(e.getSource(), e.getID(), "button clicked"));
            }
            if (!borderChangeable)
                return;
            setBorder(flatBorder);
        }
    }

    /**
     * Clears the selection set in mousePressed, so that the next mouseEntered shows the raised
     * border rather than the lowered one.
     */
    public void mouseReleased(MouseEvent e)
    {
        if (GradientPanel.isCompatMode())
        {
            setSelected(false);
        }
        else
        {
            if (!borderChangeable)
                return;
            setSelected(false);
        }
    }

    public void mouseEntered(MouseEvent e)
    {
        if (GradientPanel.isNotCompatMode())
        {
            boolean val = borderChangeable;
            if (!val)
                return;
            hovered = true;
            boolean val2 = isEnabled();
            // A button still selected from a press keeps the lowered look when the pointer leaves
            // and comes back.
            if (val2)
                setBorder(isSelected() ? loweredBorder : raisedBorder);
            else
                setBorder(flatBorder);
        }
        else
        {
            // the border always ends up flat in this mode
            if (borderChangeable)
                setBorder(raisedBorder);
            setBorder(flatBorder);
        }
    }

    public void mouseExited(MouseEvent e)
    {
        if (!GradientPanel.isNotCompatMode())
        {
            setBorder(flatBorder);
        }
        else
        {
            if (!borderChangeable)
                return;
            hovered = false;
            setBorder(flatBorder);
        }
    }
    
    boolean isHovered()
    { return hovered; }

    public void setBorderChangeable(boolean val)
    {
        borderChangeable = val;
    }
    
    /**
     * The preferred size is cleared first, so that updateSize reads the size Swing computes for
     * the new orientation and not the size pinned earlier.
     */
    public void setVertical(boolean val)
    {
        super.setVertical(val);
        setPreferredSize(null);
        updateSize(-1, -1);
    }

    /**
     * Worked example in the isNotCompatMode branch: icon 20x10 with preferred size 30x24 gives 24
     * and 12 after scaling, width2 = max(24,30)+5 = 35 and height2 = max(12,24) = 24, so 35x24, or
     * 24x35 when vertical.
     */
    private void updateSize(int width, int height)
    {
        boolean notCompatMode = GradientPanel.isNotCompatMode();
        Dimension d;
        if (!notCompatMode)
        {
            if (width == -1)
            {
                setPreferredSize(getPreferredSize());
                return;
            }
            // Only width was tested above; height becomes the Dimension's width and width its
            // height.
            d = new Dimension(height, width);
        }
        else
        {
            // a missing width or height falls back to the preferred size, widened for the icon
            if (width == -1 || height == -1)
            {
                Dimension p_size = getPreferredSize();
                if (icon != null)
                {
                    double iconScaleFactor = 1.2;
                    int iconWidth = (int)( ((double)icon.getIconWidth()) * iconScaleFactor);
                    int iconHeight = (int)( ((double)icon.getIconHeight()) * iconScaleFactor);
                    int width2 = Math.max(iconWidth, (int)p_size.getWidth()) + 5;
                    int height2 = Math.max(iconHeight, (int)p_size.getHeight());
                    if (vertical)
                        d = new Dimension(height2, width2);
                    else
                        d = new Dimension(width2, height2);
                } else
                {
                    d = p_size;
                }
            } else
            {
                // explicit sizes are used as they are
                d = new Dimension(width, height);
            }
        }
        // Equal minimum, maximum and preferred sizes stop layout managers from stretching or
        // shrinking the button.
        setMinimumSize(d);
        setMaximumSize(d);
        setPreferredSize(d);
    }
}
