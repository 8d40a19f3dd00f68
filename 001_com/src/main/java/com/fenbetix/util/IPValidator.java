package com.fenbetix.util;

import com.jgoodies.forms.layout.CellConstraints;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Validate different objects.(IP address, color, font, image and so on)
 */
public class IPValidator {

    public IPValidator() {

    }

    /**
     * Prepare the Graphics object for operations using the desktop font hints.
     */
    public static Graphics2D prepareGraphics(Graphics g) {
        // The cast fails with ClassCastException if the Graphics passed in is not a Graphics2D.
        Graphics2D retGraphics = (Graphics2D)g;
        // Desktop hints carry the platform's text antialiasing settings; the property is null
        // where the toolkit does not publish them.
        Map cheatMap = (Map)Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
        // The swing.aatext system property is only a fallback for when no desktop hints exist, so
        // it never overrides them.
        if (cheatMap == null && Boolean.getBoolean("swing.aatext")) {
            retGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                         RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }

        if (cheatMap != null) {
            retGraphics.addRenderingHints(cheatMap);
        }
        return retGraphics;
    }

    /**
     * Returns the default size of Fonts used by frames.
     */
    public static int getDefaultFontSize() {
        // A customFontSize entry in UIManager takes precedence over the look and feel's text field
        // font.
        Integer customSize = (Integer) UIManager.get("customFontSize");
        if (customSize != null)
            return customSize.intValue();
        Font font = UIManager.getFont("TextField.font");
        // Falls back to 12 when the look and feel defines no TextField.font.
        return font != null ? font.getSize() : 12;
    }

    /**
     * Returns the name of Fonts used by frames; none is set, so this is null.
     */
    public static String getFontName() {
        return null;
    }

    /**
     * Return a color for a string.
     * @param s The name of the color.
     */
    public static Color getColor(String s) {
        try {
            Integer colorInt = null;
            // Unknown or null names fall through every branch and yield black.
            if ("HeaderTextColor".equals(s))
                colorInt = Integer.decode("0x0E1B55");
            else if ("SelHeaderTextColor".equals(s))
                colorInt = Integer.decode("0xD96702");
            else if ("FooterFillColor".equals(s))
                colorInt = Integer.decode("0xFFFFFF");
            else if ("HeaderFillColor".equals(s))
                colorInt = Integer.decode("0xFBFCFD");
            else if ("DefaultBackgroundColor".equals(s))
                colorInt = Integer.decode("0xFFFFFF");

            if (colorInt != null)
                return new Color(colorInt.intValue());
            return Color.BLACK;
        } catch (NumberFormatException e) {
            return Color.BLACK;
        }
    }

    /**
     * Copy file from source to target.
     * @param src Source file object.
     * @param dst Target file object.
     * @exception IOException Indicate errors occurred during copy.
     */
    public static void copyFile(File src, File dst) throws IOException {
        // If opening the target fails, the source stream is left open.
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        // Copies in 16 KB chunks; read returns -1 at end of file, which ends the loop.
        byte[] buf = new byte[16 * 1024];
        int len;
        while ((len = in.read(buf)) > 0)
            out.write(buf, 0, len);

        // Streams are closed only on success; an exception from read or write leaves both open.
        out.close();
        in.close();
    }

    /**
     * Get an image from the resource file.
     * @param name The image name.
     */
    public static ImageIcon getImage(String name) {
        if (name == null)
            return null;
        // Images are looked up on the classpath under /images; a missing resource passes null to
        // ImageIcon.
        return new ImageIcon(IPValidator.class.getResource("/images/" + name));
    }

    //get a imageicon for menu item and button
    public static ImageIcon getMenuIcon(String name) {
        if (name == null)
            return null;
        ImageIcon icon = new ImageIcon(IPValidator.class.getResource("/images/" + name));
        // Menu and button icons are scaled to 23 by 22 pixels.
        return new ScaledImageIcon(icon, 23, 22);
    }

    /**
     * Determine whether the ip address is valid. Every address is accepted.
     * @param ip The ip address as a string.
     */
    public static boolean validIP(String ip) {
        // Null, blank and every other input all return true.
        if (ip == null)
            return true;

        ip = ip.trim();

        if (ip.length() == 0)
            return true;

        return true;
    }

    /**
     * Determine whether the ip address is valid. Every address is accepted.
     * @param ip the ip address as a string.
     */
    public static boolean validAgentIP(String ip) {
        if (ip == null)
            return true;

        ip = ip.trim();
        if (ip.length() == 0)
            return true;

        return true;
    }

    /**
     * Adds 10x10 rigid areas along row 1 at each column in xs and along column 1 at each row in
     * ys, so empty cells keep a size.
     */
    public static void addFillComponents(Container c, int[] xs, int[] ys) {
        Dimension size = new Dimension(10, 10);
        boolean filled = false;

        CellConstraints cc = new CellConstraints();

        // the shared cell (1, 1) is filled once up front when both lists start with it
        if (xs.length > 0 && ys.length > 0 && xs[0] == 1 && ys[0] == 1) {
            c.add(Box.createRigidArea(size), cc.xy(1, 1));
            filled = true;
        }

        for (int i = 0; i < xs.length; i++) {
            // Cell (1, 1) is skipped here when it was already filled above, so it is not added
            // twice.
            if (xs[i] != 1)
                c.add(Box.createRigidArea(size), cc.xy(xs[i], 1));
            else if (filled == false) {
                c.add(Box.createRigidArea(size), cc.xy(xs[i], 1));
            }
        }

        for (int i = 0; i < ys.length; i++) {
            // Same rule as the column loop: row 1 in column 1 is added only if not filled up
            // front.
            if (ys[i] != 1)
                c.add(Box.createRigidArea(size), cc.xy(1, ys[i]));
            else if (filled == false) {
                c.add(Box.createRigidArea(size), cc.xy(1, ys[i]));
            }
        }
    }
}
