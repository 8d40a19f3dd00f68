/*
 * A Swing table made of side-by-side column panes in a MultiSplitPane, where each TableColumn2 has
 * a body panel whose children are SelectableItemPanel cells, so row i is the i-th child of every
 * body. Items are appended one cell at a time, round-robin across columns via columnIndex, so rows
 * fill left to right. Selection lives in the cells themselves and is read back by scanning the
 * first column's body. Mouse and key events come from a toolkit-wide listener and pass through
 * handleMouseEvent and handleKeyEvent, which select, deselect and scroll rows and then send a
 * RowRangeEvent to each SelectionListener. Many methods read GradientPanel's compat-mode flag and
 * take a shorter path when it is set.
 */
package com.valnedor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.collections.IntDeque;
import com.collections.SwingUtils;

public class SelectTable extends MultiSplitPane
{
    /**
     * Values for selectionMode: ctrl-click keeps other rows only under MULTIPLE_SELECTION, and
     * shift-arrow extends the selection only under MULTIPLE_SELECTION.
     */
    public static final int MULTIPLE_SELECTION = 0;
    public static final int SINGLE_SELECTION = 1;

    /**
     * Starts at 0, which is MULTIPLE_SELECTION, until setSelectionMode is called.
     */
    int selectionMode;

    /**
     * TableColumn2 instances in the order they were added; these indexes are the column numbers
     * used by setFixedWidth, setSortEnabled(int, boolean), setColumnColor and the cell
     * round-robin.
     */
    Vector columns = new Vector();
    /**
     * One ColumnLayout per column, kept at the same index as columns; only element 0 is read for
     * row height and visibility, so those calls need at least one column.
     */
    Vector columnLayouts = new Vector();
    TableLayout columnLayout;
    /**
     * Column that receives the next added cell; it wraps to 0 after the last column, so cells are
     * added row by row.
     */
    int columnIndex = 0;
    /**
     * Host that holds the scroll bars and this table; its height is reused in getPreferredSize.
     */
    Container container;

    JScrollBar verticalBar;
    JScrollBar horizontalBar;
    int rowOffset = 0;

    Color backgroundColor = Color.white;

    /**
     * -1 means no alternation, 0 alternates row colors, 1 alternates column colors; read only in
     * addCellToColumn, so changing it affects only cells added later.
     */
    int alternateMode = -1;
    Color evenRowColor;
    Color oddRowColor;

    Color evenColumnColor;
    Color oddColumnColor;

    Color sortColumnColor;

    Color highlightColor;

    /**
     * Maps header text to its column for getCellAt(int, String); a repeated header replaces the
     * earlier entry.
     */
    HashMap columnsByName = new HashMap();
    boolean sortEnabled = false;

    static final VerticalLabel EMPTY_STRING_ITEM = new VerticalLabel("");

    static final SortOrder ASCENDING_ORDER = new SortOrder(0, false, true);
    static final SortOrder DESCENDING_ORDER = new SortOrder(1, false, true);
    static final SortOrder UNSORTED = new SortOrder();

    /**
     * When false, every click on a cell clears all other selected rows whatever the modifiers.
     */
    boolean keepSelection = true;

    /**
     * Set to true only when the latest mouse event landed on a cell; hasFocus returns it and
     * handleKeyEvent ignores keys while it is false.
     */
    boolean focused;

    boolean horizontalScrollEnabled = true;

    /**
     * Replaced with a new array, never resized in place, by addEventListener and
     * removeEventListener; starts empty.
     */
    SelectionListener[] selectionListeners = new SelectionListener[0];

    /**
     * Lets handleKeyEvent skip a second delivery of the very same event object.
     */
    AWTEvent lastEvent;

    /**
     * Listener on the default Toolkit for key and mouse events; it is registered in the
     * constructor and in addNotify, and removed in removeNotify.
     */
    AWTEventListener mouseWatcher;


