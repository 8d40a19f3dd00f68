/*
 * Starts a standalone recorder window. It applies the system look and feel, builds a StatusFrame,
 * registers it with SimMainFrame, and fills it with the content pane of an ExitOnCancelDialog plus
 * a status bar. The frame is sized 380 by 500, centered and shown, and any setup exception is only
 * logged.
 */
package com.fenbetix.ui;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;

import com.valnedor.BorderUtils;
import com.valnedor.StatusBar;
import com.valnedor.StatusFrame;
import com.fenbetix.util.AppLogger;

public class RecorderApp 
{
    public static void main( String[] args )
    {
        try
        {
            String lnf = UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(lnf);
            
            StatusFrame frame = new StatusFrame();
            SimMainFrame.setFrame(frame);
            ImageIcon icon = SimMainFrame.getImage("recorder.png");
            frame.setIconImage(icon.getImage());
            String appTitle     = "Record SNMP Agent Data";
            frame.setTitle(appTitle);
            RecorderDialog dlg = new ExitOnCancelDialog(frame, appTitle, true, frame);
            frame.addWindowListener(new ExitOnCloseListener());
            // Only the dialog's content pane is moved into the frame; the dialog window itself is
            // never shown.
            frame.getContentPane().add(dlg.getContentPane());
            frame.addStatusBar( new StatusBar(new JComponent[] { StatusBar.INDICATOR_STATUS }, true));
            frame.setSize(380,500);
            BorderUtils.centerOnScreen(frame);
            frame.setVisible(true);
        }
        catch(Exception e)
        {
           AppLogger.error(e);
        }
    }
}
