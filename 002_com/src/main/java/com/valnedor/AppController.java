/*
 * Scrolls the column layouts of a SelectTable to follow its vertical bar. Each event compares the
 * bar value with the table's stored rowOffset, picks a percentage jump or a one-row step per
 * layout, revalidates every column body, then stores the value as the next rowOffset.
 */
package com.valnedor;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Vertical scroll listener: scrolls each column layout by one row or to the
 * new scroll percentage, then revalidates the column bodies.
 */
class AppController
    implements AdjustmentListener
{
    final SelectTable kungFoo;
    AppController(SelectTable kungFoo)
    {
        this.kungFoo = kungFoo;
    }

    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        int value = e.getValue();
        boolean adjusting;
        int diff = value - kungFoo.rowOffset;
        adjusting = kungFoo.verticalBar.getModel().getValueIsAdjusting();

        float percent = (float)(value * 1.0 / kungFoo.verticalBar.getMaximum());
        for (int i = 0; i < kungFoo.columnLayouts.size(); i++)
        {
            ColumnLayout clayout  = (ColumnLayout) kungFoo.columnLayouts.get(i);
            int rowHeight = clayout.rowHeight;
            // Distance scrolled, regardless of direction
            int distance = diff;
            if (distance < 0)
                distance = -distance;
            // A move of a full row or more, or no move, jumps to value/maximum; with rowHeight 20,
            // rowOffset 100 and value 140, distance is 40, so the layout jumps.
            if (distance >= rowHeight)
            {
                clayout.setScrollPercent(percent);
            }
            else if (distance <= 0)
            {
                clayout.setScrollPercent(percent);
            }
            else if (!adjusting)
            {
                // Reached only for moves under one row height while the bar is not being dragged;
                // from 100 to 105, diff is 5, so one row down.
                if (diff > 0)
                {
                    clayout.setScrollOneRow(true);
                }
                else
                    clayout.setScrollOneRow(false);
            }
        }

        for (int i = 0; i < kungFoo.columns.size(); i++)
        {
            TableColumn2 col = (TableColumn2) kungFoo.columns.get(i);

            col.getBody().revalidate();
        }

        kungFoo.rowOffset = value;
    }
}
