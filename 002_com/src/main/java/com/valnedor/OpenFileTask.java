package com.valnedor;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Scroll listener that tells the table's current column it was scrolled and
 * revalidates the table.
 */
class OpenFileTask implements AdjustmentListener
{
    final SelectTable kungFoo;
    /**
     * Create a new scroller object for the given table.
     */
    OpenFileTask(SelectTable kungFoo)
    {
        this.kungFoo = kungFoo;
    }

    public void adjustmentValueChanged(AdjustmentEvent arg0)
    {
        // Tells the current column first, so revalidate lays out what it has already updated.
        kungFoo.cur_column.scrolled();
        // Revalidate runs on every adjustment, including those while the bar is still dragged.
        kungFoo.revalidate();
    }
}
