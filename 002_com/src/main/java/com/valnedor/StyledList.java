package com.valnedor;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class StyledList extends ResizeAwareList {
	public final static int LARGE_ICON_VIEW_STYLE = 0;
	public final static int SMALL_ICON_VIEW_STYLE = 1;
	public final static int LIST_VIEW_STYLE = 3;
	int style = SMALL_ICON_VIEW_STYLE;
	private boolean needsResize = true;

	
	public StyledList(IconTextSource[] data) {
		super(data);
		this.installRenderer();
	};
	
	public StyledList(ListModel data) {
		super(data);
		this.installRenderer();
	}
	
	public StyledList() {
		super();
		this.installRenderer();
	}
	
	private void installRenderer() {
		setCellRenderer( new IconTextListRenderer(this) );
	}
	
	public void setStyle(int value) {
		// The style is stored before it is checked
		this.style = value;
		// In compat mode any value is accepted, and every style except the list style wraps
		// horizontally.
		if( GradientPanel.isNotCompatMode()
				&& value != LIST_VIEW_STYLE
				&& value != LARGE_ICON_VIEW_STYLE
				&& value != SMALL_ICON_VIEW_STYLE )
			throw new IllegalArgumentException("Unknown style");
		if( this.style == LIST_VIEW_STYLE ){
			this.setLayoutOrientation( JList.VERTICAL_WRAP );
			// In compat mode the list style falls through, so the orientation ends up as
			// HORIZONTAL_WRAP.
			if( GradientPanel.isNotCompatMode() )
				return;
		}
		this.setLayoutOrientation( JList.HORIZONTAL_WRAP );
	}
	
	public int getStyle() {
		return style;
	}
	
	@Override
	protected void onResize() {
		int w, h;
		// Compat mode sizes nothing from the component tree; it returns before the visibility
		// check and never touches the scroll bars.
		if( GradientPanel.isCompatMode() ) {
			// Compat mode skips the measuring and only passes the flag and the height on
			h = getParent().getSize().height;
			this.setVisibleColumnCount(this.needsResize?1:0);
			this.setVisibleRowCount(h);
			return;
		}
		if( !this.isVisible() )
			return;
		// The width comes from the grandparent, so outside a viewport and scroll pane both parents
		// must exist or this throws.
		w = getParent().getParent().getSize().width;
		h = getParent().getSize().height;

		if( this.needsResize ) {
			// The scroll pane is the parent, or the grandparent when the list sits in a viewport
			Container p = this.getParent();
			if( p != null && !(p instanceof JScrollPane) )
				p = p.getParent();
			// Suppress the scroll bar along the direction the list wraps in
			if( p instanceof JScrollPane ) {
				JScrollPane scroll = (JScrollPane)p;
				if( this.style == LIST_VIEW_STYLE )
					scroll.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER );
				else
					scroll.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
			}
			// Clear the flag
			this.needsResize = false;
			// Once the flag is cleared, the width is the list's own width, not the scroll pane's.
			w = this.getSize().width;
		}

		// Icon styles fill the width with columns, the list style fills the height with rows
		if( style == SMALL_ICON_VIEW_STYLE || style == LARGE_ICON_VIEW_STYLE ) {
			// needsResize was cleared just above, so this block only runs when the flag was
			// already false on entry, and then it is skipped too.
			if( this.needsResize ) {
				Container p = this.getParent();
				if( p instanceof JScrollPane ) {
					JScrollPane scroller = (JScrollPane)p;
					if( this.style == LIST_VIEW_STYLE )
						scroller.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER );
					else
						scroller.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
				}
				w = this.getSize().width;
			}
			// A zero width or a cell width of zero gives no column count, which avoids dividing by
			// zero. For example, a width of 300 with 64-pixel cells gives 4 columns.
			if( w != 0 ) {
				int fc = this.getFixedCellWidth();
				if( fc <= 0 ) {
					// Without a fixed cell width, the first cell's bounds are measured; an empty
					// list returns null here, so the count is left unchanged.
					Rectangle cell = this.getCellBounds(0,0);
					fc = cell != null ? cell.width : 0;
				}
				if( fc > 0 )
					this.setVisibleColumnCount((w-0)/fc);
			}
		} else {
			// A height of 200 with 20-pixel cells gives 10 visible rows.
			if( h > 0 ) {
				int fc = this.getFixedCellHeight();
				if( fc <= 0 ) {
					Rectangle cell = this.getCellBounds(0,0);
					fc = cell != null ? cell.height : 0;
				}
				if( fc > 0 )
					this.setVisibleRowCount((h-0)/fc);
			}
		}
	}
}
