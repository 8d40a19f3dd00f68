package com.minerix;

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

import com.util.collections.UiUtils;

/**
 * A split button is a regular button with a small arrow button
 * which opens a menu. It consists of 2 parts with the main button 
 * being clickable and the arrow button showing the attached menu.
 */
public class SplitButton extends JPanel implements PropertyChangeListener {
	/**
	 * Display mode starts as icon and text and drops to ICON_ONLY when the text is null or empty;
	 * updateLayout picks the fixed size from it.
	 */
	private int displayMode = ICON_AND_TEXT;
	private Border raisedBorder;
	private Border loweredBorder;
	private Border inactiveBorder;
	private JPopupMenu popupMenu = null;
	private FlatButton mainButton;
	private FlatButton arrowButton;
	private boolean popupShown = false;
	private Icon icon = null;
	private Icon rolloverIcon = null;
	private Icon pressedIcon = null;
	private Icon disabledIcon = null;
	private boolean verticalText = false;
	private boolean separateButton = false;

	private static final int ICON_ONLY = 0;
	private static final int TEXT_ONLY = 1;
	private static final int ICON_AND_TEXT = 2;

	private ToggleMouseListener mouseHandler = new ToggleMouseListener(this);
	private ButtonActionHandler actionHandler = new ButtonActionHandler(this);
	private MenuPopupListener popupListener = new MenuPopupListener(this);
	private MenuContainerHandler containerListener = new MenuContainerHandler(this);
	/**
	 * Listeners are kept in a set, so adding the same listener twice registers it once, and firing
	 * order is not the order of registration.
	 */
	private HashSet actionListeners = new HashSet();

	/**
	 * Creates a split button using the default layout manager. 
	 * @param text The label of the button.
	 */
	public SplitButton(String text) {
		this(text, null);
	}

	/**
	 * Creates a split button using the default layout manager. 
	 * @param icon The icon assigned to the button.
	 */
	public SplitButton(Icon icon) {
		this(null, icon);
	}

	/**
	 * Creates a split button using the default layout manager. 
	 * @param text The label of the button.
	 * @param icon The icon assigned to the button.
	 */
	public SplitButton(String text, Icon icon) {
		// The buttons sit on a borderless, non-floatable tool bar, which is then placed in the
		// centre of this panel.
		JToolBar panel = new JToolBar();
		panel.setBorder(null);
		panel.setFloatable(false);

		// install borders
		raisedBorder = SwingUtil.createRaisedBorder();
		loweredBorder = SwingUtil.createLoweredBorder();
		inactiveBorder = SwingUtil.createInactiveBorder();

		// create content
		setLayout(new BorderLayout());
		mainButton = new TextButton(this);
		mainButton.setText(text);

		// without text only the icon is shown
		mainButton.setIcon(icon);
		// Null and empty text both leave only the icon showing, so the smaller icon-only size is
		// used.
		if (text != null) {
			if (text.length() == 0) {
				displayMode = ICON_ONLY;
			}
		} else {
			displayMode = ICON_ONLY;
		}

		// create arrow button
		arrowButton = new FlatButton("",
		                             UiUtils.getImage("downarrow.gif"));

		// borders stay fixed unless the buttons are separated
		if (!separateButton) {
			mainButton.setBorderChangeable(false);
			arrowButton.setBorderChangeable(false);
		}

		// This must run after both buttons exist, because updateLayout sizes mainButton and
		// arrowButton.
		updateLayout();

		// install mouse handler
		arrowButton.addMouseListener(mouseHandler);
		mainButton.addMouseListener(mouseHandler);
		panel.add(mainButton, BorderLayout.CENTER);
		panel.add(arrowButton, BorderLayout.EAST);

		// add components
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);

