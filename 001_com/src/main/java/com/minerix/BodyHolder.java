/*
 * Represents one column of a ScrollableGrid as a FloatingWindow whose title bar serves as the
 * column header and whose body panel holds the column's cells. The constructor locks the dockable
 * so it cannot float, leave its station or be closed. It styles the title from
 * ScrollableGrid.headerStyle and routes header mouse events to a ColumnHeaderMouseListener. Width
 * is cached on every setBounds call. Sort state lives in sortDirection, which flipSortOrder
 * cycles, while setSortIcon and removeSortIcon show it in the title icon.
 */
package com.minerix;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class BodyHolder extends FloatingWindow
{
    /**
     * Last width passed through setBounds or setWidth, kept non-negative; getWidth returns this
     * instead of the laid-out width.
     */
    int width;
    
    boolean sizingColumn;
    boolean fixedWidth;
    boolean sortEnabled;
    boolean colored;
    
    /**
     * Sort state: 0 means unsorted, 1 after the first flip, -1 when descending; only flipSortOrder
     * and removeSortIcon change it.
     */
    int sortDirection;
    
    JPanel body;
    
    private final ScrollableGrid table;
    
    public BodyHolder(ScrollableGrid table, JPanel body, String title, int hAlignment)
    {
        this(table, body, title, null, hAlignment);
    }
    
    public BodyHolder(ScrollableGrid table, JPanel body, String title, Icon icon, int hAlignment)
    {
        super(body, title, icon, null, null, false);
        this.table = table;
        
        sortDirection = 0;
        sortEnabled = true;
        
        this.body = body;
        
        DockableComponent d = dockable;
        
        d.setFloatable(false);
        d.setDrawRectWhenMousePressed(false);
        d.setCanLeaveDockingStation(false);
        d.removeCloseWindowButton();
        d.setAddCloseButton(false);
        
        d.setColors(null, null, null, null);
        
        d.titleLabel.setForeground(ScrollableGrid.headerStyle.getForeground());
        d.titleLabel.setBackground(ScrollableGrid.headerStyle.getBackground());
        d.titleLabel.setFont(ScrollableGrid.headerStyle.getFont());
        d.titleLabel.setHorizontalAlignment(hAlignment);
        d.setBorder(UIManager.getBorder("TableHeader.cellBorder"));

        d.addMouseListener(new ColumnHeaderMouseListener(table, this));
    }
    
    public int getWidth()
    {
        return width;
    }
    
    public void setWidth(int anint)
    {
        // Negative widths are stored as their absolute value, so -40 becomes 40; Integer.MIN_VALUE
        // negates to itself and stays negative.
        if(anint < 0)
        {
            anint = -anint;
        }
        
        this.width = anint;
    }
    
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        setWidth(width);
    }
    
    public void setBounds(Rectangle r)
    {
        super.setBounds(r);
        setWidth(r.width);
    }
    
    public void setSizingColumn(boolean sizingColumn)
    {
        this.sizingColumn = sizingColumn;
        
        // Only true changes draggability; passing false later does not make the header draggable
        // again.
        if(sizingColumn)
        {
            dockable.setDraggable(false);
        }
    }
    
    public boolean isSizingColumn()
    {
        return sizingColumn;
    }
    
    public void setFixedWidth(boolean fixedWidth)
    {
        this.fixedWidth = fixedWidth;
    }
    
    public boolean isFixedWidth()
    {
        return fixedWidth;
    }
    
    public void setColored(boolean colored)
    {
        this.colored = colored;
    }
    
    public boolean isColored()
    {
        return colored;
    }
    
    public JPanel getBody()
    {
        return body;
    }
    
    public Component[] getCells()
    {
        return body.getComponents();
    }
    
    public void removeSortIcon()
    {
        // There is nothing to clear when unsorted; otherwise only the two direction icons are
        // replaced, so any other title icon stays.
        if(sortDirection == 0)
        {
            return;
        }
        
        DockableComponent d = dockable;
        Icon icon = d.titleLabel.getIcon();
        
        if(icon == ScrollableGrid.ascendingIcon || icon == ScrollableGrid.descendingIcon)
        {
            d.titleLabel.setIcon(ScrollableGrid.noSortIcon);
        }
        
        sortDirection = 0;
    }
    
    public void setSortEnabled(boolean enabled)
    {
        sortEnabled = enabled;
    }
    
    public boolean isSortEnabled()
    {
        return sortEnabled;
    }
    
    public void setSortIcon(boolean ascending)
    {
        DockableComponent d = dockable;
        
        Icon icon = d.titleLabel.getIcon();
        
        // The title icon is replaced only when it is empty or already a sort icon, so an icon
        // given to the constructor is kept; sortDirection is not touched here and is set through
        // flipSortOrder.
        if(
            icon == null          ||
            icon == ScrollableGrid.ascendingIcon ||
            icon == ScrollableGrid.descendingIcon  ||
            icon == ScrollableGrid.noSortIcon
        )
        {
            if(ascending)
            {
                d.titleLabel.setIcon(ScrollableGrid.ascendingIcon);
            }
            else
            {
                d.titleLabel.setIcon(ScrollableGrid.descendingIcon);
            }

            // Puts the caption text to the left of the arrow icon.
            d.titleLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        }
    }

    public void flipSortOrder()
    {
        // Cycles 0 -> 1 -> -1 -> 1: the first flip of an unsorted column gives 1, later flips
        // alternate between 1 and -1 and never return to 0.
        if(sortDirection == 0)
        {
            sortDirection = 1;
        }
        else if(sortDirection == 1)
        {
            sortDirection = -1;
        }
        else
        {
            sortDirection = 1;
        }
    }
    
    public boolean isDescending()
    {
        return sortDirection == -1;
    }

}
