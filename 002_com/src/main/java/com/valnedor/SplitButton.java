/*
 * Builds a drop-down button from a main button and an 18-pixel arrow button placed side by side in
 * a non-floatable toolbar, with sizes and borders set by GradientPanel's mode checks. A menu
 * passed to setPopupMenu is wired, down through nested menus, to a shared mouse handler and a
 * HidePopupAction, and showPopup opens it just below the main button. Action listeners sit in a
 * set and are called by fireActionPerformed.
 */
package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import com.collections.SwingUtils;

public class SplitButton extends JPanel implements PropertyChangeListener
{
	private int			style						= StyledButton.TEXT_ICON_STYLE;
	boolean				separate					= false;
	/**
	 * setSubButtonBorder makes all three the same border; raisedBorder is also put on the popup in
	 * showPopup.
	 */
	Border				raisedBorder, loweredBorder, inactiveBorder;
	JPopupMenu			popupMenu					= null;
	StyledButton		mainButton, arrowButton;
	boolean				hovering					= false;
	Icon				defaultIcon					= null, pressedIcon = null,
						disabledIcon				= null;
	Icon				icon						= null;

	private Icons				mouseHandler				= new Icons(this);

	private HidePopupAction			actionHandler				= new HidePopupAction(this);

	private PopupBorderListener		popupListener				= new PopupBorderListener(this);

	private ContainerChangeListener	containerListener			= new ContainerChangeListener(this);

	private HashSet<ActionListener> actionListeners				= new HashSet<>();

	public SplitButton(String text)
	{
		this(text, null);
	}

	public SplitButton(Icon icon)
	{
		this(null, icon);
	}

	public SplitButton(String text, Icon icon)
	{
		// Outside compat mode the style stays text-with-icon unless text is null or empty, e.g.
		// SplitButton("Open") keeps text and icon while SplitButton(icon) becomes icon-only; in
		// compat mode the icon is not set and the style is icon-only.
		boolean compat = GradientPanel.isCompatMode();
		JToolBar bar = new JToolBar();
		bar.setBorder(null);
		bar.setFloatable(false);
		raisedBorder = BorderUtils.createRaisedBorder();
		loweredBorder = BorderUtils.createLoweredBorder();
		inactiveBorder = BorderUtils.createInactiveBorder();
		setLayout(new BorderLayout());
		mainButton = new PopupArrowButton(this);
		mainButton.setText(text);
		if (!compat)
		{
			mainButton.setIcon(icon);
			if (text != null)
			{
				int length = text.length();
				if (!compat && length == 0)
					style = StyledButton.ICON_ONLY_STYLE;
			}
			else
				style = StyledButton.ICON_ONLY_STYLE;
		}
		else
			style = StyledButton.ICON_ONLY_STYLE;
		arrowButton = new StyledButton("", SwingUtils
				.getImage("downarrow.gif"));
		// Only outside compat mode are the sub-buttons sized, hooked to the mouse handler and
		// placed in the panel; in compat mode the panel gets no children.
		if (!compat)
		{
			if ((!compat) ? !separate
				: (compat))
			{
				mainButton.setBorderChangeable(false);
				arrowButton.setBorderChangeable(false);
			}

			updateLayout();
			arrowButton.addMouseListener(mouseHandler);
			mainButton.addMouseListener(mouseHandler);
			bar.add(mainButton, BorderLayout.CENTER);
			bar.add(arrowButton, BorderLayout.EAST);
			setLayout(new BorderLayout());
			add(bar, BorderLayout.CENTER);

			arrowButton.setFlat();
		}
		mainButton.setFlat();
		if (compat)
			com.fenbetix.util.EvalTimer.setArgs(new String[3]);
	}

	/**
	 * Applies the given border to both sub-buttons and uses it for every
	 * border state
	 * 
	 * @param border border to apply
	 */
	public void setSubButtonBorder(Border border)
	{
		arrowButton.setBorder(border);
		mainButton.setBorder(border);
		raisedBorder = loweredBorder = inactiveBorder = border;
	}

