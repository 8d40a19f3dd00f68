/*
 * Combo box whose items are the indexes of the given devices; ListItemRenderer draws each one.
 * Each device's icon is loaded up front into icons, a parallel array in which a null entry means
 * no icon file is set or the file does not exist. selectedDevice starts null and nothing in this
 * class assigns it, so getSelectedDevice returns whatever other code has stored there.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Device;

import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

class DeviceComboBox extends JComboBox
{
    public DeviceComboBox(Vector<Device> dv)
    {
        icons = null;
        devices = new Vector();
        selectedDevice = null;
        // A null vector yields no items and an empty icons array, and devices is then null.
        int n = dv == null ? 0 : dv.size();
        devices = dv;
        icons = new ImageIcon[n];
        for(int i = 0; i < n; i++)
        {
            // items are the device indexes; the renderer draws the devices
            addItem(i);
            String iconFile = dv.get(i).getIconFile();
            if(iconFile != null && iconFile.length() > 0)
            {
                File f = new File(iconFile);
                // A missing file leaves icons[i] null, and the renderer gets no icon for that
                // device.
                if(!f.exists())
                    continue;
                icons[i] = new ImageIcon(dv.get(i).getIconFile());
            }
        }

        setRenderer(new ListItemRenderer(this));
        // The height comes from the first icon only, capped at 40 pixels. A 32-pixel icon gives a
        // height of 32, a 64-pixel icon gives 40. The width stays at the current preferred width.
        if(icons.length <= 0 || icons[0] == null)
            return;
        setPreferredSize(new Dimension((int)getPreferredSize().getWidth(), Math.min(icons[0].getIconHeight(), 40)));
    }

    public Vector<Device> getDevices()
    {
        return devices;
    }

    public Device getSelectedDevice()
    {
        return selectedDevice;
    }

    ImageIcon icons[];
    Vector<Device> devices;
    Device selectedDevice;
}
