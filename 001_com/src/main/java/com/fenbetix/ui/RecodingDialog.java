/*
 * A modal dialog titled "Recoding..." that belongs to an AgentPropertiesDialog and can take either
 * a frame or another dialog as parent. Both constructors store the owner and call initButtons.
 * initButtons places Stop now in a centred flow panel and attaches listeners, each of which is
 * given this dialog. The static close method lets other classes in this package dispose the
 * dialog, since closeDialog is private.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Dialog implementation of recoding dialog
 *
 */
class RecodingDialog extends JDialog
{
	final AgentPropertiesDialog owner;

	public RecodingDialog(AgentPropertiesDialog owner,JFrame parent)
	{
		super(parent, "Recoding...",true);
		this.owner = owner;
		initButtons();
	}


	public RecodingDialog(AgentPropertiesDialog owner,JDialog parent)
	{
		super(parent, "Recoding...",true);
		this.owner = owner;
		initButtons();
	}

	private void initButtons()
	{
		// Centred flow with 5-pixel horizontal and 15-pixel vertical gaps.
		JPanel jpButton = new JPanel( new FlowLayout(FlowLayout.CENTER,5,15));
		JButton jbStopNow = new JButton("Stop now");
		JButton jbStopGracefully = new JButton("Stop gracefully");
		jbStopNow.setPreferredSize(new Dimension(150, 25));
		jbStopGracefully.setPreferredSize(new Dimension(150, 25));
		jpButton.add(jbStopNow);

		getContentPane().add(jpButton, BorderLayout.CENTER);

		jbStopNow.addActionListener(new StopAgentAction(this));
		jbStopGracefully.addActionListener(new StopSimulatorListener(this));
	}

	private void closeDialog()
	{
		dispose();
	}

	static void close(RecodingDialog dialog)
	{
		dialog.closeDialog();
	}
}
