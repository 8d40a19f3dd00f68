package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets the owning dialog choose the file the traps are recorded into.
 */
class RecorderActionListener
	implements ActionListener
{

	RecorderActionListener(TrapRecorderDialog dialog)
	{
		owner = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.browseTrapFile();
	}

	final TrapRecorderDialog owner;
}
