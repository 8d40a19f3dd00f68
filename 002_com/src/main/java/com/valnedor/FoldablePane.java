/*
 * Shows a pane with a lowered border and a raised header strip across its top, and lets it be
 * taken out of its MultiSplitPane and put back with its size weight kept. removeFromParentPanel
 * and restore each end with a revalidate and repaint of the parent.
 */
package com.valnedor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class FoldablePane extends JPanel
{
	float			weight;

	boolean			first;

	MultiSplitPane	parentPane;

	boolean			attached	= true;

	public FoldablePane(MultiSplitPane parent, String name, boolean first,
			int thickness)
	{
		setLayout(new BorderLayout());
		setBorder(BorderUtils.createLoweredBorder());
		this.weight = thickness;
		this.parentPane = parent;
		this.first = first;

		HeightProvider prov = new HeightProvider(this, name, null, false, true);
		add(prov, BorderLayout.NORTH);
		prov.addActionListener(new CloseActionListener(this));
		prov.setBorder(BorderUtils.createRaisedBorder());
	}

	public void onClose()
	{
	}

	public void removeFromParentPanel()
	{
		// Read before removePane, while the pane is still in the parent, so restore can reuse the
		// same weight.
		weight = parentPane.getCurrentWeight(this);
		parentPane.removePane(this);
		attached = false;
		parentPane.revalidate();
		parentPane.repaint();
	}

	public void restore()
	{
		// The pane is re-added only in standard mode, at the front if it was built as first and at
		// the end otherwise.
		boolean standard = GradientPanel.isStandardMode();
		if (standard)
		{
			if (first)
			{
				parentPane.addFirst(this, weight);
				if (!standard)
					parentPane.addLast(this, weight);
			}
			else
				parentPane.addLast(this, weight);
		}
		attached = true;
		parentPane.revalidate();
		parentPane.repaint();
	}

	public boolean isRemoved()
	{
		// In standard mode the result is the inverse of attached; otherwise it is attached itself.
		boolean standard = GradientPanel.isStandardMode();
		boolean result = attached;
		if (standard)
			result = !result;
		return result;
	}
}
