package com.fenbetix.protocol.snmp.extagent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu action whose label is the demo's name; choosing it makes that demo current.
 */
public class SubagentFrame extends AbstractAction {
    MainWindow builder = null;

    Demo d = null;
    
    final MainWindow owner;
    
    /**
     * d must not be null, because its name becomes the action label.
     */
    public SubagentFrame(MainWindow extagentbuilder, MainWindow builder, Demo d) {
        super(d.getName(), null);
        this.owner = extagentbuilder;
        this.builder = builder;
        this.d = d;
    }

    public void actionPerformed(ActionEvent actionevent) {
        builder.setDemo(d);
    }

}
