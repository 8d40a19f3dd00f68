package com.minerix;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * A button with a flat border that shows a raised border while the mouse is
 * over it and a lowered border while it is pressed.
 */
public class ToggleBorderButton extends BaseButton implements MouseListener {
    private Border raisedBorder;
    private Border loweredBorder;
    private Border inactiveBorder;
    private boolean borderChangeable = true;
    private boolean hovered = false;
    Icon icon;

    /**
     * Default constructor, will create empty button.
     */
    public ToggleBorderButton() {
        super();
        initialize(-1, -1);
    }

    /**
     * Create a button with a given text title.
     *
     * @param title
     *            a title to put on the button
     */
    public ToggleBorderButton(String title) {
        this(title, -1, -1);
    }

    /**
     * Create a button with a given text title and size.
     *
     * @param title
     *            a title to put on the button
     * @param xSize
     *            x size in pixels
     * @param ySize
     *            y size in pixels
     */
    public ToggleBorderButton(String title, int xSize, int ySize) {
        super(title);
        initialize(xSize, ySize);
    }

    /**
     * Create a button with a given text title and icon.
     *
     * @param title
     *            a title to put on the button
     * @param icon
     *            an icon image icon to put on the button
     * @param vertical
     *            true for a vertical button
     */
    public ToggleBorderButton(String title, Icon icon, boolean vertical) {
        super(title, icon, vertical);
        this.icon = icon;
        initialize(-1, -1);
    }

    /**
     * Create a button with a given title and icon.
     *
     * @param title
     *            a title to put on the button
     * @param icon
     *            an icon image icon to put on the button
     */
    public ToggleBorderButton(String title, Icon icon) {
        this(title, icon, false);
    }

    public ToggleBorderButton(Icon icon) {
        this("", icon);
    }

    /**
     * Initializes from constructor
     *
     * @param xSize
     *            x size in pixels, or -1 for the computed size
     * @param ySize
     *            y size in pixels, or -1 for the computed size
     */
    private void initialize(int xSize, int ySize) {
        // Each button makes its own three borders, which the mouse handlers switch between.
        raisedBorder = SwingUtil.createRaisedBorder();
        loweredBorder = SwingUtil.createLoweredBorder();
        inactiveBorder = SwingUtil.createInactiveBorder();


        setMargin(new Insets(1, 1, 1, 1));
        // Must run after setMargin so the computed size includes the new margin.
        updateSize(xSize, ySize);

        setBorder(inactiveBorder);
        setFocusPainted(false);
        // The button listens to its own mouse events to change the border.
        addMouseListener(this);
    }

    public void setTransparent(boolean transparent) {
        setOpaque(!transparent);
    }

    public void setFlat() {
        setBorder(inactiveBorder);
    }

    public void setVisible(boolean isVisible){
        super.setVisible(isVisible);
    }

    //*****MouseListener methods***********************************/
    public void mousePressed(MouseEvent evt) {
        if (!borderChangeable)
            return;
        if (!isEnabled())
            return;
        setSelected(true);
        // Checked again because setSelected may lead to other code calling setBorderChangeable.
        if (!borderChangeable) {
            return;
        }
        setBorder(loweredBorder);
    }

    public void mouseClicked(MouseEvent evt) {
        // Clicks from other components that share this listener are passed on as action events
        // with the other component as their source.
        if (evt.getSource() != this) {
            // forward clicks coming from other sources as action events
            ActionEvent newEvent = new ActionEvent(evt.getSource(), evt.getID(),
                    "button clicked");
            fireActionPerformed(newEvent);
        }
        if (!borderChangeable) {
            return;
        }
        setBorder(inactiveBorder);
    }

    public void mouseReleased(MouseEvent evt) {
        if (!borderChangeable) {
            return;
        }
        setSelected(false);
    }

    public void mouseEntered(MouseEvent evt) {
        if (!borderChangeable) {
            return;
        }
        hovered = true;
        if (!isEnabled()) {
            setBorder(inactiveBorder);
            return;
        }
        // A pressed button keeps the lowered border when the mouse comes back over it.
        if (isSelected()) {
            setBorder(loweredBorder);
        } else {
            setBorder(raisedBorder);
        }
    }

    public void mouseExited(MouseEvent evt) {
        if (!borderChangeable) {
            return;
        }
        // ButtonPanel reads this flag to keep the border of the hovered button when it flattens
        // the others.
        hovered = false;
        setBorder(inactiveBorder);
    }

    boolean isHovered() {
        return hovered;
    }

    public void setBorderChangeable(boolean borderChangeable) {
        this.borderChangeable = borderChangeable;
    }

    public void setVertical(boolean isVertical) {
        super.setVertical(isVertical);
        // The size set before is cleared, so it is computed again for the new orientation.
        setPreferredSize(null);
        updateSize(-1, -1);
    }

    private void updateSize(int xSize, int ySize) {
        Dimension size;
        // -1 in either dimension means the size is computed from the preferred size and the icon.
        if (xSize == -1 || ySize == -1) {
            int width, height;

            size = getPreferredSize();
            if (icon != null) {
                final double scaleFactor = 1.2;
                // The icon gets 20% room, e.g. a 16 by 16 icon gives 19 by 19 before the extra 5
                // pixels of width.
                int iconWidth = (int) (icon.getIconWidth() * scaleFactor);
                int iconHeight = (int) (icon.getIconHeight() * scaleFactor);

                width = Math.max(iconWidth, size.width) + 5;
                height = Math.max(iconHeight, size.height);

                // A vertical button swaps width and height.
                if (vertical) {
                    size = new Dimension(height, width);
                } else {
                    size = new Dimension(width, height);
                }
            }
        } else {
            // Given sizes are used as they are, x as the width and y as the height.
            size = new Dimension(xSize, ySize);
        }

        // Same minimum, maximum and preferred size, so layouts cannot stretch or shrink the
        // button.
        setMinimumSize(size);
        setMaximumSize(size);
        setPreferredSize(size);
    }

}
