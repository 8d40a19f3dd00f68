/*
 * Unchecks column 1 in every row of the owner dialog's table model, then signals that the whole
 * model changed so the table repaints.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;

class ClearSelectionListener implements ActionListener
{
    final ManageVirtualIpDialog owner;

    ClearSelectionListener(ManageVirtualIpDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev)
    {
        int workingMode = SimMainFrame.mode;

        int rowCount = ManageVirtualIpDialog.getTableModel(owner).getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            ManageVirtualIpDialog.getTableModel(owner).setValueAt(new Boolean(false), i, 1);
            // In any mode other than 0, returns after row 0, clearing only that row and skipping
            // the change notification.
            if (workingMode != 0)
            {
                return;
            }
        }
        owner.table.tableChanged(new TableModelEvent(ManageVirtualIpDialog.getTableModel(owner)));
    }
}
