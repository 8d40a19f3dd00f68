/*
 * Forwards each action to WalkConvertDialog.browseFor with the owner's MIB field and
 * browseStartList set to true; the event itself is not read.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartAllListener implements ActionListener
{
    final WalkConvertDialog owner;


    StartAllListener( WalkConvertDialog owner )
    {
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent event)
    {
        boolean browseStartList = true;
        WalkConvertDialog.browseFor( owner, WalkConvertDialog.getMibField(owner), browseStartList );
    }
}
