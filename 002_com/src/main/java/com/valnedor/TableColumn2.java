/*
 * A table column header built on a DockingPane whose title bar serves as the header cell. The
 * constructor strips the title bar of floating, dragging and closing, styles it like
 * SelectTable.EMPTY_STRING_ITEM and hands its clicks to a CharReader. The class tracks the width
 * from setBounds and keeps the sort state in sortOrder, shown as one of SelectTable's order icons
 * on the title label. It also stores sizing, fixed-width, colored and sort-enabled flags for the
 * table.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

    // Decoration for column headers
class TableColumn2 extends DockingPane
{
    JPanel body; // The column content
    /**
     * Stored only through setSizingColumn when isNotCompatMode() is true.
     */
    boolean sizing;
    boolean fixedWidth; // If column has a fixed width
    boolean colored; // If column is to be colored
    /**
     * Set by both setBounds overloads through setWidth and returned by getWidth.
     */
    int width; // To store the dynamic width
    boolean sortEnabled = true; // To enable/disable sorting of a column
    final SelectTable table; // The table to which this column is applied
    /**
     * 0 means unsorted; flipSortOrder sets 1 or -1 and removeSortIcon resets it to 0.
     */
    int sortOrder = 0;

    public 
    TableColumn2(
        SelectTable t, JPanel p, String text, int align) {
        this(t, p, text, null, align);
    }

    public
    TableColumn2(
        SelectTable t, final JPanel p, final String text, Icon ic, int align) {
        super(p, text, ic, null, null, false);

        table = t;
        body = p;

        DockTitleBar bar = titleBar;

        // The title bar acts only as a header cell, with no floating, no leaving the station, no
        // close button and no rectangle on press.
        bar.setFloatable(false);
        bar.setDrawRectWhenMousePressed(false);
        bar.setCanLeaveDockingStation(false);
        bar.removeCloseWindowButton();
        bar.setAddCloseButton(false);
        bar.setColors(null, null, null, null);

        // Font and colors are copied from SelectTable.EMPTY_STRING_ITEM so the header matches the
        // table's cells.
        bar.titleLabel.setForeground(SelectTable.EMPTY_STRING_ITEM.getForeground());
        bar.titleLabel.setBackground(SelectTable.EMPTY_STRING_ITEM.getBackground());
        bar.titleLabel.setFont(SelectTable.EMPTY_STRING_ITEM.getFont());

        bar.titleLabel.setHorizontalAlignment(align);

        // Uses the look and feel's table header cell border.
        bar.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        
        // Catch the click for sorting
        bar.addMouseListener(new CharReader(table, this));
    }

    // Width as last set through setBounds
    public
    int getWidth() {
        // Overrides Component.getWidth, so callers get the stored width rather than the live
        // bounds; it stays 0 until setWidth stores a value.
        return width;
    }

    public
    void setWidth(int w) {
        // Stores the absolute value only when isCompatMode() is false, so -120 becomes 120;
        // otherwise width is left unchanged.
        if (!GradientPanel.isCompatMode()) {
            if (w < 0) {
                w = -w;
            }
            width = w;
        }
    }

    public
    void setBounds(int x, int y, int width, int height) {
        // Width is recorded after super.setBounds, so getWidth follows the last bounds set.
        super.setBounds(x, y, width, height);
        setWidth(width);
    }

    public
    void setBounds(Rectangle r) {
        super.setBounds(r);
        setWidth(r.width);
    }

    public
    void setSizingColumn(boolean b) {
        boolean compatMode = GradientPanel.isNotCompatMode();

        // With isNotCompatMode() true, the flag is stored and dragging is turned off only for
        // true, and false never turns it back on; with it false, dragging is always turned off and
        // sizing is left as it was.
        if (compatMode) {
            sizing = b;
            if (!sizing) return;
        }
        titleBar.setDraggable(false);
    }

    public
    boolean isSizingColumn() { return sizing; }

    public
    void setFixedWidth(boolean b) { fixedWidth = b; }

    public
    boolean isFixedWidth() { return fixedWidth; }

    public
    void setColored(boolean b) { colored = b; }

    public
    boolean isColored() { return colored; }

    /** This is the main content of the column */
    public
    JPanel getBody() {
        return body;
    }

    // Components in the body
    public
    Component [] getCells() {
        return body.getComponents();
    }

    public
    void removeSortIcon() {
        boolean compatMode = GradientPanel.isCompatMode();

        // With isCompatMode() false, an unsorted column is left alone; otherwise an
        // ASCENDING_ORDER or DESCENDING_ORDER icon, matched by reference, becomes NO_ORDER, and
        // sortOrder goes back to 0 even when some other icon is shown.
        if (!compatMode) {
            if (sortOrder == 0) return;
        }
        DockTitleBar bar = titleBar;
        Icon ord = bar.titleLabel.getIcon();
        Icon sortIcon = SelectTable.ASCENDING_ORDER;
        if (!compatMode) {
            if (ord == sortIcon) {
                bar.titleLabel.setIcon(SelectTable.NO_ORDER);
                sortOrder = 0;
                return;
            }
            sortIcon = SelectTable.DESCENDING_ORDER;
        }
        if (ord == sortIcon) {
            bar.titleLabel.setIcon(SelectTable.NO_ORDER);
        }
        sortOrder = 0;
    }

    public
    void setSortEnabled(boolean b) { sortEnabled = b; }

    public
    boolean isSortEnabled() { return sortEnabled; }

    public
    void setSortIcon(boolean order) {
        boolean compatMode = GradientPanel.isNotCompatMode();

        DockTitleBar bar = titleBar;
        Icon ord = bar.titleLabel.getIcon();
        if (compatMode) {
            // With isNotCompatMode() true, only a missing icon or one of the three SelectTable
            // order icons is replaced, so any other header icon is kept; with it false, only
            // ASCENDING_ORDER is replaced.
            if ((ord == null)
                || (ord == SelectTable.ASCENDING_ORDER)) {
            } else if ((ord == SelectTable.DESCENDING_ORDER)
                       || (ord == SelectTable.NO_ORDER)) {
            } else return;
        } else if (ord != SelectTable.ASCENDING_ORDER) {
            return;
        }

        // Set sort icon and change
        if (order) { // Ascending order
            bar.titleLabel.setIcon(SelectTable.ASCENDING_ORDER);
            if (!compatMode) {
                bar.titleLabel.setIcon(SelectTable.DESCENDING_ORDER);
            }
        } else {
            bar.titleLabel.setIcon(SelectTable.DESCENDING_ORDER);
        }
        // Puts the title text to the left of the sort icon.
        bar.titleLabel.setHorizontalTextPosition(JLabel.LEFT);
    }

    /** Flips the sort order of this column */
    public
    void flipSortOrder() {
        boolean compatMode = GradientPanel.isNotCompatMode();

        int i = sortOrder;
        // With isNotCompatMode() true, sortOrder goes from 1 to -1, and from -1 or any other
        // non-zero value back to 1.
        if (compatMode) {
            if (i == 0) {
                // Initial value always to be increasing order
                sortOrder = 1;
                return;
            }
            i = sortOrder;
        }
        if (i == 1) {
            sortOrder = -1;
            if (compatMode) {
                return;
            }
        }
        sortOrder = 1;
    }

    // True if the column is sorted in descending order
    public
    boolean isDescending() {
        boolean compatMode = GradientPanel.isNotCompatMode();

        int d = sortOrder;
        // With isNotCompatMode() true, only -1 maps to 1 and counts as descending; for example,
        // sortOrder 1 maps to 0 and gives false.
        if (compatMode) {
            d = (d == -1) ? 1 : 0;
        }
        return (d & 1) != 0;
    }
}
