/*
 * Toggles a recorder dialog's preview simulator, using the button label as the only state.
 * "Simulate It" calls startSimulator and revalidates the dialog's owner. Any other label stops a
 * running simulator, puts the label back and posts a status message. The next click stops the
 * simulator only if startSimulator changed the label.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimulateToggleListener
	implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		if(owner.simulateButton.getText().equals("Simulate It"))
		{
			owner.startSimulator();
			owner.owner.validate();
		} else
		if(owner.simulator != null)
		{
			owner.stopPreview();
			owner.simulateButton.setText("Simulate It");
			SimMainFrame.setStatusMessage("Simulator stopped.");
		}
	}

	SimulateToggleListener(RecorderDialog dialog)
	{
		owner = dialog;
	}
	 final RecorderDialog owner;
}
