package com.fenbetix.ui;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * An About dialog whose center shows the help of the virtual IP dialog.
 */
class HelpDialog2 extends AboutDialog
{
    HelpDialog2(HelpAction action, JFrame frame, String title, boolean sizable)
    {
        super(frame, title, sizable);
        owner = action;
    }

    /**
     * The help is an uneditable HTML table of the dialog's three commands, wrapped in a scroll
     * pane so every row stays reachable when the dialog is small.
     */
    protected JPanel getCenterPanel()
    {
        JEditorPane text = new JEditorPane("text/html", "<table cellspacing=5>"
                + "<tr><th nowrap valign=top align=left>Add:</th><td valign=top>Adds the From address, or every"
                + " address from From to To within one subnet, to the host's network interfaces.</td></tr>"
                + "<tr><th nowrap valign=top align=left>Mark:</th><td valign=top>Selects an address for removal;"
                + " Check All and Clear All mark or clear every address.</td></tr>"
                + "<tr><th nowrap valign=top align=left>Remove Selected IPs:</th><td valign=top>Removes the marked"
                + " addresses from the host.</td></tr></table>");
        text.setEditable(false);
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(new JScrollPane(text), BorderLayout.CENTER);
        return pane;
    }

    /**
     * The help action this dialog was opened for, kept from the constructor.
     */
    final HelpAction owner;
}
