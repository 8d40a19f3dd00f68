/*
 * File chooser for project files that starts in the networks folder under the application home and
 * uses the project file view and filter. open shows a save dialog for method 1 and an open dialog
 * otherwise, recording the selected file only on approval. ok and getFile report the result
 * afterward.
 */
package com.fenbetix.ui;

import java.awt.Component;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class ProjectFileChooser extends JFileChooser
{
    private Component parentComponent = null;
    /**
     * Starts at 128 rather than APPROVE_OPTION, so ok() is false before open is first called.
     */
    private int returnValue = 128;
    private File selectedFile = null;

    public ProjectFileChooser(JFrame parentFrame)
    {
        super(defaultDirectory());
        initialize(parentFrame);
    }

    public ProjectFileChooser(JDialog parentFrame)
    {
        super(defaultDirectory());
        initialize(parentFrame);
    }

    private void initialize(Component parentComponent)
    {
        setFileView(new ProjectFileView(this));
        setFileFilter(new ProjectFileFilter(this));
        this.parentComponent = parentComponent;
    }

    private static String defaultDirectory()
    {
        return com.fenbetix.util.AppUtil.getAppHomeDirectory() + "/networks";
    }


    public void open(int method)
    {
        // Reset first so that a cancelled or failed dialog leaves getFile() returning null.
        selectedFile = null;

        switch (method)
        {
            case 1:
                returnValue = showSaveDialog(parentComponent);
                break;
            case 0:
                returnValue = showOpenDialog(parentComponent);
                break;
            // Any method other than 1 shows the open dialog, the same as 0.
            default:
                returnValue = showOpenDialog(parentComponent);
                break;
        }

        if (returnValue == JFileChooser.APPROVE_OPTION)
        {
            selectedFile = getSelectedFile();
        }
    }


    public boolean ok()
    {
        return (returnValue == JFileChooser.APPROVE_OPTION);
    }


    public File getFile()
    {
        return selectedFile;
    }
}
