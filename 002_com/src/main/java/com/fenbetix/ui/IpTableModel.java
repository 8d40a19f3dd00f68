package com.fenbetix.ui;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The virtual IP addresses of the host, each with a mark that selects it for removal.
 */
class IpTableModel extends AbstractTableModel
{
	final VirtualIpDialog dialog;
	private final ArrayList<AgentEntry> entries;

	IpTableModel(VirtualIpDialog dialog, ArrayList<AgentEntry> entries)
	{
		this.dialog = dialog;
		// The list is kept, not copied, so the marks set through the table land in the caller's
		// entries.
		this.entries = entries;
	}

	public int getRowCount()
	{
		return entries.size();
	}

	public int getColumnCount()
	{
		return VirtualIpDialog.COLUMNS.length;
	}

	public String getColumnName(int column)
	{
		return VirtualIpDialog.COLUMNS[column];
	}

	public Class<?> getColumnClass(int column)
	{
		// Column 1 reports Boolean so the table draws and edits the removal mark as a check box;
		// every other column shows the address as text.
		return column == 1 ? Boolean.class : String.class;
	}

	public boolean isCellEditable(int row, int column)
	{
		return column == 1;
	}

	public Object getValueAt(int row, int column)
	{
		AgentEntry entry = entries.get(row);
		return column == 1 ? (Object) entry.isRemove() : entry.getIP();
	}

	public void setValueAt(Object value, int row, int column)
	{
		// Only the mark column is editable, so writes to any other column are dropped.
		if (column == 1)
			entries.get(row).setRemove((Boolean) value);
	}

	/**
	 * The marked addresses.
	 */
	ArrayList<String> getSelectedIPs()
	{
		ArrayList<String> ips = new ArrayList<String>();
		// Keeps list order; with nothing marked the result is an empty list, never null.
		for (AgentEntry entry : entries)
			if (entry.isRemove())
				ips.add(entry.getIP());
		return ips;
	}
}
