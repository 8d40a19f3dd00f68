/*
 * Extends JTable so each cell's background comes from a per-cell, per-row or per-column colour, or
 * from alternating stripes. It can also hide chosen columns by rebuilding the column model, and
 * can place a RowHeaderPanel in the enclosing JScrollPane. The colour maps are created on first
 * use and applied in getCellRenderer, which sets the background of the renderer component each
 * time it is asked for a cell's renderer. Column headers get one ColumnHeaderRenderer and a
 * HeaderSortListener that is handed this table; sortedColumn and sortedAscending are only read
 * here, through getters. The row header is built once the table sits in a scroll pane, through
 * configureEnclosingScrollPane, or on request through getCTableRowHeader.
 */
package com.valnedor;

import com.collections.IntHashMap;
import com.collections.SwingUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ColoredTable extends JTable
{
    /**
     * Created by createRowHeader and reused afterwards; recreateRowHeader drops it so the next
     * creation picks up the current values and width.
     */
    RowHeaderPanel rowHeader;
    /**
     * Passed to the RowHeaderPanel constructor, so changes made after the header exists only show
     * after recreateRowHeader.
     */
    List rowHeaderValues;
    int rowHeaderWidth;
    boolean rowHeaderEnabled;
    /**
     * -1 means no column is recorded as sorted; all three base constructors set it.
     */
    int sortedColumn;
    boolean sortedAscending;
    boolean sortingEnabled;
    boolean editable;
    /**
     * Positions of the columns removed by removeColumns; null until that method is first called.
     */
    int hiddenColumns[];
    /**
     * Keyed by row + "." + col: row 3, column 12 gives "3.12", and the dot keeps it apart from row
     * 31, column 2 ("31.2").
     */
    HashMap cellColors;
    IntHashMap rowColors;
    IntHashMap columnColors;
    /**
     * -1 turns striping off. In the isNotCompatMode branch of getCellRenderer, 0 stripes rows with
     * altColorA/B and 1 stripes columns with stripeColorA/B.
     */
    int alternateMode;
    Color altColorA;
    Color altColorB;
    Color stripeColorA;
    Color stripeColorB;

    public ColoredTable()
    {
        this(new SortableTableModel());
    }

    public ColoredTable(int rowCount, int columnCount)
    {
        this(new SortableTableModel(rowCount, columnCount));
    }

    public ColoredTable(Object data[][], Object columnNames[])
    {
        this(new SortableTableModel(data, columnNames));
    }

    public ColoredTable(Vector data, Vector columnNames)
    {
        this(new SortableTableModel(data, columnNames));
    }

    /**
     * Defaults: no row header, no sorted column, ascending order, sorting on and striping off. The
     * same five assignments appear in all three base constructors, so a new default must be added
     * to each of them.
     */
    public ColoredTable(TableModel dm)
    {
        super(dm);
        rowHeaderEnabled = false;
        sortedColumn = -1;
        sortedAscending = true;
        sortingEnabled = true;
        alternateMode = -1;
        initHeaderRenderers();
    }

    public ColoredTable(TableModel dm, TableColumnModel cm)
    {
        super(dm, cm);
        rowHeaderEnabled = false;
        sortedColumn = -1;
        sortedAscending = true;
        sortingEnabled = true;
        alternateMode = -1;
        initHeaderRenderers();
    }

    public ColoredTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm)
    {
        super(dm, cm, sm);
        rowHeaderEnabled = false;
        sortedColumn = -1;
        sortedAscending = true;
        sortingEnabled = true;
        alternateMode = -1;
        initHeaderRenderers();
    }

    /**
     * Builds the model with TableModelLoader; an IOException from loading propagates and no table
     * is created.
     */
    public ColoredTable(URL url, boolean validating)
        throws IOException
    {
        this((new TableModelLoader(validating, true)).load(url));
    }

    public ColoredTable(String systemId, boolean validating)
        throws IOException
    {
        this((new TableModelLoader(validating, true)).load(systemId));
    }

    /**
     * One renderer instance is shared by every header column present at this point. hideColumns
     * later re-adds the same TableColumn objects, so those columns keep this renderer.
     */
    private void initHeaderRenderers()
    {
        boolean notCompatMode = GradientPanel.isNotCompatMode();
        ColumnHeaderRenderer renderer = new ColumnHeaderRenderer();
        javax.swing.table.JTableHeader header = getTableHeader();
        TableColumnModel colModel = getColumnModel();
        for(Enumeration e = colModel.getColumns(); e.hasMoreElements(); )
        {
            ((TableColumn)e.nextElement()).setHeaderRenderer(renderer);
            // outside this mode only the first column is handled and no listener is added
            if (!notCompatMode)
                return;
        }
        // The listener goes on the header component, not on single columns, so it is added once
        // for the whole header.
        header.addMouseListener(new HeaderSortListener(this));
    }

    public void setRowHeaderValues(List rowHeaderValues)
    {
        // A width of 2 is the default that is passed on to RowHeaderPanel.
        setRowHeaderValues(rowHeaderValues, 2);
    }

    /**
     * Only stores the values; a row header that already exists is not changed.
     */
    public void setRowHeaderValues(List rowHeaderValues, int rowHeaderWidth)
    {
        this.rowHeaderValues = rowHeaderValues;
        this.rowHeaderWidth = rowHeaderWidth;
    }

    /**
     * When isCompatMode is false, the map is created on first use, and a second call for the same
     * cell replaces its colour.
     */
    public void setCellColor(int row, int col, Color color)
    {
        if (!GradientPanel.isCompatMode())
        {
            if (cellColors == null)
                cellColors = new HashMap();
            cellColors.put((new StringBuilder(String.valueOf(row))).append(".").append(col).toString(), color);
        }
    }

    /**
     * Uses the same "row.col" key as setCellColor, which must have run first so that the map
     * exists.
     */
    public void resetCellColor(int row, int col)
    { cellColors.remove((new StringBuilder(String.valueOf(row))).append(".").append(col).toString()); }

    public void setRowColor(int row, Color color)
    {
        if (GradientPanel.isCompatMode())
        {
            rowColors.put(row, color);
        }
        else
        {
            if (rowColors == null)
                rowColors = new IntHashMap();
            rowColors.put(row, color);
        }
    }

    public void resetRowColor(int row)
    { rowColors.remove(row); }

    public void setColumnColor(int col, Color color)
    {
        if (GradientPanel.isNotCompatMode())
        {
            if (columnColors == null)
                columnColors = new IntHashMap();
            columnColors.put(col, color);
        }
        else
        {
            columnColors.put(col, color);
        }
    }

    public void resetColumnColor(int col)
    { columnColors.remove(col); }

    /**
     * Which colour pair is written depends on byRow, so the pair not chosen keeps the colours from
     * any earlier call.
     */
    public void setAlternate(Color colorA, Color colorB, boolean byRow)
    {
        if (GradientPanel.isCompatMode())
        {
            alternateMode = byRow ? 1 : 0;
            stripeColorB = colorB;
        }
        else
        {
            // mode 0 alternates by row, mode 1 by column
            int i = byRow ? 1 : 0;
            // Inverts the flag: byRow true gives 1 and then 0.
            i = i != 0 ? 0 : 1;
            alternateMode = i;
            if (byRow)
            {
                altColorA = colorA;
                altColorB = colorB;
            }
            else
            {
                stripeColorA = colorA;
                stripeColorB = colorB;
            }
        }
    }

    public void disableAlternate()
    { alternateMode = -1; }

    /**
     * Order of precedence is cell colour, then row colour, then column colour, then stripes, then
     * the table background. Row and column are view indices, so a colour stays with a position
     * even after removeColumns moves the columns. Example in mode 0: an unselected plain cell in
     * row 5 gets altColorB because 5 % 2 is 1, and one in row 4 gets altColorA.
     */
    public TableCellRenderer getCellRenderer(int row, int col)
    {
        TableCellRenderer renderer = super.getCellRenderer(row, col);
        // The cast assumes every renderer is a Component, as DefaultTableCellRenderer is.
        Component comp = (Component)renderer;
        if (GradientPanel.isNotCompatMode())
        {
            Color bg = null;
            if (cellColors != null)
                bg = (Color)cellColors.get((new StringBuilder(String.valueOf(row))).append(".").append(col).toString());
            if (bg == null && rowColors != null)
                bg = (Color)rowColors.get(row);
            if (bg == null && columnColors != null)
                bg = (Color)columnColors.get(col);
            if (bg != null)
            {
                comp.setBackground(bg);
                return renderer;
            } else
            {
                boolean val = alternateMode >= 0 && !isCellSelected(row, col);
                if (val)
                {
                    if (alternateMode == 0)
                    {
                        bg = (row % 2) != 0 ? altColorB : altColorA;
                        comp.setBackground(bg);
                        return renderer;
                    } else
                    {
                        bg = (col % 2) != 0 ? stripeColorB : stripeColorA;
                        comp.setBackground(bg);
                        return renderer;
                    }
                } else
                {
                    // Needed because the renderer component is shared between cells: without this
                    // reset, the colour set for one cell would carry over to the next cell it
                    // paints.
                    comp.setBackground(getBackground());
                    return renderer;
                }
            }
        } else
        {
            Color bg = (Color)(Object)cellColors;
            if (bg != null)
                comp.setBackground(bg);
            setBackground(getBackground());
            return renderer;
        }
    }

    /**
     * Indices count positions in the column model as it is now, so after an earlier call they
     * count only the columns still shown.
     */
    public void removeColumns(int removedColumns[])
    {
        hiddenColumns = removedColumns;
        hideColumns();
    }

    public int[] getHiddenColumns()
    { return hiddenColumns; }

    private void hideColumns()
    {
        if (GradientPanel.isCompatMode())
        {
            TableColumnModel model = getColumnModel();
            Enumeration en = model.getColumns();
            int colCount = model.getColumnCount();
            int removeCount = hiddenColumns.length;
            TableColumn allCols[] = new TableColumn[colCount];
            TableColumn remainingCols[] = new TableColumn[colCount - removeCount];
            // only the first column is moved in this mode
            int i = 0;
            if (en.hasMoreElements())
                allCols[0] = (TableColumn)en.nextElement();
            if (i < colCount)
                model.removeColumn(allCols[i++]);
            if (i < colCount - removeCount)
            {
                model.addColumn(remainingCols[i]);
                return;
            }

            setColumnModel(model);
            int min = minValue(hiddenColumns);
            columnRemoved(new TableColumnModelEvent(model, min, removeCount - 1));
        }
        else
        {
            if (hiddenColumns == null)
                return;
            TableColumnModel model = getColumnModel();
            Enumeration en = model.getColumns();
            int colCount = model.getColumnCount();
            int removeCount = hiddenColumns.length;
            TableColumn allCols[] = new TableColumn[colCount];
            // Each index in hiddenColumns must be distinct and lie within 0..colCount-1, because
            // removeCount sets the size of this array.
            TableColumn remainingCols[] = new TableColumn[colCount - removeCount];
            int remainingIdx = 0;
            // Columns are collected in order, then all removed, and the kept ones re-added, so the
            // remaining columns keep their order. Example: 5 columns with {1,3} hidden leaves 0,
            // 2, 4.
            for(int i = 0; en.hasMoreElements(); i++)
            {
                TableColumn col = (TableColumn)en.nextElement();
                allCols[i] = col;
                boolean hideCol = false;
                int j = 0;
                for (j = 0; j < hiddenColumns.length; j++)
                {
                    if (i == hiddenColumns[j])
                    {
                        hideCol = true;
                        break;
                    }
                }

                if (hideCol)
                    continue;
                remainingCols[remainingIdx++] = col;
            }

            for(int i = 0; i < colCount; i++)
                model.removeColumn(allCols[i]);

            for(int i = 0; i < colCount - removeCount; i++)
                model.addColumn(remainingCols[i]);

            setColumnModel(model);
            // The event spans from the lowest hidden index through removeCount - 1. For {3,1} that
            // is index 1 to 1, which lets JTable update after the columns are swapped.
            int min = minValue(hiddenColumns);
            columnRemoved(new TableColumnModelEvent(model, min, removeCount - 1));
        }
    }

    /**
     * In the scanning branch an empty array gives 0x7fffffff (Integer.MAX_VALUE); for example
     * {4,2,7} gives 2.
     */
    private int minValue(int vals[])
    {
        int result = 0x7fffffff;
        if (GradientPanel.isCompatMode())
            return vals.length > 0 ? vals[0] : result;
        else
        {
            for(int i = 0; i < vals.length; i++)
            {
                if (vals[i] < result)
                    result = vals[i];
            }
                return result;
        }
    }

    public void setSortingEnabled(boolean val)
    { sortingEnabled = val; }

    public boolean isSortingEnabled()
    { return sortingEnabled; }

    public int getSortedColumnIndex()
    { return sortedColumn; }

    public boolean isSortedColumnAscending()
    { return sortedAscending; }

    /**
     * When isCompatMode is false, headerType 0 removes both headers, 1 only the column header and
     * 2 only the row header. A header is removed only if it is a JTableHeader or RowHeaderPanel,
     * so other views set in the scroll pane stay.
     */
    public void removeHeader(int headerType)
    {
        if (GradientPanel.isCompatMode())
        {
            // the table itself is taken as the scroll pane in this mode
            JScrollPane pane = (JScrollPane)(Container)this;
            if (headerType != 2)
                return;
            Component rowHeader = pane.getRowHeader();
            if (!(rowHeader instanceof RowHeaderPanel))
                return;
            pane.setRowHeaderView(null);
        }
        else
        {
            // Does nothing until the table is displayable and is the view of a JScrollPane's
            // viewport.
            if (!isDisplayable())
                return;
            Component comp = getParent();
            if (!(comp instanceof JViewport))
                return;
            comp = comp.getParent();
            if (!(comp instanceof JScrollPane))
                return;
            JScrollPane pane = (JScrollPane)comp;
            if (headerType == 0 || headerType == 1)
                if (pane.getColumnHeader().getView() instanceof JTableHeader)
                    pane.setColumnHeaderView(null);
            if (headerType == 0 || headerType == 2)
            {
                Object rowHeader = pane.getRowHeader();
                if (rowHeader == null)
                    return;
                if (!(pane.getRowHeader().getView() instanceof RowHeaderPanel))
                    return;
                pane.setRowHeaderView(null);
            }
        }
    }

    public void setEditable(boolean editable)
    { this.editable = editable; }

    public boolean isEditable()
    { return editable; }

    /**
     * When isNotCompatMode is true, a cell can be edited only if editable is set and
     * JTable.isCellEditable also allows it, which by default asks the model.
     */
    public boolean isCellEditable(int row, int col)
    {
        if (GradientPanel.isNotCompatMode())
        {
            if(!editable)
                return false;
            boolean rv = super.isCellEditable(row, col);
            if(rv)
                return true;
            else
                return false;
        }
        else
        {
            return editable;
        }
    }

    /**
     * Read only when the row header is next created; a header that already exists stays in place.
     */
    public void setRowHeaderEnabled(boolean val)
    {
            rowHeaderEnabled = val;
    }

    public RowHeaderPanel getCTableRowHeader()
    {
        if (GradientPanel.isCompatMode())
        {
            return rowHeader;
        }
        else
        {
            // The header is built on the first request once it is enabled; while it is disabled
            // this returns null.
            if (!rowHeaderEnabled)
                return null;
            if (rowHeader == null)
                createRowHeader();
            return rowHeader;
        }
    }

    public void setRowHeight(int row, int height)
    {
        if (GradientPanel.isNotCompatMode())
        {
            // Nothing changes when SwingUtils.isOlderThanJDK13 returns true. Otherwise the row
            // header is revalidated so that its rows line up with the new height.
            if (SwingUtils.isOlderThanJDK13())
                return;
            super.setRowHeight(row, height);
            if (rowHeader == null)
                return;
            rowHeader.revalidate();
        }
        else
        {
            rowHeader.revalidate();
        }
    }

    /**
     * Sets only the preferred width; the table's auto-resize mode still decides the final widths.
     */
    public void setColumnPreferredWidth(int width)
    {
        TableColumnModel model = getColumnModel();
        if (GradientPanel.isNotCompatMode())
        {
            int count = model.getColumnCount();
            for(int i = 0; i < count; i++)
            {
                TableColumn col = model.getColumn(i);
                col.setPreferredWidth(width);
            }
            
        }
        else
        {
            // only the first column is resized in this mode
            int count = model.getColumnCount();
            if (count > 0)
            {
                TableColumn col = model.getColumn(0);
                col.setPreferredWidth(width);
            }
        }
    }

    /**
     * JTable calls this when the table is added to a container, so the row header appears as soon
     * as the table sits inside a scroll pane.
     */
    protected void configureEnclosingScrollPane()
    {
        super.configureEnclosingScrollPane();
        createRowHeader();
    }

    public void recreateRowHeader()
    {
        rowHeader = null;
        createRowHeader();
    }

    private void createRowHeader()
    {
        // Does nothing unless the header is enabled, not yet built, and the table is the viewport
        // view of a JScrollPane.
        if (GradientPanel.isNotCompatMode())
        {
            if (!rowHeaderEnabled)
                return;
            Container p = getParent();
            if (rowHeader != null)
                return;
            if (!(p instanceof JViewport))
                return;
            p = p.getParent();
            if (!(p instanceof JScrollPane))
                return;
            JScrollPane scrollPane = (JScrollPane)p;
            JViewport viewport = scrollPane.getViewport();
            if (viewport == null)
                return;
            Component view = viewport.getView();
            if (view == this)
            {
                if (rowHeader != null)
                {
                    scrollPane.setRowHeaderView(rowHeader);
                    return;
                } else
                {
                    rowHeader = new RowHeaderPanel(this, rowHeaderValues, rowHeaderWidth);
                    scrollPane.setRowHeaderView(rowHeader);
                    return;
                }
            }
        }
        else
        {
            // the row header itself is taken as the scroll pane in this mode
            JScrollPane scrollPane = (JScrollPane)(Container)rowHeader;
            scrollPane.getViewport();
        }
    }
}
