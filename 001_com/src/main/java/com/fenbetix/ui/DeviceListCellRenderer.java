package com.fenbetix.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class DeviceListCellRenderer extends JLabel implements ListCellRenderer
{
    final DeviceComboBox owner;

    /**
     * Creates a new DeviceListCellRenderer object.
     */
    public DeviceListCellRenderer(DeviceComboBox owner)
    {
        super();
        this.owner = owner;
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
    }

    /**
     * Return new component for each cell in each drop down combobox
     */
    public Component getListCellRendererComponent(JList list, Object idx, int index, boolean isSelected,
                                                  boolean hasFocus)
    {
        int workingMode = SimMainFrame.mode;
        if (idx == null)
        {
            setIcon(null);
            setText("");
            return this;
        }
        int i_ = (Integer) idx;

        if (workingMode == 0)
        {
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                // Never true inside the mode-0 branch, so selected cells keep selection colours.
                if (workingMode != 0)
                {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
        }
        else
        {
            // Outside mode 0 only the foreground is set, so the background stays from the previous
            // cell.
            setForeground(list.getForeground());
        }

        ImageIcon icon = null;
        if (DeviceComboBox.getIcons(owner) != null)
        {
            if (workingMode == 0)
            {
                if (i_ < 0)
                {
                    icon = null;
                }
                else
                {
                    // Negative or out-of-range indexes get no icon; getDevices(owner).get below
                    // still needs a valid index.
                    icon = i_ < DeviceComboBox.getIcons(owner).length ? DeviceComboBox.getIcons(owner)[i_] : null;
                }
            }
            else
            {
                icon = i_ < DeviceComboBox.getIcons(owner).length ? DeviceComboBox.getIcons(owner)[i_] : null;
            }
        }

        setIcon(icon);
        setText(((com.fenbetix.util.DeviceInfo) DeviceComboBox.getDevices(owner).get(i_)).getDisplayName());
        setFont(list.getFont());

        // Only the display cell (index -1) and the highlighted cell of the open list show the
        // chosen item, so only they record the owner's selected device.
        if (index == -1 || isSelected)
        {
            DeviceComboBox.setSelectedDevice(owner,
                    (com.fenbetix.util.DeviceInfo) DeviceComboBox.getDevices(owner).get(i_));
        }

        return this;
    }
}
