package com.fenbetix.ui;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Paging control of the agent tiles: agents per page, previous/next and the page number.
 */
class PageIndexPanel extends JPanel
{
	int pageIndex;
	final JComboBox<Integer> pageCombo = new JComboBox<Integer>();
	final JComboBox<Integer> limitCombo = new JComboBox<Integer>(AgentNetworkPanel.LIMITS_UPLINE);
	private final JButton previousButton = new JButton("<");
	private final JButton nextButton = new JButton(">");
	private final JLabel pageCountLabel = new JLabel();
	private final PageSelectionListener selectionListener = new PageSelectionListener(this);

	PageIndexPanel(int pageCount, int pageIndex)
	{
		setOpaque(false);
		add(new JLabel("Agents per page:"));
		add(limitCombo);
		add(previousButton);
		add(new JLabel("Page"));
		add(pageCombo);
		add(pageCountLabel);
		add(nextButton);
		previousButton.addActionListener(new PreviousPageAction(this));
		nextButton.addActionListener(new NextPageAction(this));
		limitCombo.addItemListener(new PageLimitListener(this));
		setPageIndex(pageCount, pageIndex);
	}

	/**
	 * Offers pageCount pages and selects the given one, kept within them.
	 */
	void setPageIndex(int pageCount, int index)
	{
		// The selection listener would page the agents while the combo is refilled.
		pageCombo.removeItemListener(selectionListener);
		pageCombo.removeAllItems();
		for (int i = 1; i <= pageCount; i++)
			pageCombo.addItem(i);
		// Clamps to the offered pages: index 7 with 5 pages gives 4, and with 0 pages min gives
		// -1, which max lifts to 0.
		pageIndex = Math.max(0, Math.min(index, pageCount - 1));
		// With no pages the combo is empty, and selecting index 0 there would throw.
		if (pageCount > 0)
			pageCombo.setSelectedIndex(pageIndex);
		pageCountLabel.setText("of " + pageCount);
		selectPage(pageIndex);
		// Added back only after the refill, so only later selections page the agents.
		pageCombo.addItemListener(selectionListener);
	}

	void selectPage(int index)
	{
		previousButton.setEnabled(index > 0);
		// The combo holds one item per page, so its item count is the page count.
		nextButton.setEnabled(index < pageCombo.getItemCount() - 1);
	}
}
