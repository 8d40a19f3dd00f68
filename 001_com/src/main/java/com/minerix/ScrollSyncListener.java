/*
 * Keeps every layout and body of a ScrollableGrid in step with its scroll bar: each adjustment is
 * measured against the owner's lastValue, each layout moves by percentage or by one row, every
 * body is revalidated, and the new value is stored for the next event.
 */
package com.minerix;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollSyncListener implements AdjustmentListener {

    private final ScrollableGrid owner;
	ScrollSyncListener(ScrollableGrid owner) {
	    this.owner = owner;
	}

	public void adjustmentValueChanged(final AdjustmentEvent evt) {
		final int currentScrollValue = evt.getValue();
		final int change = currentScrollValue - owner.lastValue;
		final boolean adjusting = owner.scrollBar.getModel().getValueIsAdjusting();
		// Fraction of the maximum, e.g. value 50 of maximum 200 gives 0.25.
		final float newScrollPercent = (float) (currentScrollValue * 1.0 / owner.scrollBar.getMaximum());

		for (int lcv = 0; lcv < owner.scrollBarLayouts.size(); lcv++) {
			final ScrollBarLayout scrollBarLayout = (ScrollBarLayout) owner.scrollBarLayouts.get(lcv);
			int rowHeight = scrollBarLayout.rowHeight;

			int gap = change;
			if (gap < 0) {
				gap = -gap;
			}

			// Changes of a row or more jump by percentage, smaller ones scroll a single row
			if (gap >= rowHeight || gap <= 0) {
				scrollBarLayout.setScrollPercent(newScrollPercent);
			} else if (!adjusting) {
				if (change > 0) {
					scrollBarLayout.setScrollOneRow(true);
				} else {
					scrollBarLayout.setScrollOneRow(false);
				}
			}
		}

		for (int lcv = 0; lcv < owner.bodyHolders.size(); lcv++) {
			((BodyHolder) owner.bodyHolders.get(lcv)).getBody().revalidate();
		}

		// Stored last, because change for the next event is measured from it.
		owner.lastValue = currentScrollValue;
	}

}
