/*
 * Moves a component so its center matches a frame's center on screen, hiding it during the move
 * and then restoring its earlier visibility.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

public class WindowUtils
{
    public static void centerOnFrame(Frame frame,
        Component comp)
    {
        boolean visible = comp.isVisible();
        comp.setVisible(false);
        Dimension frameSize = frame.getSize();
        Dimension compSize = comp.getSize();

        // calculate half size
        frameSize.height /= 2;
        frameSize.width /= 2;
        compSize.height /= 2;
        compSize.width /= 2;

        // getLocationOnScreen needs the frame to be showing on screen. Example: a frame at
        // (100,50) sized 800x600 and a 200x100 component give (100+400-100, 50+300-50) =
        // (400,300).
        Point location = frame.getLocationOnScreen();
        int y = location.y + frameSize.height - compSize.height;
        int x = location.x + frameSize.width - compSize.width;

        comp.setLocation(x, y);
        comp.setVisible(visible);
    }
}
