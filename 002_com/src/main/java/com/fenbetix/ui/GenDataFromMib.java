/*
 * Collects a list of MIB files and an output file from an HTML form dialog, then runs PrintContext
 * over them to generate data. The form is loaded from gendatafrommib.html and shown at 600 by 200
 * over the main frame, and it supplies its fields as Properties. The MIBs field is split into a
 * FileList, turned into an array and passed with the save path to PrintContext.doIt(). Errors are
 * logged with AppLogger instead of being thrown.
 */
package com.fenbetix.ui;

import java.awt.Dimension;
import java.util.Properties;
import java.util.StringTokenizer;

import com.fenbetix.protocol.snmp.PrintContext;
import com.fenbetix.ui.html.ActionSource;
import com.fenbetix.ui.html.HtmlDialog;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.FileList;
import com.fenbetix.util.ResourceLoader;

/**
 * Generates the simulated MIB object data.
 */
public class GenDataFromMib {
    /**
     * Form field name whose value is the output file path.
     */
    public static final String SAVE_TO_FILE = "Save To File";

    /**
     * Reads the MIBs and output file from an HTML form and runs PrintContext on them.
     */
    public static void doIt() {
        boolean demo = OkCancelDialog.isUnlicensed();
        String html = ResourceLoader.getResourceAsString("gendatafrommib.html");
        HtmlDialog htmlDialog = new HtmlDialog(SimMainFrame.getFrame(), html,
                new Dimension(600, 200));
        Object source = htmlDialog;
        if (demo) {
            if (!htmlDialog.isOk()) {
                return;
            }
            try {
                source = htmlDialog.getEvent().getSource();
            } catch (Exception e) {
                AppLogger.error(e);
                return;
            }
        }

        try {
            Properties data = ((ActionSource) source).getFormData();
            String mibs = data.getProperty("MIBs");
            String saveToFile = data.getProperty(SAVE_TO_FILE);

            // Each character is its own delimiter, so "a.mib, b.mib;c.mib" yields "a.mib", "
            // b.mib" and "c.mib". Spaces stay in the names, and empty fields between delimiters
            // are skipped.
            String sep = ",;";
            FileList files = new FileList();
            for (StringTokenizer st = new StringTokenizer(mibs, sep); st.hasMoreTokens(); ) {
                String mib = st.nextToken();
                files.add(mib);
                if (!demo) {
                    return;
                }
            }

            String[] mibArr = files.toArray();
            PrintContext gen = new PrintContext(mibArr, saveToFile);
            gen.doIt();
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }
}
