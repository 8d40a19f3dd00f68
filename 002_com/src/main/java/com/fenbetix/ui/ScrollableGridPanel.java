package com.fenbetix.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
 *  Panel that lays out cells in rows and scrolls vertically.
 */
final class ScrollableGridPanel extends JPanel implements Scrollable {

    private static final int PADDING = 8;
    private static final int CELL_WIDTH = 190;
    private static final int CELL_HEIGHT = 95;


    /**Constructor for the ScrollableGridPanel object*/
    ScrollableGridPanel() {
            super(new FlowLayout(FlowLayout.LEFT, PADDING, PADDING));
    }

    /**
     *  Gets the preferredSize attribute of the ScrollableGridPanel object
     *
     *@return                       The preferredSize value
     */
    @Override
    public Dimension getPreferredSize() {
            int w = 600;
            if (getParent() instanceof JViewport){
                w = ((JViewport) getParent()).getExtentSize().width;
            }
            // Height grows with the number of rows, so the vertical scroll bar appears only when
            // cells do not fit.
            int h = getPreferredCellHeight(w);
            return new Dimension(w, h);
    }

    /**
     *  Gets the height needed to show all cells in the given width
     *
     *@param  realWidth  available width
     *@return            The preferred height
     */
    private int getPreferredCellHeight(int realWidth) {
            int count = getComponentCount();
            // Example: width 600 gives (600-8)/198 = 2 columns; at least 1 column even when the
            // width is very small.
            int columns = Math.max(1, (realWidth - PADDING) / (PADDING + CELL_WIDTH));
            // Ceiling division: 5 cells in 2 columns gives 3 rows.
            int rows = (count + columns - 1) / columns;
            // Example: 3 rows give 8 + 3*(8+95) = 317 pixels.
            int result = PADDING + rows * (PADDING + CELL_HEIGHT);
            return result;
    }

    /**
     *  Gets the preferredScrollableViewportSize attribute of the
     *  ScrollableGridPanel object
     *
     *@return    The preferredScrollableViewportSize value
     */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
            return new Dimension(600, 300);
    }

    /**
     *  Gets the scrollableUnitIncrement attribute of the ScrollableGridPanel
     *  object
     *
     *@return              The scrollableUnitIncrement value
     */
    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 24;
    }

    /**
     *  Gets the scrollableBlockIncrement attribute of the ScrollableGridPanel
     *  object
     *
     *@param  visibleRect  visible area of the viewport
     *@return              The scrollableBlockIncrement value
     */
    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            // Keeps 24 pixels of the previous page in view; never below one unit step.
            int h = visibleRect.height - 24;
            int result = Math.max(24, h);
            return result;
    }

    /**
     *  Gets the scrollableTracksViewportWidth attribute of the
     *  ScrollableGridPanel object
     *
     *@return    The scrollableTracksViewportWidth value
     */
    @Override
    public boolean getScrollableTracksViewportWidth() {
            // Tracking the width makes FlowLayout wrap cells into rows instead of scrolling
            // sideways.
            return true;
    }

    /**
     *  Gets the scrollableTracksViewportHeight attribute of the
     *  ScrollableGridPanel object
     *
     *@return    The scrollableTracksViewportHeight value
     */
    @Override
    public boolean getScrollableTracksViewportHeight() {
            // Not tracking the height lets the preferred height exceed the viewport so it scrolls
            // vertically.
            return false;
    }
}
