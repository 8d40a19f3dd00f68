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
        if (DeviceComboBox.iconsOf(owner) != null)
        {
            if (workingMode == 0)
            {
                if (i_ < 0)
                {
                    icon = null;
                }
                else
                {
                    // Negative or out-of-range indexes get no icon; devicesOf(owner).get below
                    // still needs a valid index.
                    icon = i_ < DeviceComboBox.iconsOf(owner).length ? DeviceComboBox.iconsOf(owner)[i_] : null;
                }
            }
            else
            {
                icon = i_ < DeviceComboBox.iconsOf(owner).length ? DeviceComboBox.iconsOf(owner)[i_] : null;
            }
        }

        setIcon(icon);
        setText(((com.fenbetix.util.DeviceInfo) DeviceComboBox.devicesOf(owner).get(i_)).getDisplayName());
        setFont(list.getFont());

        // Every render records its device as the owner's selected device, so the last cell painted
        // wins.
        DeviceComboBox.setSelectedDeviceOf(owner,
                (com.fenbetix.util.DeviceInfo) DeviceComboBox.devicesOf(owner).get(i_));

        return this;
    }
}
