package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.collections.SwingUtils;

/**
 * Title bar of a pane: a title label labelHeight pixels high and a button panel, on the right, or
 * at the bottom with a vertical title. The optional close button passes its clicks to the action
 * listeners of the bar.
 */
public class HeightProvider extends GradientPanel
{
	ActionBorderLabel closeButton;
	Container content;
	int labelHeight = 20;
	/** The title is drawn vertically. */
	boolean dockableFlag;
	FixedHeightLabel titleLabel;
	private final ArrayList listeners = new ArrayList();
	private final JPanel buttonPanel = new JPanel();

	public HeightProvider(Container content, String title, Icon icon, boolean vertical, boolean doClose)
	{
		super(new BorderLayout());
		this.content = content;
		this.dockableFlag = vertical;

		titleLabel = new FixedHeightLabel(this, title, icon, SwingConstants.LEADING, vertical);
		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		titleLabel.setVerticalAlignment(SwingConstants.CENTER);
		buttonPanel.setOpaque(false);
		if (doClose)
		{
			buttonPanel.setLayout(new BorderLayout());
			closeButton = new ActionBorderLabel(SwingUtils.getImage("closeframe.png"));
			closeButton.setOpaque(false);
			buttonPanel.add(closeButton, BorderLayout.CENTER);
			if (vertical)
			{
				titleLabel.setVerticalAlignment(SwingConstants.TOP);
				titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
			}
			closeButton.addActionListener(new ActionRelay(this));
		}
		add(buttonPanel, vertical ? BorderLayout.SOUTH : BorderLayout.EAST);
		add(titleLabel, BorderLayout.CENTER);
		addHierarchyListener(new EmptyHierarchyListener(this));
	}

	public ActionBorderLabel getCloseWindowButton()
	{
		return closeButton;
	}

	public JPanel getButtonPanel()
	{
		return buttonPanel;
	}

	public void addActionListener(ActionListener l)
	{
		listeners.add(l);
	}

	protected void fireActionPerformed(ActionEvent e)
	{
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++)
			((ActionListener) ls[i]).actionPerformed(e);
	}
}
