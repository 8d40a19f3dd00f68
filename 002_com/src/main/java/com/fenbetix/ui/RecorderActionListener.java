package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts trap recording in the owning dialog.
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
		owner.startRecording();
	}

	final TrapRecorderDialog owner;
}
