/*
 * Forwards each action to WalkConvertDialog.browseFor with the owner's save field and
 * browseStartList set to false; the event itself is not read.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopAllListener implements ActionListener
{
    final WalkConvertDialog owner;


    StopAllListener( WalkConvertDialog owner )
    {
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent event)
    {
        boolean browseStartList = false;
        WalkConvertDialog.browseFor( owner, WalkConvertDialog.getSaveField(owner), browseStartList );
    }
}
