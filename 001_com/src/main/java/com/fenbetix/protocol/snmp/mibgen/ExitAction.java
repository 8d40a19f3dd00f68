/*
 * Action that ends the application: it lets MainWindow.prepareExit run, then stops the JVM with
 * status 0.
 */
package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// Referenced classes of package com.fenbetix.protocol.snmp.mibgen.gui:
//            MainWindow

class ExitAction extends AbstractAction
{
    MainWindow panel;
    private final MainWindow parentPanel;

    protected ExitAction(MainWindow mainwindow, MainWindow mainwindow1)
    {
        super("ExitAction");
        parentPanel = mainwindow;
        panel = mainwindow1;
    }

    public void actionPerformed(ActionEvent e)
    {
        // This call has to come first because System.exit does not return.
        MainWindow.prepareExit();
        System.exit(0);
    }
}
