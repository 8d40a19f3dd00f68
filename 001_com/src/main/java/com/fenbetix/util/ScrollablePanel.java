package com.fenbetix.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * A panel in a scroll pane that takes the viewport's width, so its flow of children wraps into
 * rows and scrolls vertically.
 */
public class ScrollablePanel extends JPanel implements Scrollable
{
    /**
     * Height of the visible children laid out in rows across the current width.
     */
    public int getPreferredHeight()
    {
        // Assumes a FlowLayout; any other layout manager makes this cast throw ClassCastException.
        FlowLayout layout = (FlowLayout) getLayout();
        Insets insets = getInsets();
        int width = getWidth() - insets.left - insets.right;
        // Starts with both insets and the gap above the first row.
        int x = 0, rowHeight = 0, height = insets.top + insets.bottom + layout.getVgap();
        for (Component c : getComponents())
        {
            if (!c.isVisible())
                continue;
            Dimension d = c.getPreferredSize();
            // A child wraps only if it is not first in its row, so a child wider than the panel
            // still gets a row of its own. With width 100, hgap 5 and children 40 wide, x runs 45
            // then 90, and a third child would reach 135, so it wraps.
            if (x > 0 && x + layout.getHgap() + d.width > width)
            {
                height += rowHeight + layout.getVgap();
                x = 0;
                rowHeight = 0;
            }
            x += layout.getHgap() + d.width;
            rowHeight = Math.max(rowHeight, d.height);
        }
        // Adds the last row and the gap below it. With no visible children this is the insets plus
        // two vgaps.
        return height + rowHeight + layout.getVgap();
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        // Fixed 16 pixels per arrow or wheel step, whatever the orientation.
        return 16;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    public boolean getScrollableTracksViewportWidth()
    {
        // Matching the viewport width is what makes the flow wrap instead of scrolling sideways.
        return true;
    }

    public boolean getScrollableTracksViewportHeight()
    {
        // Height is left free so the rows scroll vertically.
        return false;
    }
}
