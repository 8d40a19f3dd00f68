package com.valnedor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

class SelectableItemPanel
	extends JPanel
	implements Comparable
{
	Component item;
	Color savedBackground, savedForeground, childBackground, childForeground;
	boolean selected;
	final SelectTable controller;
	public SelectableItemPanel(SelectTable controller) {
		super();
		this.controller = controller;
	}
	
	public Component add(Component item) {
		super.add(item);
		this.item = item;
		return item;
	}
	
	public void add(Component item, String position) {
		super.add(item, position);
		this.item = item;
	}
	
	public Component getItem() {
		return item;
	}
	
	public int getRowIndex() {
		Component []
			children = this.getParent().getComponents();
		for( int i = 0; i < children.length; i++ ) {
			// The result is the panel's position among its parent's children, or -1 when it is
			// absent. The parent must not be null.
			if( children[i] == this )
				return i;
			// Compat mode only looks at the first child
			if( GradientPanel.isCompatMode() )
				break;
		}
		return -1;
	}
	public int compareTo(Object o) {
		// Panels without an item come before panels with one;
		// otherwise the items themselves are compared.
		SelectableItemPanel sip = (SelectableItemPanel)o;
		int count = this.getComponentCount();
		if( GradientPanel.isNotCompatMode() ) {
			if( count == 0 )
				return sip.getComponentCount() == 0 ? 0 : -1;
			// From here, count is the other panel's child count. So a panel with an item sorts
			// after one without, and two panels with items compare their first children.
			count = sip.getComponentCount();
		}
		if( count == 0 )
			return 1;
		// The first child of both panels must implement Comparable, otherwise the cast throws
		// ClassCastException.
		Comparable c1 = (Comparable)this.getComponent(0);
		return c1.compareTo((Comparable)sip.getComponent(0));
	}
	
	
	public boolean isSelected() {
		// Return the selected state
		return selected;
	}
	
	// Toggles selection state of the panel and of its inner component, if any
	public void setSelected(boolean select) {
		// Already selected: nothing to do
		if( GradientPanel.isNotCompatMode() && (select && selected) )
			return;
		if( GradientPanel.isNotCompatMode() && select ) {
			// The colours are saved only on a change from unselected to selected, so a later
			// deselect can restore them.
			savedBackground = this.getBackground();
			savedForeground = this.getForeground();
			this.setBackground( Color.blue );
			this.setForeground( Color.white );
		} else if( GradientPanel.isNotCompatMode() ) {
			// Nothing was saved yet, so there is nothing to restore
			if( savedForeground == null )
				return;
			this.setBackground(savedBackground);
			this.setForeground(savedForeground);
		}
		// In compat mode only a selection touches the first child, which must exist
		if( GradientPanel.isCompatMode() ? select : this.getComponentCount() > 0 ) {
			Component child = this.getComponent(0);
			if( select ) {
			this.childBackground = child.getBackground();
			childForeground = child.getForeground();
			child.setBackground( Color.blue );
			child.setForeground( Color.white );
			} else {
				// If the child was never selected, the saved colours are null and get passed to
				// the setters.
				child.setBackground(childBackground);
				child.setForeground(childForeground);
			}
		}
		this.selected = select;
	}
}