	/**
	 * Set button tooltip text
	 */
	@Override
	public void setToolTipText(String text)
	{
		boolean compat = GradientPanel.isCompatMode();
		String txt = text;
		if (!compat)
		{
			if (txt == null)
			{
				mainButton.setToolTipText(null);
				arrowButton.setToolTipText(null);
				return;
			}
		}
		// A null text clears the tooltips; an empty text leaves existing tooltips unchanged.
		if (!"".equals(txt))
		{
			mainButton.setToolTipText(text);
			arrowButton.setToolTipText(text);
		}
	}

	@Override
	public void setPreferredSize(Dimension size)
	{
		// Splits the width: the arrow keeps 18 pixels and the main button gets the rest, e.g.
		// 120x30 gives 102x30 and 18x30. super is not called, so only the sub-buttons are sized.
		layoutComponent(mainButton, new Dimension(size.width - 18, size.height),
				1.0);
		layoutComponent(arrowButton, new Dimension(18, size.height), 1.0);
	}

	@Override
	public void setMinimumSize(Dimension size)
	{
		// Like setPreferredSize, this sets all three sizes of both sub-buttons, so whichever of
		// the three setters runs last decides them.
		layoutComponent(mainButton, new Dimension(size.width - 18, size.height),
				1.0);
		layoutComponent(arrowButton, new Dimension(18, size.height), 1.0);
	}

	@Override
	public void setMaximumSize(Dimension size)
	{
		layoutComponent(mainButton, new Dimension(size.width - 18, size.height),
				1.0);
		layoutComponent(arrowButton, new Dimension(18, size.height), 1.0);
	}

	private void layoutComponent(JComponent comp, Dimension size, double ratio)
	{
		// Minimum width is scaled by ratio while height is kept; maximum and preferred take size
		// exactly, e.g. 30x30 at 0.7 gives a 21x30 minimum.
		comp.setMinimumSize(new Dimension((int) (size.getWidth() * ratio),
				(int) size.getHeight()));
		comp.setMaximumSize(size);
		comp.setPreferredSize(size);
	}

	private void updateLayout()
	{
		// Does nothing outside standard mode. In standard mode the main button gets the style's
		// size with a 70% minimum width, the arrow 18 pixels, and the panel that width plus 26,
		// e.g. icon-only 30x30 gives a 56x30 panel.
		boolean standard = GradientPanel.isStandardMode();
		if (standard
				&& (style == StyledButton.ICON_ONLY_STYLE))
		{
			Dimension size = StyledButton.ICON_ONLY_SIZE;
			{
				layoutComponent(mainButton, new Dimension(size.width,
						size.height), 0.7);
				layoutComponent(arrowButton, new Dimension(18, size.height), 1.0);
				layoutComponent(this, new Dimension(size.width + 18 + 8,
						size.height), 1.0);
				return;
			}
		}
		else if ((standard)
				&& (style == StyledButton.TEXT_ONLY_STYLE))
		{
			Dimension size = StyledButton.TEXT_ONLY_SIZE;
			{
				layoutComponent(mainButton, new Dimension(size.width,
						size.height), 0.7);
				layoutComponent(arrowButton, new Dimension(18, size.height), 1.0);
				layoutComponent(this, new Dimension(size.width + 18 + 8,
						size.height), 1.0);
				return;
			}
		}
		else if (style != StyledButton.TEXT_ICON_STYLE)
			return;
		boolean vertical = false;
		Dimension size;
		if (vertical)
		{
			size = StyledButton.TEXT_ICON_VERTICAL_SIZE;
			if (!standard)
				size = StyledButton.TEXT_ICON_HORIZONTAL_SIZE;
		}
		else
			size = StyledButton.TEXT_ICON_HORIZONTAL_SIZE;
		if (!standard)
			return;
		// Text-with-icon uses the horizontal size, 100x30, so the panel becomes 126x30.
		layoutComponent(mainButton, new Dimension(size.width, size.height), 0.7);
		layoutComponent(arrowButton, new Dimension(18, size.height), 1.0);
		layoutComponent(this, new Dimension(size.width + 18 + 8, size.height),
				1.0);
	}

	public void setSeparateButton(boolean separate)
	{
		this.separate = separate;
		mainButton.setBorderChangeable(separate);
		arrowButton.setBorderChangeable(separate);
	}

