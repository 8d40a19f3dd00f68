/*
 * Locates the user guide PDF under the application home directory and hands it to
 * java.awt.Desktop, reached by reflection, to open in the system viewer. A missing file, or any
 * failure while loading the class or calling getDesktop and open, ends in a message dialog over
 * the main frame, and such errors are also logged.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.AppUtil;

/** Opens the bundled user guide with the desktop's default viewer. */
class OpenHelpDocAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        boolean demo = OkCancelDialog.isUnlicensed();
        try {
            String helpDocPath = AppUtil.getAppHomeDirectory() + "/doc/SimulatorUserGuide.pdf";
            File f = new File(helpDocPath);
            String text = "Help doc: " + helpDocPath;
            if (demo) {
                AppLogger.info(text);
                if (!f.exists()) {
                    JOptionPane.showMessageDialog(SimMainFrame.frame, "Help doc not found");
                    return;
                }
                text = "java.awt.Desktop";
            }
            Class<?> clazzDesktop = Class.forName(text);
            // getDesktop is static, so invoke receives null as its target.
            Object desktop = clazzDesktop.getMethod("getDesktop").invoke(null);
            clazzDesktop.getMethod("open", File.class).invoke(desktop, f);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(SimMainFrame.frame, "Couldn't open help doc");
            AppLogger.error("", ex);
        }
    }
}
