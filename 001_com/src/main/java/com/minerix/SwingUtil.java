package com.minerix;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;

import javax.swing.ImageIcon;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A utility class that includes methods for moving frames and components
 * around the screen and for creating borders and rollover images.
 */
public final class SwingUtil {
    /**
     * A single filter is shared by all rollover images.
     */
    private static RolloverFilter rolloverFilter = new RolloverFilter(20);

    /**
     * Returns the coordinates of a the point where a component of the
     * specified size would be centered in the given component.
     * @param comp The component.
     * @param size The size of the component.
     * @return The coordinates of the center.
     */
    public static Point getCenter(Component comp, Dimension size) {
        // get std properties
        Dimension dim = comp.getSize();
        Point location = comp.getLocation();

        // The result is relative to comp's own parent. A larger size gives negative offsets.
        return new Point(location.x + ((dim.width - size.width) / 2),
                location.y + ((dim.height - size.height) / 2));
    }

    /**
     * Centers a component on the screen.
     * @param component The component to center.
     */
    public static void centerOnScreen(Component component) {
        // hide the component while it is moved
        boolean b = component.isVisible();
        // The component is hidden while it moves so it is not seen at a midway position; its
        // earlier visibility is restored afterwards.
        component.setVisible(false);

        // now change position
        Dimension dealSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = component.getSize();

        dealSize.height /= 2;
        dealSize.width /= 2;
        frameSize.height /= 2;
        frameSize.width /= 2;
        
        // For example, a 1920x1080 screen and a 400x300 window give the location (760,390).
        component.setLocation(dealSize.width - frameSize.width,
                dealSize.height - frameSize.height);
        component.setVisible(b);
    }

    /**
     * Centers a component relative on the top of it's parent frame.
     * @param target The frame to center relative to.
     * @param component The component to center.
     */
    public static void centerOnFrameTop(Frame target, Component component) {
        // without a frame the component is centered on the screen
        if (target == null) {
            centerOnScreen(component);

            return;
        }

        boolean b = component.isVisible();
        component.setVisible(false);

        // now change position
        Dimension dealSize = target.getSize();
        Dimension frameSize = component.getSize();

        dealSize.height /= 2;
        dealSize.width /= 2;
        frameSize.height /= 2;
        frameSize.width /= 2;

        Point target$location = target.getLocationOnScreen();
        
        // Centred horizontally only; the top edge lines up with the top of the frame.
        component.setLocation(dealSize.width - frameSize.width +
                target$location.x, target$location.y);
        component.setVisible(b);
    }

    /**
     * Centers a component relative to a frame component.
     * @param target The frame to center relative to.
     * @param component The component to center.
     */
    public static void centerOnFrame(Frame target, Component component) {
        // without a frame the component is centered on the screen
        if (target == null) {
            centerOnScreen(component);

            return;
        }

        boolean b = component.isVisible();
        component.setVisible(false);

        // now change position
        Dimension dealSize = target.getSize();
        Dimension frameSize = component.getSize();

        dealSize.height /= 2;
        dealSize.width /= 2;
        frameSize.height /= 2;
        frameSize.width /= 2;

        Point target$location = target.getLocationOnScreen();
        // For example, an 800x600 frame at (100,50) with a 200x100 component gives (400,300).
        component.setLocation(dealSize.width - frameSize.width +
                target$location.x,
                dealSize.height - frameSize.height + target$location.y);
        component.setVisible(b);
    }

    /**
     * Creates a simple raised border for a list entry.
     * @return The border.
     */
    public static Border createRaisedBorder() {
        return new RaisedBorder(0);
    }

    /**
     * Creates a simple border for a pressed list entry.
     * @return The border.
     */
    public static Border createLoweredBorder() {
        return new LoweredBorder(1);
    }

    /**
     * Creates a standard border for a non active list entry.
     * @return The border.
     */
    public static Border createInactiveBorder() {
        return new EmptyBorder(1, 1, 1, 1);
    }

    /**
     * Returns an image icon showing the given image through the
     * rollover filter.
     */
    public static ImageIcon getRolloverImage(Image img) {
        // The image is run through the shared rollover filter, and a new icon is created on every
        // call.
        FilteredImageSource source = new FilteredImageSource(img.getSource(),
                rolloverFilter);

        return new ImageIcon(Toolkit.getDefaultToolkit().createImage(source));
    }

    /**
     * Creates a border that is drawn only on selected sides.
     *
     * @param side  The sides of the border.
     * @param thickness The thickness of the border.
     */
    public static Border createOneSidedBorder(int[] side, int thickness) {
        return new OneSidedBorder(side, thickness);
    }
}