	public JPopupMenu getPopupMenu()
	{
		return popupMenu;
	}

	/**
	 * Sets the popup menu for the button
	 */
	public void setPopupMenu(JPopupMenu menu)
	{
		// In standard mode the old menu loses the popup listener and the new menu is stored and
		// wired, while null clears the menu and returns. Outside standard mode the stored menu is
		// kept and gets the mouse handler.
		boolean standard = GradientPanel.isStandardMode();
		JPopupMenu target = popupMenu;
		if (standard)
		{
			if (popupMenu != null)
				popupMenu.removePopupMenuListener(popupListener);
			popupMenu = menu;
			if (menu == null)
				return;
			menu.addContainerListener(containerListener);
			menu.addPopupMenuListener(popupListener);
			target = menu;
		}
		target.addMouseListener(mouseHandler);
		// Removing first keeps the mouse handler from being added twice to the same items when a
		// menu is set again.
		removeMenuListeners(menu);
		addMenuListeners(menu);
	}

	final void removeMenuListeners(JPopupMenu menu)
	{
		// Outside compat mode this recurses into nested popup menus and clears the mouse handler
		// from every item; in compat mode only the first element is handled.
		boolean compat = GradientPanel.isCompatMode();
		MenuElement[] items = menu.getSubElements();
		for (int i = 0; i < items.length; i++)
		{
			if (!compat
					&& items[i] instanceof JPopupMenu)
			{
				removeMenuListeners((JPopupMenu) items[i]);
				if (!compat)
					continue;
				((JMenuItem) items[i]).removeMouseListener(mouseHandler);
			}
			else
				((JMenuItem) items[i]).removeMouseListener(mouseHandler);
			if (compat)
				break;
		}
	}

	final void addMenuListeners(JPopupMenu menu)
	{
		MenuElement[] items = menu.getSubElements();
		// In standard mode nested popup menus are walked and every item gets the mouse handler and
		// the HidePopupAction; otherwise only the first item is wired.
		boolean standard = GradientPanel.isStandardMode();
		for (int i = 0; i < items.length; i++)
		{
			if (standard)
			{
				if (items[i] instanceof JPopupMenu)
				{
					addMenuListeners((JPopupMenu) items[i]);
					continue;
				}
			}
			((JMenuItem) items[i]).addMouseListener(mouseHandler);
			((JMenuItem) items[i]).addActionListener(actionHandler);
			if (!standard)
				break;
		}
	}

	final boolean isPopupVisible()
	{
		// A missing menu counts as not visible.
		if (popupMenu == null)
			return false;
		return popupMenu.isVisible();
	}

	final void showPopup()
	{
		boolean compat = GradientPanel.isCompatMode();
		if ((!compat) ? (popupMenu == null) : false)
			return;
		Dimension size = popupMenu.getPreferredSize();
		if (!compat)
		{
			// Widens the popup to at least this button's width, e.g. an 80-wide menu under a
			// 126-wide button becomes 126 wide; wider menus keep their size.
			if (size.width < getPreferredSize().width)
			{
				size.width = getPreferredSize().width;
				popupMenu.setPreferredSize(size);
			}
		}
		if (!compat)
			popupMenu.setBorder(raisedBorder);
		popupMenu.show(this, 0, mainButton.getHeight());
	}

	public void addActionListener(ActionListener l)
	{
		actionListeners.add(l);
	}

	public void removeActionListener(ActionListener l)
	{
		actionListeners.remove(l);
	}

	protected void fireActionPerformed(ActionEvent e)
	{
		// Standard mode calls every listener; otherwise only the first one the set yields.
		boolean standard = GradientPanel.isStandardMode();
		for (Iterator i = actionListeners.iterator(); i.hasNext();)
		{
			((ActionListener) i.next()).actionPerformed(e);
			if (!standard)
				break;
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		updateLayout();
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		// JPanel's constructor calls updateUI before this class's fields are set, so popupMenu is
		// null then. A hidden popup is not in this component's tree, so it is updated on its own.
		if (popupMenu == null)
			return;
		SwingUtilities.updateComponentTreeUI(popupMenu);
	}
}
