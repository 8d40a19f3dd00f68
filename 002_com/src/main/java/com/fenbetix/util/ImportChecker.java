/*
 * Asks the user for a directory or file that defines an import name not yet found, and adds a
 * search directory to the caller's set. setParentFrame must be called first; until a frame is set,
 * askForSearchPath returns false without showing anything. The dialog repeats until the user
 * enters a path that exists or cancels.
 */
package com.fenbetix.util;

import java.awt.Frame;
import java.io.File;
import java.util.Set;

import javax.swing.JOptionPane;

public class ImportChecker
{
    static Frame parentFrame = null;
    static public void setParentFrame(Frame parent)
    {
        parentFrame = parent;
    }

    static boolean askForSearchPath(String importName, Set dirs)
    {
        if (parentFrame == null) return false;

        File f = null;

        for (;;)
        {
            String path = JOptionPane
                .showInputDialog(
                    parentFrame,
                    "\"" + importName
                        + "\" object not found in known MIBs.\n"
                        + " Please specifiy a directory or a MIB file which defines it.\n");
            // Cancel returns null and ends with false and dirs unchanged; a path that does not
            // exist shows an error and asks again.
            if (path == null) return false;

            f = new File(path);
            if (f.exists()) break;
            JOptionPane.showMessageDialog(parentFrame,
                "File or directory not found");
        }
        f = f.getAbsoluteFile();

        // A file contributes its parent directory and a directory is added as is, both as absolute
        // path strings, so the set receives directories only.
        if (f.isFile())
        {
            if (CommonUtils.getParentFile(f) != null)
            {
                dirs.add(CommonUtils.getParentFile(f).getAbsolutePath());
            }
        }
        else
        {
            dirs.add(f.getAbsolutePath());
        }
        return true;

    }
}
