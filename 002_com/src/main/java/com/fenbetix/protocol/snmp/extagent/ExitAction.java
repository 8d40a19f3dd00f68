/*
 * Action that runs MainWindow's shared cleanup and then stops the JVM with status 0.
 */
package com.fenbetix.protocol.snmp.extagent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExitAction extends AbstractAction {
    
    MainWindow builder = null;
    
    final MainWindow owner;
    
    protected ExitAction(MainWindow owner, MainWindow builder) {
        super("ExitAction");
        this.owner = owner;
        this.builder = builder;
    }
    
    public void actionPerformed(ActionEvent actionevent) {
        // clean up before exiting
        MainWindow.cleanup();
        // Exit comes after cleanup, so shared resources are released before the VM stops.
        System.exit(0);
    }
    
}
