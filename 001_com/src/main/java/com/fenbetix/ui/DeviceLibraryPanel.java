/*
 * White panel that shows a DeviceTree, expanded when the panel is built, inside a scroll pane,
 * with an optional title component above it. setTitle places its component in grid-bag row 0 and
 * setContent places its component in row 1, and each revalidates the panel afterwards.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DeviceLibraryPanel extends JPanel
{
    private Component title;
    private Component content;
    private DeviceTree deviceLibraryTree;

    public DeviceLibraryPanel()
    {
        deviceLibraryTree = null;
        initLayout();
    }

    private void initLayout()
    {
        setLayout(new BorderLayout());
        setBackground(Color.white);
        initTree();
    }

    private void initTree()
    {
        // This grid-bag layout replaces the border layout that initLayout set just before, so all
        // children are placed by grid-bag constraints.
        setLayout(new GridBagLayout());
        deviceLibraryTree = new DeviceTree();
        DeviceTree.expandTree(deviceLibraryTree);
        setContent(deviceLibraryTree);
    }

    public DeviceTree getDeviceLibraryTree()
    {
        return deviceLibraryTree;
    }

    public void setTitle(Component component)
    {
        int i = SimMainFrame.mode;
        Component component1 = title;
        // In mode 0 the old title is removed and the argument is stored, so null clears the title;
        // in other modes the stored title is added again.
        if(i == 0)
        {
            if(component1 != null)
                remove(title);
            title = component;
            component1 = title;
        }
        if(component1 != null)
            add(title, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(1, 1, 1, 1), 0, 0));
        validate();
    }

    public void setContent(Component component)
    {
        int i = SimMainFrame.mode;
        Component component1 = content;
        if(i == 0)
        {
            if(component1 != null)
                remove(content);
            content = component;
            component1 = content;
        }
        if(component1 != null)
            add(new JScrollPane(content), new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(1, 1, 1, 1), 0, 0));
        validate();
    }
}
