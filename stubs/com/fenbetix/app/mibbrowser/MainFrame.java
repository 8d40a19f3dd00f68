/*
 * Stand-in for the MIB browser, a separate program that neither part holds and no package registry
 * serves. The agent builder's Tools > MIB Browser loads this class by name and calls createMainFrame; it opens a small
 * window that says what it is and does no MIB browsing.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Frame;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class MainFrame {
    /** Opens the stand-in window owned by owner; the flag the launcher passes is not used. */
    public static JDialog createMainFrame(Frame owner, boolean standalone) {
        JDialog dialog = new JDialog(owner, "MIB Browser");
        JLabel text = new JLabel("This window stands in for the MIB browser program, which is not part of this build.",
                SwingConstants.CENTER);
        text.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
        dialog.add(text);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        return dialog;
    }
}
