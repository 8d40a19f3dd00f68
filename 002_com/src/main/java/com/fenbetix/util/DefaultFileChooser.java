package com.fenbetix.util;

import javax.swing.JFileChooser;

/**
 * File chooser of FileChooserFactory.createJFileChooser(): the user's default directory, or the
 * factory's default directory when one is set.
 */
class DefaultFileChooser extends JFileChooser
{
    /**
     * With no directory, JFileChooser starts in the user's default directory.
     */
    DefaultFileChooser()
    {
    }

    DefaultFileChooser(String directory)
    {
        super(directory);
    }
}
