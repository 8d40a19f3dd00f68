/*
 * Action that asks the given MainWindow to show one AppPanel through setDemo when it fires.
 */
package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// Referenced classes of package com.fenbetix.protocol.snmp.mibgen.gui:
//            MainWindow, AppPanel

public class DemoAction extends AbstractAction
{
    MainWindow panel;
    AppPanel demo;
    private final MainWindow parentPanel;

    public DemoAction(MainWindow mainwindow, MainWindow mainwindow1, AppPanel apppanel)
    {
        // The action's name, and so the text of any menu item or button built from it, is the
        // panel's getName(); the null argument means no icon.
        super(apppanel.getName(), null);
        parentPanel = mainwindow;
        panel = mainwindow1;
        demo = apppanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.setDemo(demo);
    }
}
