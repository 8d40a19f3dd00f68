package com.minerix;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label that can be sorted together with others.
 */
class ComparableLabel extends JLabel implements Comparable {
    /**
     * Shared empty label, left-aligned, with empty rather than null text.
     */
    public static final ComparableLabel EMPTY_ITEM = new ComparableLabel("",
            null, LEFT);

    /**
     * Creates a comparable label. A label created without text is
     * centered.
     */
    public ComparableLabel(String title, Icon icon, int align) {
        super(title, icon, align);

        // Only null text centres the label; empty text keeps the alignment that was passed in.
        if (title == null) {
            setHorizontalAlignment(JLabel.CENTER);
        }
    }

    /**
     * Compares two ComparableLabels for sorting. This method throws
     * a ClassCastException if <i>o</i> is not a ComparableLabel.
     * Labels are ordered by text; if neither has text, labels with
     * an icon come after those without.
     */
    public int compareTo(Object o) {
        ComparableLabel k = (ComparableLabel) o;
        String s1 = getText();
        String s2 = k.getText();

        // Null and empty text count as equal here, so two labels without text are ordered only by
        // whether they have an icon.
        if (((s1 == null) || (s1.length() == 0))
                && ((s2 == null) || (s2.length() == 0))) {
            if (getIcon() != null) {
                return (k.getIcon() != null) ? 0 : 1;
            }
            return (k.getIcon() != null) ? -1 : 0;
        }

        if (s1 == null) {
            return (s2 == null) ? 0 : -1;
        } else if (s2 == null) {
            return 1;
        }

        // Ordinary case-sensitive String ordering.
        return s1.compareTo(s2);
    }
}