		// flat look for both buttons
		arrowButton.setFlat();
		mainButton.setFlat();
    }

	/**
	 * Sets the tool tip of both buttons. Null or empty text is ignored.
	 * @param text The tool tip text.
	 */
	public void setToolTipText(String text) {
		// Null and empty text are both ignored, so an existing tool tip cannot be cleared through
		// this method.
		if (text == null) {
			return;
		}
		if (!text.equals("")) {
			mainButton.setToolTipText(text);
			arrowButton.setToolTipText(text);
		}
	}

	/**
	 * Fixes the minimum, maximum and preferred size of a component.
	 **/
	private void applySize(JComponent component, Dimension preferredSize) {
		component.setMinimumSize(preferredSize);
		component.setMaximumSize(preferredSize);
		component.setPreferredSize(preferredSize);
	}

	/**
	 * Updates the size of this component regarding the icon/text alignment.
	 **/
	private void updateLayout() {
		// Any mode other than the three known constants returns without changing any size.
		int viewMode = displayMode;
		Dimension fixedSize;

		// resize all elements
		if (viewMode == ICON_ONLY) {
			fixedSize = FlatButton.ICON_ONLY_SIZE;
		}
		else if (viewMode == TEXT_ONLY) {
			fixedSize = FlatButton.TEXT_ONLY_SIZE;
		}
		else if (viewMode == ICON_AND_TEXT) {
			if (verticalText) {
				fixedSize = FlatButton.TEXT_ICON_VERTICAL_SIZE;
			}
			else {
				fixedSize = FlatButton.TEXT_ICON_HORIZONTAL_SIZE;
			}
		}
		else {
			return;
		}

		// apply dimension, the arrow button is 12 pixels wide
		applySize(mainButton, new Dimension(fixedSize.width, fixedSize.height));
		applySize(arrowButton, new Dimension(12,
		                                     fixedSize.height));
		applySize(this, new Dimension(fixedSize.width +
		                              12, fixedSize.height));
	}

	/**
	 * Sets if icon and text are displayed separately.
	 * @param separate Set this to true, if icon and text of this component should be shown as separated buttons.
	 */
	public void setSeparateButton(boolean separate) {
		separateButton = separate;

		// borders change only for separated buttons
		mainButton.setBorderChangeable(separate);
		arrowButton.setBorderChangeable(separate);
	}

	/**
	 * Returns the popup menu attached to this component.
	 * @return JPopupMenu This component's popup menu.
	 */
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/**
	 * Sets a popup menu for this split button.
	 * @param menu A new menu for this split button.
	 */
	public void setPopupMenu(JPopupMenu menu) {
		// remove old listener
		if (popupMenu != null) {
			popupMenu.removePopupMenuListener(popupListener);
		}

		// change reference
		popupMenu = menu;
		if (popupMenu == null) {
			return;
		}

		// add new listeners
		JPopupMenu ref = popupMenu;
		ref.addContainerListener(containerListener);
		ref.addPopupMenuListener(popupListener);
		ref.addMouseListener(mouseHandler);

		// remove mouse listeners from menu items
		removeItemListeners(ref);

		// add listeners to menu items
		addItemListeners(ref);
	}

	/**
	 * Removes the installed ToggleMouseListener from all menu items of the given menu.
	 * If a child menu is given, its children will be processed, too.
	 * @param menu A popup menu.
	 */
	private void removeItemListeners(JPopupMenu menu) {
		// Nested popup menus are handled recursively; any other sub-element is cast to JMenuItem,
		// so an element of another type throws ClassCastException.
		MenuElement[] items = menu.getSubElements();

		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JPopupMenu) {
				removeItemListeners((JPopupMenu) items[i]);
			}
			else {
				((JMenuItem) items[i]).removeMouseListener(mouseHandler);
			}
		}
	}

	/**
	 * Adds the installed ToggleMouseListener to all menu items of the given menu.
	 * If a child menu is given, its children will be processed, too.
	 * @param menu A popup menu.
	 */
	private void addItemListeners(JPopupMenu menu) {
		MenuElement[] items = menu.getSubElements();

		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JPopupMenu) {
				addItemListeners((JPopupMenu) items[i]);
			}
			else {
				((JMenuItem) items[i]).addMouseListener(mouseHandler);
				((JMenuItem) items[i]).addActionListener(actionHandler);
			}
		}
	}

	/**
	 * Indicates if the popup menu is currently visible.
	 * @return Returns if the attached popup menu is shown.
	 */
	private boolean isMenuVisible() {
		if (popupMenu == null) {
			return false;
		}
		return popupMenu.isVisible();
	}

	/**
	 * Shows the popup menu below the component.
	 */
	private void showMenu() {
		if (popupMenu == null) {
			return;
		}
		Dimension menuSize = popupMenu.getPreferredSize();
		// The menu is widened to at least this component's preferred width, so it is never
		// narrower than the button, including the arrow.
		if (menuSize.width < getPreferredSize().width) {
			menuSize.width = getPreferredSize().width;
			popupMenu.setPreferredSize(menuSize);
		}
		popupMenu.setBorder(raisedBorder);
		// The menu opens at the left edge of this component, directly below the main button.
		popupMenu.show(this, 0, mainButton.getHeight());
	}

	/**
	 * Adds an action listener to this component.
	 * @param listener The action listener.
	 */
	public void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}

	/**
	 * Removes an action listener from this component.
	 * @param listener The action listener.
	 */
	public void removeActionListener(ActionListener listener) {
		actionListeners.remove(listener);
	}

	/**
	 * Fires an action performed event.
	 * @param e The action event.
	 */
	protected void fireActionPerformed(ActionEvent e) {
		// Listeners are called on the calling thread; an exception thrown by one listener stops
		// the rest from being called.
		Iterator listeners = actionListeners.iterator();

		while (listeners.hasNext()) {
			((ActionListener) listeners.next()).actionPerformed(e);
		}
	}

	/*
	 ********************** PropertyChangeListener *******************
	 */
	/**
	 * Updates the layout of this button when a watched property changes.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		updateLayout();
	}

	/*
	 *************** handle LAF change - update UI **************
	 */
	public void updateUI() {
		super.updateUI();
		if (popupMenu == null) {
			return;
		}
		// The popup menu is not part of this component tree, so a look-and-feel change has to be
		// passed to it separately.
		SwingUtilities.updateComponentTreeUI(popupMenu);
	}

	/*
	 *************** accessors for the listener classes **************
	 */
	static boolean isSeparate(SplitButton button) {
		return button.separateButton;
	}

	static FlatButton getArrowButton(SplitButton button) {
		return button.arrowButton;
	}

	static boolean isPopupShown(SplitButton button) {
		return button.popupShown;
	}

	static Border getInactiveBorder(SplitButton button) {
		return button.inactiveBorder;
	}

	static Border getLoweredBorder(SplitButton button) {
		return button.loweredBorder;
	}

	static Border getRaisedBorder(SplitButton button) {
		return button.raisedBorder;
	}

	static FlatButton getMainButton(SplitButton button) {
		return button.mainButton;
	}

	static Icon getDefaultIcon(SplitButton button) {
		return button.icon;
	}

	static Icon getPressedIcon(SplitButton button) {
		return button.pressedIcon;
	}

	static Icon getRolloverIcon(SplitButton button) {
		return button.rolloverIcon;
	}

	static Icon getDisabledIcon(SplitButton button) {
		return button.disabledIcon;
	}

	/**
	 * Returns the value just stored so callers can use the assignment in an expression.
	 */
	static boolean setPopupShown(SplitButton button, boolean shown) {
		button.popupShown = shown;
		return shown;
	}

	static boolean isPopupVisible(SplitButton button) {
		return button.isMenuVisible();
	}

	static void openPopup(SplitButton button) {
		button.showMenu();
	}

	static JPopupMenu popupMenuOf(SplitButton button) {
		return button.popupMenu;
	}

	static void detachMenuListeners(SplitButton button, JPopupMenu menu) {
		button.removeItemListeners(menu);
	}

	static void attachMenuListeners(SplitButton button, JPopupMenu menu) {
		button.addItemListeners(menu);
	}
}
