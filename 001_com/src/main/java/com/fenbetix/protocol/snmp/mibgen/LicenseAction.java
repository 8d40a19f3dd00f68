/*
 * Applies a license file the user picks. The chosen file is copied to license.dat in MibGenPanel's
 * home directory and then checked with MibGenPanel.verifyLicenseFile. Message dialogs report
 * success, a missing file or an I/O failure.
 */
package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.fenbetix.util.FileCopier;

// Referenced classes of package com.fenbetix.protocol.snmp.mibgen.gui:
//            MainWindow, MibGenPanel

class LicenseAction extends AbstractAction
{
    MainWindow panel;
    private final MainWindow parentPanel;

    protected LicenseAction(MainWindow mainwindow, MainWindow mainwindow1)
    {
        super("LicenseAction");
        parentPanel = mainwindow;
        panel = mainwindow1;
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            File file;
// When MainWindow.counter is 0, a null result from the chooser, as after a cancel, ends the action
// with no message.
label0:
            {
                file = MibGenPanel.chooseFile();
                if(MainWindow.counter != 0)
                    break label0;
                if(file == null)
                    return;
            }
            if(!file.exists())
            {
                JOptionPane.showMessageDialog(null, "File not found", "Error", 0);
                return;
            }
            // The target is the home directory, the platform separator and license.dat, for
            // example a home of /opt/app gives /opt/app/license.dat.
            String s = MibGenPanel.getHomeDirectory() + File.separator + "license.dat";
            FileCopier.copy(file.getAbsolutePath(), s);
            // A dialog from this method appears only when verification succeeds; a file that fails
            // verification has still been copied to the target path.
            if(MibGenPanel.verifyLicenseFile(s))
                JOptionPane.showMessageDialog(null, "License file has been successfully applied!", "Info", 1);
        }
        catch(IOException e1)
        {
            // An IOException from the copy shows the same File not found message as a file that
            // does not exist.
            JOptionPane.showMessageDialog(null, "File not found", "Error", 0);
        }
    }
}
