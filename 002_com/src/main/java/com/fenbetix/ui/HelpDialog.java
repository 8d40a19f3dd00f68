package com.fenbetix.ui;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * An About dialog whose center shows the recorder help pane instead.
 */
class HelpDialog extends AboutDialog
{

    HelpDialog(HelpActionListener helpactionlistener, JFrame frame, String s, boolean flag)
    {
        super(frame, s, flag);
        owner = helpactionlistener;
        center.add(owner.owner.createHelpPane());
    }

    /**
     * The super constructor asks for the centre before owner is set; the help pane goes into it
     * afterwards.
     */
    protected JPanel getCenterPanel()
    {
        return center = new JPanel(new BorderLayout());
    }

    private JPanel center;

    final HelpActionListener owner;
}