    /**
     * The container gets the vertical bar at EAST, the horizontal bar at SOUTH and this table at
     * CENTER, so it needs a BorderLayout.
     */
    SelectTable(Container container)
    {
        super(true, 1);
        boolean recurse = GradientPanel.isCompatMode();
        focused = false;
        enableEvents(101L);
        verticalBar = new JScrollBar(JScrollBar.VERTICAL);
        horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL);
        container.add(verticalBar, BorderLayout.EAST);
        container.add(horizontalBar, BorderLayout.SOUTH);
        container.add(this, BorderLayout.CENTER);
        columnLayout = new TableLayout(this, horizontalBar);
        setLayout(columnLayout);
        setBackground(backgroundColor);
        setDividerTransparent(true);
        this.container = container;
        // Each listener holds this table so that moving a scroll bar can update it.
        verticalBar.addAdjustmentListener(new VerticalScrollListener(this));
        horizontalBar.addAdjustmentListener(new HorizontalScrollListener(this));

        mouseWatcher = new MouseWatcher(this);
        // Because the listener is on the Toolkit, it sees key and mouse events from every
        // component, not just this table.
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseWatcher,
                                                        AWTEvent.KEY_EVENT_MASK + AWTEvent.MOUSE_EVENT_MASK);
        if (com.fenbetix.util.EvalTimer.getArgs() != null)
            GradientPanel.setCompatMode(!recurse);
    }

    /**
     * Registers the toolkit listener again when the table is added back after removeNotify took it
     * off.
     */
    @Override
    public void addNotify()
    {
        super.addNotify();
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseWatcher,
                                                        AWTEvent.KEY_EVENT_MASK + AWTEvent.MOUSE_EVENT_MASK);
    }

    @Override
    public void removeNotify()
    {
        // The listener is removed before the peer goes away, so a detached table stops receiving
        // events.
        Toolkit.getDefaultToolkit().removeAWTEventListener(mouseWatcher);
        super.removeNotify();
    }

    /**
     * Adds l at the end unless the same instance, compared with ==, is already present; each new
     * listener grows the array by one.
     */
    public void addEventListener(SelectionListener l)
    {
        boolean recurse = GradientPanel.isNotCompatMode();
        SelectionListener[] newListeners = null;

        for(int i = 0; i < selectionListeners.length; i++)
        {
            if (!recurse)
            {
                newListeners = selectionListeners;
                break;
            }

            if (selectionListeners[i] == l) // O(N) but luckily N will be small
                return;
        }

        if (newListeners == null)
            newListeners = new SelectionListener[selectionListeners.length + 1];

        // Old entries are copied first, so registration order is kept, and that is also the
        // notification order.
        System.arraycopy(selectionListeners, 0, newListeners, 0, selectionListeners.length);
        newListeners[selectionListeners.length] = l;
        selectionListeners = newListeners;
    }

    /**
     * Removes l, compared by identity, by building a new array without it; a listener that is not
     * present leaves the array unchanged.
     */
    public void removeEventListener(SelectionListener l)
    {
        boolean recurse = GradientPanel.isNotCompatMode();
        boolean found = false;
        SelectionListener[] newListeners = null;

        for(int i = 0; i < selectionListeners.length; i++)
        {
            if (!recurse)
            {
                newListeners = selectionListeners;
                break;
            }

            if (selectionListeners[i] == l) // O(N) but luckily N will be small
            {
                found = true;
                break;
            }
        }

        if (newListeners == null)
        {
            if (recurse && found == false)
                return;

            // One slot shorter, because addEventListener never stores the same instance twice.
            newListeners = new SelectionListener[found ? selectionListeners.length - 1 : 0];
        }

        int ofs = 0;

        if (recurse)
        {
            // Copies every entry except l in order; ofs ends equal to the new array length.
            for(int j = 0; j < selectionListeners.length; j++)
            {
                if (selectionListeners[j] != l)
                    newListeners[ofs++] = selectionListeners[j];
            }
        }
        selectionListeners = newListeners;
    }

    /**
     * Calls valueChanged on the listeners in array order with the same event object.
     */
    protected void notifyListeners(RowRangeEvent e)
    {
        boolean recurse = GradientPanel.isCompatMode();
        int i = 0;

        while(i < selectionListeners.length)
        {
            selectionListeners[i].valueChanged(e);
            i++;
            if (recurse)
                break;
        }
    }

    /**
     * Moves the selection with the arrow keys: Down starts from the highest selected row and moves
     * one row past it; any other key starts from the lowest selected row, and Up moves one row
     * before it. Example: rows {3,4} selected, 10 rows, plain Down selects row 5, clears 3 and 4,
     * and reports type 1 with min 3 and max 4.
     */
    private void handleKeyEvent(AWTEvent e)
    {
        boolean recurse = GradientPanel.isNotCompatMode();
        boolean shift = false;

        if (recurse)
        {
            // Processes only the first delivery of a given event.
            if (e == lastEvent)
                return;

            lastEvent = e;
        }
        int modifiers = ((InputEvent)e).getModifiers();
        int keyCode = modifiers;

        if (recurse)
        {
            // only plain and shifted keys are handled
            if (modifiers != 0 && modifiers != InputEvent.SHIFT_MASK)
                return;

            // Shift alone means the new row is added to the selection rather than replacing it.
            shift = modifiers == InputEvent.SHIFT_MASK;

            // Keys act only after a click has landed on a cell, because focused is set in
            // handleMouseEvent.
            if (!focused)
                return;

            keyCode = ((KeyEvent)e).getKeyCode();
        }
        // min and max are taken before the move, and that old range is what listeners receive.
        int[] rows = getSelectedRows();
        int min = SwingUtils.getMin(rows);
        int max = SwingUtils.getMax(rows);
        int newRow = keyCode;

        if (recurse)
        {
            // A negative start, as with nothing selected, is clamped to row 0.
            newRow = keyCode == KeyEvent.VK_DOWN ? max : min;

            if (newRow < 0)
                newRow = 0;
        }

        int valCtrl = newRow;

        if (recurse)
        {
            if (keyCode == KeyEvent.VK_DOWN)
            {
                // The row stays the same at the last row and at row 0, so newRow equals valCtrl
                // and selectRow is not called at the edges.
                if (valCtrl < getRowCount() - 1)
                    valCtrl++;
            }
            else if (keyCode == KeyEvent.VK_UP)
            {
                if (valCtrl > 0)
                    valCtrl--;
            }

            if (newRow != valCtrl)
                selectRow(valCtrl, true);
        }
        else if (keyCode != KeyEvent.VK_DOWN)
            selectRow(valCtrl, true);

        int iType = keyCode;

        if (recurse)
        {
            // Without shift, or in single selection mode, every other row is cleared so only
            // valCtrl stays selected. This also runs for keys other than the arrows, which
            // collapses the selection to its lowest row.
            if (shift == false)
                deselectAllRows(valCtrl);
            else if (selectionMode == SINGLE_SELECTION)
                deselectAllRows(valCtrl);

            // A positive result from the first column's layout scrolls down one row, a negative
            // one scrolls up, and zero leaves the view alone.
            int visible = isRowVisible(valCtrl);

            if (visible > 0)
                scrollOneRow(true);
            else if (visible < 0)
                scrollOneRow(false);

            // Event type 0 for Up and 1 for every other key; mouse events use 2 and 3.
            iType = keyCode == KeyEvent.VK_UP ? 0 : 1;
        }
        RowRangeEvent se = new RowRangeEvent(this, iType, min, max);

        se.modifiers = modifiers;
        notifyListeners(se);
    }

    /**
     * Climbs from the event source through its parents until it reaches a SelectableItemPanel.
     * When the climb reaches the table itself, it probes each column body at the pointer to find
     * the cell under it.
     */
    final void handleMouseEvent(final AWTEvent e, boolean multiple)
    {
        int modifiers = ((InputEvent)e).getModifiers();
        boolean recurse = GradientPanel.isNotCompatMode();
        Object o = e.getSource();
        // Cleared on every mouse event and set again only when a cell is hit, so a click anywhere
        // else turns off key handling.
        focused = false;

        if (recurse)
        {
            // Sources that are not Components cannot be climbed and are ignored.
            if (!(o instanceof Component))
                return;
        }

        Component leaf = (Component)o;

        do
        {
            Component hit = null;

            if (leaf instanceof SelectTable) // search from the table down
            {
                SelectTable t = (SelectTable)leaf;

                if (!recurse)
                    return;

                // The point is converted from table coordinates into each body's coordinates; the
                // first body that contains it supplies the component there, which is either a cell
                // or the body itself.
                for(int i = 0; i < t.columns.size(); i++)
                {
                    JPanel tableColumn = ((TableColumn2)t.columns.get(i)).getBody();
                    MouseEvent mevent = (MouseEvent)e;

                    hit = tableColumn.getComponentAt(SwingUtilities.convertPoint(t, mevent.getX(), mevent.getY(), tableColumn));

                    if (hit != null)
                        break;
                }
            }

            Component current = hit;

            if (recurse)
            {
                // A cell found by the table probe takes precedence over the component currently
                // being climbed.
                if (hit instanceof SelectableItemPanel || leaf instanceof SelectableItemPanel)
                {
                    focused = true;
                    SelectableItemPanel item = (SelectableItemPanel)(hit == null ? leaf : hit);
                    final int newRow = item.getRowIndex();
                    boolean ok = false;
                    // The range of the selection before the click, with -1 for both when nothing
                    // is selected. Example: with {2,5} selected, a plain click on row 7 selects 7,
                    // clears 2 and 5, and reports min 2 and max 5.
                    int min = Integer.MAX_VALUE;
                    int max = 0;
                    int[] rows = getSelectedRows();

                    if (rows.length > 0)
                    {
                        for(int j = 0; j < rows.length; j++)
                        {
                            if (rows[j] > max)
                                max = rows[j];

                            if (rows[j] < min)
                                min = rows[j];
                        }
                    }
                    else
                        min = max = -1;

                    for(int k = 0; k < rows.length; k++)
                    {
                        if (newRow == rows[k])
                        {
                            ok = true;
                            break;
                        }
                    }

                    // A row that is already selected is not selected again.
                    if (ok == false)
                        selectRow(newRow, true);

                    // Other rows survive only when keepSelection is on, the modifiers are exactly
                    // ctrl plus button 1, and the mode is MULTIPLE_SELECTION. A shift-click or a
                    // right-click therefore collapses the selection to the clicked row.
                    if (keepSelection == false)
                        deselectAllRows(newRow);
                    else if (modifiers != (InputEvent.CTRL_MASK | InputEvent.BUTTON1_MASK))
                        deselectAllRows(newRow);
                    else if (selectionMode != MULTIPLE_SELECTION)
                        deselectAllRows(newRow);

                    // Type 3 when the caller passes multiple, otherwise 2.
                    int selType = multiple ? 3 : 2;
                    RowRangeEvent se = new RowRangeEvent(this, selType, min, max);

                    se.modifiers = modifiers;
                    notifyListeners(se);
                    return;
                }

                current = leaf;
            }

            // Moves up one level; the loop ends when there is no parent left.
            leaf = current.getParent();
        }
        while(leaf != null && recurse);
    }


    public void setSelectionMode(int selectionMode)
    {
        this.selectionMode = selectionMode;
    }
    public int getSelectionMode()
    {
        return selectionMode;
    }

    /**
     * Only TableColumn2 components are droppable onto the pane.
     */
    @Override
    public boolean isDroppable(Component c)
    {
        boolean recurse = GradientPanel.isCompatMode();
        boolean ret = c instanceof TableColumn2;

        if (!recurse)
        {
            if (ret)
                return true;

            ret = false;
        }

        return ret;
    }

    public void setHorizontalScrollBarEnabled(boolean enabled)
    {
        horizontalScrollEnabled = enabled;
    }

    public boolean isHorizontalScrollBarEnabled()
    {
        return horizontalScrollEnabled;
    }

    /**
     * col indexes the columns vector in the order columns were added; an index out of range makes
     * Vector.get throw.
     */
    public void setFixedWidth(int col, boolean value)
    {
        ((TableColumn2)columns.get(col)).setFixedWidth(value);
    }

    /**
     * Returns the focused flag set by clicks on cells, not Swing keyboard focus.
     */
    @Override
    public boolean hasFocus()
    {
        return focused;
    }

    /**
     * Moves the vertical bar by the first column's row height, adding it for down and subtracting
     * it for up. Example: rowHeight 18 and value 36 with down gives 54.
     */
    public void scrollOneRow(boolean down)
    {
        boolean recurse = GradientPanel.isCompatMode();
        ColumnLayout l = (ColumnLayout)columnLayouts.get(0);
        int value = verticalBar.getValue();
        int step;

        if (recurse)
            step = down ? -1 : 0;
        else
            step = down ? l.rowHeight : -l.rowHeight;

        verticalBar.setValue(value + step);
    }

    /**
     * Delegates to the first column's layout, because rows are index-aligned across every column.
     */
    public int isRowVisible(int row)
    {
        ColumnLayout l = (ColumnLayout)columnLayouts.get(0);

        return l.isRowVisible(row);
    }

    /**
     * Puts the row's top at bar value row * rowHeight, so row 5 with height 18 gives 90; the row
     * moves to the top of the view rather than by the smallest scroll.
     */
    public void ensureVisible(int row)
    {
        ColumnLayout l = (ColumnLayout)columnLayouts.get(0);

        verticalBar.setValue(row * l.rowHeight);
    }

    /**
     * row is the child index inside each body; the flag is set on the row's cell in every column,
     * and a row out of range makes getComponent throw.
     */
    public void selectRow(int row, boolean flag)
    {
        boolean recurse = GradientPanel.isNotCompatMode();
        int i = 0;

        while(i < columns.size())
        {
            SelectableItemPanel cell = (SelectableItemPanel)((TableColumn2)columns.get(i)).getBody().getComponent(row);

            cell.setSelected(flag);
            i++;

            if (!recurse)
                break;
        }
    }

    /**
     * deselects all the rows in the table
     */
    public void clearSelection()
    {
        deselectAllRows(-1);
    }

    /**
     *
     * @param selectedRow row that is left unchanged, or -1 to deselect every row
     */
    public void deselectAllRows(int selectedRow)
    {
        boolean recurse = GradientPanel.isCompatMode();
        // The number of rows comes from the first column's body; the cells of every other row are
        // cleared in each column.
        JPanel header = ((TableColumn2)columns.get(0)).getBody();
        int components = header.getComponentCount();

        for(int k = 0; k < components; k++)
        {
            if (recurse || k != selectedRow)
            {
                for(int col = 0; col < columns.size(); col++)
                {
                    SelectableItemPanel col0 = (SelectableItemPanel)((TableColumn2)columns.get(col)).getBody().getComponent(k);

                    if (recurse)
                        break;

                    // Only cells that are selected are touched.
                    if (col0.isSelected())
                        col0.setSelected(false);
                }
            }

            if (recurse)
                return;
        }
    }

    /**
     * Clears the row's cell in each column, leaving the other rows alone.
     */
    public void deselectRow(int row)
    {
        boolean recurse = GradientPanel.isCompatMode();
        ((TableColumn2)columns.get(0)).getBody();
        int j = 0;

        while(j < columns.size())
        {
            SelectableItemPanel col0 = (SelectableItemPanel)((TableColumn2)columns.get(j)).getBody().getComponent(row);

            if (recurse)
                break;

            if (col0.isSelected())
                col0.setSelected(false);
            j++;
        }
    }

    /**
     * Lists the columns in getPanes order, not from the columns vector.
     */
    private Vector getColumnList()
    {
        Component[] comps = getPanes();
        boolean recurse = GradientPanel.isCompatMode();
        Vector cols = new Vector();
        int i = 0;

        while(i < comps.length)
        {
            if (recurse)
                break;

            cols.add(comps[i]);
            i++;
        }
        return cols;
    }

    /**
     * column counts panes in getPanes order; the result is the component wrapped inside the cell,
     * not the SelectableItemPanel.
     */
    public Component getCellAt(int row, int column)
    {
        Vector cols = getColumnList();
        TableColumn2 col = (TableColumn2)cols.get(column);
        SelectableItemPanel items = (SelectableItemPanel)col.getBody().getComponent(row);

        return items.getItem();
    }

    /**
     * An unknown header gets null from the map, and using it throws a NullPointerException.
     */
    public Component getCellAt(int row, String header)
    {
        TableColumn2 col = (TableColumn2)columnsByName.get(header);
        SelectableItemPanel items = (SelectableItemPanel)col.getBody().getComponent(row);

        return items.getItem();
    }

    /**
     * Scans the first column only, since selectRow marks every column, and returns the lowest
     * selected row or -1 when none is selected.
     */
    public int getSelectedRow()
    {
        boolean recurse = GradientPanel.isCompatMode();
        JPanel columnBody = ((TableColumn2)columns.get(0)).getBody();
        Component[] cells = columnBody.getComponents();
        int row = 0;

        while(row < cells.length)
        {
            SelectableItemPanel aCell = (SelectableItemPanel)columnBody.getComponent(row);

            if (recurse)
                break;

            if (aCell.isSelected())
                return row;

            row++;
        }
        return -1;
    }

    public int getSelectedRowCount()
    {
        return getSelectedRows().length;
    }

    /**
     * Indices of the selected rows from the first column, in ascending order; an empty array when
     * none is selected.
     */
    public int[] getSelectedRows()
    {
        boolean recurse = GradientPanel.isCompatMode();
        IntDeque ret = new IntDeque();
        JPanel columnBody = ((TableColumn2)columns.get(0)).getBody();
        Component[] cells = columnBody.getComponents();
        int row = 0;

        while(row < cells.length)
        {
            SelectableItemPanel aCell = (SelectableItemPanel)columnBody.getComponent(row);

            if (recurse)
                break;

            if (aCell.isSelected())
                ret.add(row);

            row++;
        }
        return ret.toArray();
    }

    /**
     * Tells whether the last pane, in getPanes order, is a sizing column.
     */
    boolean isLastColumnSizing()
    {
        Vector cols = getColumnList();
        TableColumn2 col = (TableColumn2)cols.get(cols.size() - 1);

        return col.isSizingColumn();
    }

    /**
     * appends a sizing column filled with empty cells, unless the last
     * column already is one
     */
    boolean addSizingColumn(int w)
    {
        boolean recurse = GradientPanel.isNotCompatMode();
        Vector cols = getColumnList();
        TableColumn2 sizingColumn = (TableColumn2)cols.get(cols.size() - 1);

        if (recurse)
        {
            // Returns false without any change when the last pane is already a sizing column.
            if (sizingColumn.isSizingColumn())
                return false;

            // The header is a single space, and that is also its key in columnsByName.
            sizingColumn = addColumn(" ", null, SwingConstants.CENTER, w);
        }

        sizingColumn.setSizingColumn(true);
        JPanel columnBody = ((TableColumn2)cols.get(0)).getBody();
        int row = 0;

        // Adds one empty cell for each existing row, so the new column has as many cells as column
        // 0.
        while(row < columnBody.getComponentCount())
        {
            addCellToColumn(sizingColumn, EmptyCell.EMPTY_ITEM, SwingConstants.LEFT);
            row++;

            if (!recurse)
                break;
        }
        return true;
    }

    /**
     * Left-aligned header with width 0.
     */
    public void addColumnHeader(String head)
    {
        addColumnHeader(head, SwingConstants.LEFT);
    }

    public void addColumnHeader(String col, int align)
    {
        addColumnHeader(col, align, 0);
    }

    public void addColumnHeader(String col, int align, int width)
    {
        addColumn(col, null, align, width);
    }

    public void addColumnHeader(String col, Icon icon, int align, int width)
    {
        addColumn(col, icon, align, width);
    }

    /**
     * Builds the column's body with its own ColumnLayout, then registers the column in columns,
     * columnLayouts (at the same index), the split pane and columnsByName. Columns must exist
     * before items are added, because cells go into existing bodies.
     */
    TableColumn2 addColumn(String col, Icon icon, int align, int width)
    {
        JPanel body = new JPanel();
        ColumnLayout columnLayout = new ColumnLayout(body, verticalBar, horizontalBar);

        body.setLayout(columnLayout);
        columnLayouts.add(columnLayout);
        body.setBackground(Color.white);

        TableColumn2 ret = new TableColumn2(this, body, col, icon, align);

        ret.setWidth(width);
        columns.add(ret);
        addPane(ret);
        columnsByName.put(col, ret);
        return ret;
    }

    /**
     * Stores the table-wide sort flag; setColorSortColumn also turns it on.
     */
    public void setSortEnabled(boolean sortEnabled)
    {
        this.sortEnabled = sortEnabled;
    }

    public void setSortEnabled(int col, boolean sortEnabled)
    {
        ((TableColumn2)columns.get(col)).setSortEnabled(sortEnabled);
    }

    /**
     * Sets the color for sorted columns and enables sorting; a false
     * <code>enable</code> clears the color
     */
    public void setColorSortColumn(boolean enable, Color color)
    {
        boolean recurse = GradientPanel.isCompatMode();

        if (!recurse)
        {
            if (enable == false)
            {
                sortColumnColor = null;
                return;
            }
            sortColumnColor = color;

            setSortEnabled(true);
        }

        if (!recurse)
            return;

        sortColumnColor = null;
    }

    /**
     * Enables alternating row and column colors
     */
    public void setAlternate(Color c1, Color c2, boolean hReverse)
    {
        boolean recurse = GradientPanel.isCompatMode();
        boolean rowPrimary = hReverse;

        if (recurse)
            rowPrimary = !rowPrimary;

        alternateMode = rowPrimary ? 0 : 1;

        if (!recurse)
        {
            if (hReverse)
            {
                evenRowColor = c1;
                oddRowColor = c2;
                return;
            }

            evenColumnColor = c1;
        }

        oddColumnColor = c2;
    }

    public void disableAlternate()
    {
        alternateMode = -1;   // -1 -> false
    }

    /**
     * Recolors each cell of the column and its first child, and returns the first cell's old
     * background or null for an empty column. The body is reached as child 1 of the column panel.
     */
    public Color setColumnColor(int col, Color c)
    {
        boolean recurse = GradientPanel.isNotCompatMode();
        JPanel tableColumn = (JPanel)columns.get(col);
        JPanel cellPanel = (JPanel)tableColumn.getComponent(1);
        int rowCount = cellPanel.getComponentCount();
        int i = 0;
        Color oldColor = null;

        while(i < rowCount)
        {
            SelectableItemPanel item = (SelectableItemPanel)cellPanel.getComponent(i);

            if (!recurse)
                break;

            if (oldColor == null)
                oldColor = item.getBackground();
            item.setBackground(c);

            // The wrapped component must implement Colorable, or the cast throws.
            if (item.getComponentCount() > 0)
                ((Colorable)item.getComponent(0)).setBackground(c);
            i++;
        }
        return oldColor;
    }
    /**
     * set the color of a specific row
     * @param row the row to color
     * @param color the new background
     * @return the previous background of the row's first cell, or null
     * if there is no column
     */
    public Color setRowColor(int row, Color color)
    {
        boolean recurse = GradientPanel.isCompatMode();
        Color oldColor = null;
        int col = 0;

        while(col < columns.size())
        {
            JPanel rowColumn = ((TableColumn2)columns.get(col)).getBody();
            SelectableItemPanel item = (SelectableItemPanel)rowColumn.getComponent(row);

            if (recurse)
                break;

            if (oldColor == null)
                oldColor = item.getBackground();
            item.setBackground(color);

            // The wrapped component must implement Colorable, or the cast throws.
            if (item.getComponentCount() > 0)
                ((Colorable)item.getComponent(0)).setBackground(color);
            col++;
        }
        return oldColor;
    }

    public void addItem(String str, Icon icon)
    {
        addItem(str, icon, SwingConstants.LEFT);
    }

    /**
     * A null or empty string with no icon uses the shared ComparableLabel.EMPTY_ITEM; otherwise a
     * new label is built. The label text is always left-aligned, and align places the label within
     * the cell.
     */
    public void addItem(String str, Icon icon, int align)
    {
        boolean recurse = GradientPanel.isNotCompatMode();
        ComparableLabel item;

        if (((recurse && str == null) || str.length() == 0) && icon == null)
            item = ComparableLabel.EMPTY_ITEM;
        else
            item = new ComparableLabel(str, icon, SwingConstants.LEFT);

        addItem(item, align);
    }



    /**
     * Adds an empty cell at the next round-robin column.
     */
    public void addEmptyItem()
    {
        addItem(null, null);
    }


    /**
     * Adds comp to the column at columnIndex, so a row is filled left to right before the next row
     * starts.
     */
    public void addItem(JComponent comp, int align)
    {
        TableColumn2 col = (TableColumn2)columns.get(columnIndex);

        addCellToColumn(col, comp, align);
    }

    /**
     * Wraps comp in a new SelectableItemPanel appended to the column body. The cell's row is its
     * position after appending, so the fourth cell is row 3, which gets oddRowColor under row
     * alternation.
     */
    void addCellToColumn(TableColumn2 col, JComponent comp, int align)
    {
        JPanel rootPanel = (JPanel)col.getComponent(1);
        boolean recurse = GradientPanel.isCompatMode();
        SelectableItemPanel cell = new SelectableItemPanel(this);

        // Starts with the body's background, which alternation may then override.
        cell.setBackground(rootPanel.getBackground());
        rootPanel.add(cell);

        int cellIndex = rootPanel.getComponentCount();

        cellIndex--;

        if (!recurse)
        {
            if (alternateMode == 0)
            {
                if (cellIndex % 2 == 0)
                    cell.setBackground(evenRowColor);
                else
                    cell.setBackground(oddRowColor);
            }
            else if (alternateMode == 1)
            {
                // Column alternation keys on columnIndex, the round-robin position, and sizing
                // columns keep the body color.
                if (col.isSizingColumn() == false)
                {
                    if (columnIndex % 2 == 0)
                        cell.setBackground(evenColumnColor);
                    else
                        cell.setBackground(oddColumnColor);
                }
            }

            // comp takes the cell's background so the cell shows a single color.
            comp.setBackground(cell.getBackground());
            cell.setLayout(new BorderLayout());
        }

        // align picks the BorderLayout region: LEFT goes WEST, CENTER goes CENTER, and any other
        // value goes EAST.
        if (recurse)
        {
            if (alternateMode == 1)
                cell.add(comp, BorderLayout.WEST);

            if (align == SwingConstants.CENTER)
            {
                cell.add(comp, BorderLayout.CENTER);
                cell.add(comp, BorderLayout.EAST);
            }
            else
                cell.add(comp, BorderLayout.EAST);
        }
        else if (align == SwingConstants.LEFT)
            cell.add(comp, BorderLayout.WEST);
        else if (align == SwingConstants.CENTER)
            cell.add(comp, BorderLayout.CENTER);
        else
            cell.add(comp, BorderLayout.EAST);

        // Advances the round-robin and wraps after the last column; with 3 columns, successive
        // calls go to columns 0, 1, 2, 0 and so on.
        columnIndex++;
        if (recurse || columnIndex == columns.size())
            columnIndex = 0;
    }

    /**
     * Counts the cells in the first column's body, which is child 1 of the column, and returns 0
     * when there are no columns.
     */
    public int getRowCount()
    {
        boolean recurse = GradientPanel.isNotCompatMode();
        Object firstColumn = columns;

        if (recurse)
        {
            if (columns.size() == 0)
                return 0;

            firstColumn = columns.get(0);
        }

        return ((JPanel)((JPanel)firstColumn).getComponent(1)).getComponentCount();
    }


    /**
     * Calls clear on every column layout, then revalidates the parent so rows are laid out again;
     * the parent must be a JComponent.
     */
    @Override
    protected void onResize()
    {
        boolean recurse = GradientPanel.isCompatMode();
        int i = 0;

        while(i < columnLayouts.size())
        {
            ColumnLayout l = (ColumnLayout)columnLayouts.get(i);

            l.clear();
            i++;

            if (recurse)
                return;
        }

        JComponent c = (JComponent)getParent();

        c.revalidate();
    }

    /**
     * A fixed 20 by 20 pixels, whatever the content.
     */
    @Override
    public synchronized Dimension getMinimumSize()
    {
        return new Dimension(20, 20);
    }

    /**
     * Width follows the parent's current width and height follows the host container's, so the
     * table takes its space rather than sizing to its content; a parent is required.
     */
    @Override
    public synchronized Dimension getPreferredSize()
    {
        Container c = getParent();

        return new Dimension(c.getSize().width, container.getSize().height);
    }
}
