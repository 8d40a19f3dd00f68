package com.fenbetix.util;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * Native file dialog of FileChooserFactory.createFileChooser, opened in the given directory when
 * one is given.
 */
class AwtFileDialog extends FileDialog
{
    AwtFileDialog(Frame owner, String directory)
    {
        super(owner);
        // A null directory leaves the dialog's own starting place.
        if (directory != null)
            setDirectory(directory);
    }
}
