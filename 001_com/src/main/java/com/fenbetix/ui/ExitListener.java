/*
 * Closes the current file through XmlEditorController, then disposes the editor's main window.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener
    implements ActionListener
{

    ExitListener()
    {
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        XmlEditorController.closeFile();
        XmlEditorController.getMainWindow().dispose();
    }
}
