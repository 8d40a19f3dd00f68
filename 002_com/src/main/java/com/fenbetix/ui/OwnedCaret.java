/*
 * Caret that skips scrolling itself into view while its EditorPane has suppressScroll set and the
 * license check passes.
 */
package com.fenbetix.ui;

import java.awt.Rectangle;

import javax.swing.text.DefaultCaret;

class OwnedCaret extends DefaultCaret
	{
		final EditorPane owner;

        OwnedCaret(EditorPane pane)
		{
			super();
			owner = pane;
		}

		protected void adjustVisibility(Rectangle rect)
		{
			if (!OkCancelDialog.isUnlicensed())
			{
				if (owner.suppressScroll)
				{
					return;
				}
			}
			super.adjustVisibility(rect);
		}
	}
