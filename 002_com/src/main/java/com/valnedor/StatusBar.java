package com.valnedor;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.SimpleDateFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

/**
 * The status bar at the bottom of a StatusFrame: a row of panes. The markers INDICATOR_STATUS,
 * SEPARATOR and INDICATOR_JVM stand for the message label, a gap and the JVM memory meter; any
 * other component is shown as given. With the clock flag a date and a time label close the row.
 * While the bar is shown a timer (ClockTick) refreshes the clock and the meter.
 */
public class StatusBar extends JPanel
{
	/**
	 * The markers are matched by identity and stand only for what replaces them. These labels are
	 * never added to a bar.
	 */
	public static final JComponent INDICATOR_STATUS = new JLabel();
	public static final JComponent SEPARATOR = new JLabel();
	public static final JComponent INDICATOR_JVM = new JLabel();

	final JComponent[] panes;
	JLabel statusLabel;
	JLabel timeLabel;
	JLabel dateLabel;
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	StatusProgressBar memoryMeter;
	private final Timer timer = new Timer(1000, new ClockTick(this));
	private final GridBagConstraints constraints = new GridBagConstraints();
	/**
	 * The next framed pane starts a new group. Each separator sets this again.
	 */
	private boolean groupStart = true;

	public StatusBar(JComponent[] components, boolean showClock)
	{
		super(new GridBagLayout());
		constraints.fill = GridBagConstraints.BOTH;
		panes = new JComponent[components.length];
		for (int i = 0; i < components.length; i++)
		{
			JComponent pane = components[i];
			if (pane == SEPARATOR)
			{
				// A gap has no frame and weight 0, so it never grows.
				pane = new JLabel("  ");
				addPane(pane, 0, false);
				groupStart = true;
			}
			else if (pane == INDICATOR_STATUS)
				pane = addPane(statusLabel = new JLabel(" "), 1, true);
			else if (pane == INDICATOR_JVM)
			{
				pane = addPane(memoryMeter = new StatusProgressBar(this), 0, true);
				memoryMeter.setHorizontalAlignment(JLabel.CENTER);
			}
			else
				addPane(pane, 0, true);
			// The slot holds the component that is shown, not the marker. getPane gives the label
			// or meter made for a marker.
			panes[i] = pane;
		}
		if (showClock)
		{
			addPane(dateLabel = new JLabel(), 0, true);
			addPane(timeLabel = new JLabel(), 0, true);
		}
		// With no initial delay, the clock and meter are filled as soon as the bar is shown.
		timer.setInitialDelay(0);
	}

	/** Panes in a group share their lines: the first is boxed, the next ones are open on the left. */
	private JComponent addPane(JComponent pane, double weight, boolean framed)
	{
		if (framed)
		{
			pane.setBorder(groupStart ? new LineBorder(Color.gray) : new OpenLeftBorder(this, Color.gray));
			groupStart = false;
		}
		constraints.weightx = weight;
		add(pane, constraints);
		return pane;
	}

	public JComponent getPane(int index)
	{
		return panes[index];
	}

	public void setStatusMessage(String message)
	{
		// This is null when the bar was built without INDICATOR_STATUS, and then messages are
		// dropped.
		if (statusLabel != null)
			statusLabel.setText(message);
	}

	/** Shows the used and the total heap of the JVM in the memory meter. */
	void updateMemory()
	{
		Runtime rt = Runtime.getRuntime();
		// Shifting by 20 turns bytes into whole MiB, rounding down: 1.5 MiB shows as 1.
		int total = (int) (rt.totalMemory() >> 20);
		int used = (int) ((rt.totalMemory() - rt.freeMemory()) >> 20);
		memoryMeter.setMaximum(total);
		memoryMeter.setValue(used);
		memoryMeter.setText(used + "M of " + total + "M");
		memoryMeter.repaint();
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		// The timer runs only while the bar is displayable; removeNotify stops it again.
		timer.start();
	}

	@Override
	public void removeNotify()
	{
		timer.stop();
		super.removeNotify();
	}
}
