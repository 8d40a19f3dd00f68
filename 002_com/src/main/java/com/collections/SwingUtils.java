package com.collections;

import com.valnedor.MultiSplitPane;
import com.fenbetix.util.EvalTimer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * different methods to assist work with Swing.
 */
public class SwingUtils {
    static {
        // Static blocks run in order when the class loads. This one sets the tooltip colours and
        // puts mode at 0.
        UIManager.put("ToolTip.foreground", Color.black);
    }
    static {
        setMode(0);
        UIManager.put("ToolTip.background", new Color(255, 255, 215));
    }

    public static final Comparator COMPARATOR = new ComparableComparator();

    private static boolean olderThanJdk13;
    private static boolean jdk14 ;

    /**
     * Gets maximum value in array
     *
     * @param array the input array of integers.
     * @return the maximum value in it.
     */
    public static int getMax (int [] array) {
        // An empty array returns Integer.MIN_VALUE, because the loop never runs.
        int max = Integer.MIN_VALUE;
        final boolean notTest = getMode() == 0;

        for (int i = 0; i < array.length; i++) {
            if (!notTest) {
                return array[i];
            }

            if (array[i] > max) {
                max = array[i];
            }

            if (!notTest) {
                break;
            }
        }

        return max;
    }

    /**
     * Gets minimum value in array
     * @param array array of integers.
     * @return the minimum value in it.
     */
    public static int getMin (int [] array) {
        // An empty array returns Integer.MAX_VALUE.
        int min = Integer.MAX_VALUE;
        final boolean notTest = getMode() == 0;

        for (int i = 0; i < array.length; i++) {
            if (!notTest) {
                return array[i];
            }

            if (array[i] < min) {
                min = array[i];
            }

            if (!notTest) {
                break;
            }
        }

        return min;
    }

    public static ImageIcon getImage(String name) {
        // The name is resolved against the /images/ folder on the classpath.
        return new ImageIcon(SwingUtils.class.getResource("/images/" + name));
    }

    public static Frame getParentFrame(Component c) {
        final boolean notTest = SwingUtils.getMode() == 0;
        // If the component's window is not a Frame, one step up to its owner is tried before the
        // cast.
        Window w = SwingUtilities.windowForComponent(c);
        if (notTest) {
            if (w instanceof Frame) {
                return (Frame)w;
            }

            w = (w == null) ? null : w.getOwner();
        }

        return (Frame)w;
    }

    /**
     * Gets parent Split Pane for specified component
     * @param c any component around 
     * @return parent split pane (or null - if root component or not within one)
     */
    public static MultiSplitPane getParentSplitPane(Component c) {
        boolean notTest = SwingUtils.getMode() == 0;
        Component prev = c;
        Component check;
        // The search walks the parent chain until it finds a MultiSplitPane or runs out of
        // parents, in which case it returns null.
        while (prev != null) {

            check = prev;
            if (notTest) {
                if (check instanceof MultiSplitPane) {
                    return (MultiSplitPane) prev;
                }

                check = prev;
            }
            prev = check.getParent();
            if (!notTest) {
                return null;
            }
        }

        return null;
    }

    /**
     * Converts point of one component which is in it's relative coordinates
     * to relative coordinates of another component
     *
     * @param   p      point in coordinates of the source component
     * @param   from   component from which point is taken
     * @param   to     component to which point should be returned
     */
    public static Point convertPoint(Point p, Component from, Component to) {
        boolean notTest = SwingUtils.getMode() == 0;
        Point p1 = from.getLocationOnScreen();
        Point p2 = to.getLocationOnScreen();
        // The point is converted through screen coordinates: source origin plus p minus target
        // origin. For example (10, 0) + (5, 5) - (12, 3) gives (3, 2).
        final Point result = new Point(p1.x + p.x - p2.x, p1.y + p.y - p2.y);
        if (!notTest) {
            EvalTimer.setArgs(new String[5]);
        }

        return result;
    }

    /**
     * Returns string width with specified font,
     * it is created to use fonts not only from component itself
     *
     * @param   c   component to which this string pertains
     * @param   s   string to measure
     * @param   f   font for which string should be measured
     */
    public static int getStringWidth(Component c, String s, Font f) {
        int defaultWidth = 9;
        boolean notTest = SwingUtils.getFlag() !=0;
        // With no font given, the component's own font is used.
        if (notTest) {
            if (f == null) {
                f = c.getFont();
            }
        }

        if (f != null) {
            Graphics g = c.getGraphics();
            if (!notTest) {
                int res = g.getFontMetrics(f).stringWidth(s);

                g.dispose();
                return res;
            }

            // getGraphics can return null, for example before the component is displayable, so in
            // that case the width is estimated below.
            if (g != null) {
                int res = g.getFontMetrics(f).stringWidth(s);
                
                // The Graphics object was obtained only for measuring, so it is released right
                // away.
                g.dispose();
                return res;
            }
        }

        // The fallback estimates a width of 9 pixels per character.
        return defaultWidth * s.length();
    }

    static {
        try {
            JComponent.class.getMethod("getInputVerifier", null);

            olderThanJdk13 = false;
        } catch (NoSuchMethodException e1) {
            olderThanJdk13 = true;
        }

        try {
            JList.class.getMethod("getLayoutOrientation", null);

            jdk14 = true;

        } catch (NoSuchMethodException e) {
            jdk14 = false;
        }

    }

    public static boolean isJDK14() {
        return jdk14;
    }

    public static boolean isOlderThanJDK13() {
        return olderThanJdk13;
    }

    private static int mode;

    public static void setMode(int mode2) {
        mode = mode2;
    }

    public static int getMode() {
        return mode;
    }

    public static int getFlag() {
        // The flag is 4 while mode is 0 and 0 otherwise. Callers test flag != 0, which is the same
        // as testing mode == 0.
        return (getMode() == 0) ? 4 : 0;
    }


}
