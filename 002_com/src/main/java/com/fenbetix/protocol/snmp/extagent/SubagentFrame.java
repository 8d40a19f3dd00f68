package com.fenbetix.protocol.snmp.extagent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu action whose label is the demo's name; choosing it makes that demo current.
 */
public class SubagentFrame extends AbstractAction {
    MainWindow builder = null;

    Demo demo = null;
    
    final MainWindow owner;
    
    /**
     * demo must not be null, because its name becomes the action label.
     */
    public SubagentFrame(MainWindow owner, MainWindow builder, Demo demo) {
        super(demo.getName(), null);
        this.owner = owner;
        this.builder = builder;
        this.demo = demo;
    }

    public void actionPerformed(ActionEvent actionevent) {
        builder.setDemo(demo);
    }

}
