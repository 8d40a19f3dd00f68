package com.fenbetix.util;

import javax.swing.JFileChooser;

/**
 * File chooser of FileChooserFactory.createJFileChooser(String), opened in the given directory.
 */
class PathFileChooser extends JFileChooser
{
    PathFileChooser(String directory)
    {
        // A null directory opens the user's default directory.
        super(directory);
    }
}
