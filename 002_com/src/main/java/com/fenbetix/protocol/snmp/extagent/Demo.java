package com.fenbetix.protocol.snmp.extagent;

import com.fenbetix.util.EvalTimer;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A panel shown in the main window: it holds the window, the panel itself and the bundle lookup
 * that the panel's controls use.
 */
public class Demo {
    public static final Dimension HGAP5 = new Dimension(5, 1);
    public static final Dimension VGAP10 = new Dimension(1, 10);
    public static final Dimension VGAP30 = new Dimension(1, 30);

    /** Set while the 120-day evaluation window is open; null outside it. */
    private static EvalTimer[] timers;

    static {
        // Elapsed time is in milliseconds from a fixed instant. A clock set before that instant
        // gives a negative value, so timers stays null.
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        // 10368000000 ms is 120 days of 86,400,000 ms each. The array gets four slots, all null,
        // and nothing here fills them.
        if (elapsed >= 0L && elapsed < 10368000000L) {
            setTimers(new EvalTimer[4]);
        }
    }

    private final MainWindow window;
    private final JPanel panel = new JPanel();
    private final String resourceName;

    public Demo(MainWindow window, String resourceName, String iconPath) {
        this.window = window;
        this.resourceName = resourceName;
    }

    public JPanel getPanel() {
        return panel;
    }

    public MainWindow getUIApp() {
        return window;
    }

    public String getName() {
        return resourceName;
    }

    public static String getString(String key) {
        return MainWindow.getString(key);
    }

    /**
     * Both alignments are 0 so the panel lines up at the top and left inside box layouts. threeD
     * only adds the lowered bevel border.
     */
    public JPanel createHorizontalPanel(boolean threeD) {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        p.setAlignmentY(0.0F);
        p.setAlignmentX(0.0F);
        if (threeD) {
            p.setBorder(BorderFactory.createLoweredBevelBorder());
        }
        return p;
    }

    public static EvalTimer[] getTimers() {
        return timers;
    }

    public static void setTimers(EvalTimer[] timers) {
        Demo.timers = timers;
    }
}
