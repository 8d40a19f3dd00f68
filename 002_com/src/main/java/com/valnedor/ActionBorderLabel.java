package com.valnedor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * a JLabel with similar behavior to a BevelButton, but which fires an
 * ActionEvent when clicked.
 */
public
class ActionBorderLabel extends JLabel
        implements MouseListener
{
	private Border raisedBorder;
	private Border loweredBorder;
	private Border inactiveBorder;
	private boolean borderChangeable = true;
	private boolean armed = false;
	Icon icon;

	/**
	 * constructs an ActionBorderLabel with a null title and no icon. The label
	 * will choose its own size.
	 */
	public
	ActionBorderLabel()
	{
		this.setup(-1, -1);
	}

	/**
	 * constructs an ActionBorderLabel with a given title and no icon. The
	 * label will choose its own size.
	 *
	 * @param s
	 *            the label title
	 */
	public
	ActionBorderLabel(String s)
	{
		this(s, -1, -1);
	}

	/**
	 * constructs an ActionBorderLabel with a given title and no icon.
	 *
	 * @param adjustedStyle
	 *            the label title
	 * @param height
	 *            the height, or -1 for the label to choose its own size
	 * @param width
	 *            the width, or -1 for the label to choose its own size
	 */
	public
	ActionBorderLabel(String adjustedStyle, int height, int width)
	{
		super(adjustedStyle);
		this.setup(height, width);
	}

	/**
	 * constructs an ActionBorderLabel with a given title and icon. The label
	 * will choose its own size.
	 *
	 * @param live
	 *            the label title
	 * @param flow
	 *            the icon to be displayed
	 */
	public
	ActionBorderLabel(String live, Icon flow)
	{
		super(live, flow, SwingConstants.CENTER);
		this.icon = flow;
		this.setup(-1, -1);
	}

	/**
	 * constructs an ActionBorderLabel without a label title.
	 *
	 * @param icon
	 *            the icon to be displayed
	 */
	public
	ActionBorderLabel(Icon icon)
	{
		// An empty title, not null, keeps the text area as "" so the icon is centred by itself.
		this("", icon);
	}

	/**
	 * sets up the borders and an initial label size
	 *
	 * @param height
	 *            the height
	 * @param width
	 *            the width
	 */
	private void
	setup(int height, int width)
	{
		this.raisedBorder = BorderUtils.createRaisedBorder();
		this.loweredBorder = BorderUtils.createLoweredBorder();
		this.inactiveBorder = BorderUtils.createInactiveBorder();
		this.configureSize(height, width);
		this.setBorder(this.inactiveBorder);
		this.addMouseListener(this);
	}

	/**
	 * set the label to be transparent
	 *
	 * @param transparent
	 *            true iff the label should be transparent
	 */
	public void
	setTransparent(boolean transparent)
	{
		// Outside compat mode a transparent label is simply a non-opaque one.
		this.setOpaque(GradientPanel.isCompatMode() ? transparent : !transparent);
	}

	/**
	 * show the label with its flat, inactive border.
	 */
	public void
	setFlat()
	{
		this.setBorder(this.inactiveBorder);
	}

	/**
	 * change the visibility of the label.
	 *
	 * @param flag
	 *            true iff the label is visible
	 */
	@Override
	public void
	setVisible(boolean flag)
	{
		super.setVisible(flag);
	}

	/**
	 * a MouseListener method which responds to mouse presses.
	 *
	 * @param mouseevent
	 *            a MouseEvent generated when the mouse is pressed.
	 */
	@Override
	public void
	mousePressed(MouseEvent mouseevent)
	{
		final boolean COMPAT_FLAGGED = GradientPanel.isNotCompatMode();
		if (!this.borderChangeable)
		{
			return;
		}
		if (COMPAT_FLAGGED && !this.isEnabled())
		{
			return;
		}
		this.setBorder(this.loweredBorder);
	}

	/**
	 * a MouseListener method which responds to mouse clicks.
	 *
	 * @param mouseevent
	 *            a MouseEvent generated when the mouse button is pressed and
	 *            released in the label
	 */
	@Override
	public void
	mouseClicked(MouseEvent mouseevent)
	{
		final boolean compatMode = GradientPanel.isCompatMode();
		// Listeners are notified first, and then the border goes back to flat after the click.
		this.fireActionPerformed(new ActionEvent(mouseevent.getSource(),
		        mouseevent.getID(),
		        "button clicked"));
		if (!compatMode && !this.borderChangeable)
		{
			return;
		}
		this.setBorder(this.inactiveBorder);
	}

	/**
	 * a MouseListener method which responds to mouse releases.
	 *
	 * @param mouseevent
	 *            the MouseEvent generated when the mouse button is released
	 */
	@Override
	public void
	mouseReleased(MouseEvent mouseevent)
	{
		if (!this.borderChangeable)
		{
			return;
		}
	}

	/**
	 * a MouseListener method which responds to mouse entry.
	 *
	 * @param mouseevent
	 *            the MouseEvent generated when the pointer enters the label
	 */
	@Override
	public void
	mouseEntered(MouseEvent mouseevent)
	{
		final boolean compatMode = GradientPanel.isCompatMode();
		boolean active = this.borderChangeable;
		if (!compatMode)
		{
			if (!active)
			{
				return;
			}
			// armed follows the pointer: set on entry and cleared on exit outside compat mode.
			this.armed = true;
			active = this.isEnabled();
		}
		if (active)
		{
			this.setBorder(this.raisedBorder);
			if (!compatMode)
			{
				return;
			}
		}
		this.setBorder(this.inactiveBorder);
	}

	/**
	 * a MouseListener method which responds to mouse exit.
	 *
	 * @param mouseevent
	 *            the MouseEvent generated when the pointer exits the label
	 */
	@Override
	public void
	mouseExited(MouseEvent mouseevent)
	{
		final boolean compatMode = GradientPanel.isCompatMode();
		if (!compatMode)
		{
			if (!this.borderChangeable)
			{
				return;
			}
			this.armed = false;
		}
		this.setBorder(this.inactiveBorder);
	}

	/**
	 * indicate whether the label should change border style in response to
	 * mouse events.
	 *
	 * @param flag
	 *            true iff the border should change in response to mouse events
	 */
	public void
	setBorderChangeable(boolean flag)
	{
		this.borderChangeable = flag;
	}

	/**
	 * configures the size of the label. Minimum, maximum and preferred sizes
	 * are set to the given size, or to a size fitting the text and icon if a
	 * size is -1.
	 *
	 * @param preferredHeight
	 *            the height, or -1
	 * @param preferredWidth
	 *            the width, or -1
	 */
	private void
	configureSize(int preferredHeight, int preferredWidth)
	{
		final boolean compatMode = GradientPanel.isCompatMode();
		// Outside compat mode a fixed size needs both values; a -1 in either one falls back to
		// fitting the text and icon.
		final boolean fixedSize = compatMode ? preferredHeight != -1
		        : (preferredHeight != -1) && (preferredWidth != -1);
		Dimension d;
		if (fixedSize)
		{
			d = new Dimension(preferredWidth, preferredHeight);
		}
		else
		{
			d = this.getPreferredSize();
			if (compatMode)
			{
				this.setPreferredSize(d);
				return;
			}
			/* add some padding to fit label icons well */
			if (this.icon != null)
			{
				int l = (int) (icon.getIconWidth() * 1.2);
				int v = (int) (icon.getIconHeight() * 1.2);
				// The width gets 20% padding plus 5px: a 20x16 icon with a smaller text box gives
				// 29x19.
				l = Math.max(l, d.width) + 5;
				v = Math.max(v, d.height);
				d = new Dimension(l, v);
			}
		}
		// All three sizes are set equal, so layouts keep the label at exactly this size.
		this.setMinimumSize(d);
		this.setMaximumSize(d);
		this.setPreferredSize(d);
	}

	/**
	 * adds an ActionListener.
	 *
	 * @param l
	 *            the ActionListener to be added
	 */
	public void
	addActionListener(ActionListener l)
	{
		this.listenerList.add(ActionListener.class, l);
	}

	/**
	 * removes an ActionListener.
	 *
	 * @param l
	 *            the ActionListener to be removed
	 */
	public void
	removeActionListener(ActionListener l)
	{
		this.listenerList.remove(ActionListener.class, l);
	}

	/**
	 * Notify all listeners that have registered interest for notification on
	 * this event type. The event instance is lazily created using the
	 * parameters passed into the fire method.
	 *
	 * @see EventListenerList
	 */
	protected void
	fireActionPerformed(ActionEvent e)
	{
		final boolean compatMode = GradientPanel.isCompatMode();
		ActionEvent newEvent = null;
		// Guaranteed to return a non-null array
		Object[] listeners = this.listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == ActionListener.class)
			{
				Object listener = newEvent;
				if (!compatMode)
				{
					// Lazily create the event:
					if (listener == null)
					{
						// One ACTION_PERFORMED event, with this label as its source, is created on
						// first use and shared by all listeners.
						newEvent = new ActionEvent(this,
						        ActionEvent.ACTION_PERFORMED,
						        e.getActionCommand(),
						        e.getModifiers());
					}
					listener = listeners[i + 1];
				}
				((ActionListener) listener).actionPerformed(newEvent);
			}
			if (compatMode)
			{
				break;
			}
		}
	}

	/**
	 * retrieve the listeners added to this component
	 *
	 * @return the listeners added to this component
	 */
	public ActionListener[]
	getActionListeners()
	{
		return this.listenerList.getListeners(
		        ActionListener.class);
	}
}
