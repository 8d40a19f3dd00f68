/*
 * Timer listener for StatusBar that refreshes the time and date labels on each tick and calls
 * updateMemory.
 */
package com.valnedor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JLabel;

class ClockTick implements ActionListener
{
	final StatusBar	clockPanel;
	long				tickCount;

	ClockTick(StatusBar d)
	{
		clockPanel = d;
		tickCount = 0;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		final boolean e1 = GradientPanel.isCompatMode();
		tickCount++;
		JLabel l = clockPanel.timeLabel;

		if (!e1)
		if (l != null)
		{
			clockPanel.timeLabel.setText(clockPanel.timeFormat.format(new Date()));
		}

		if ((l = clockPanel.dateLabel) != null || e1)
		if (l != null)
		{
			clockPanel.dateLabel.setText(clockPanel.dateFormat.format(new Date()));
		}

		// When isCompatMode() is true, these checks are skipped and memory updates on every tick.
		if (!e1)
		{
			if (clockPanel.memoryMeter == null)

				return;

			// tickCount is incremented before this test, so memory refreshes on ticks 1, 11, 21
			// and so on.
			if (tickCount % 10 != 1)

				return;
		}
		
		clockPanel.updateMemory();

	}

}
