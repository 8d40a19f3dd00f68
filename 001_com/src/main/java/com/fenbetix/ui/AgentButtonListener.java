/*
 * Handles a click on a button that stands for an XML file, using XmlEditorController's single
 * selected button. When SimMainFrame.mode is 0, the old selection gets the normal color back and
 * loses its bold prefix. This button then takes the selected color and bold text, and fileName is
 * opened. In any other mode, the text of the current selection is passed to openXmlFile as the
 * file name.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class AgentButtonListener
    implements ActionListener
{

    AgentButtonListener(JButton jbutton, String s)
    {
        button = jbutton;
        fileName = s;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        int i = SimMainFrame.mode;
        JButton jbutton = XmlEditorController.getSelectedButton();
        if(i == 0)
        {
            if(jbutton != null)
            {
                XmlEditorController.getSelectedButton().setBackground(XmlEditorController.getButtonColor());
                String s = XmlEditorController.getSelectedButton().getText();
                // The prefix is 9 characters, so "<html><b>a.xml" becomes "a.xml"; text without
                // the prefix is left as it is.
                boolean flag = s.startsWith("<html><b>");
                if(flag)
                {
                    // strip the bold prefix "<html><b>"
                    String s1 = s.substring(9);
                    XmlEditorController.getSelectedButton().setText(s1);
                }
            }
            XmlEditorController.setSelectedButton(button);
            button.setBackground(XmlEditorController.getSelectedColor());
            jbutton = button;
        }
        // In a nonzero mode with no selection, jbutton is null and there is nothing to open.
        if(jbutton == null)
            return;
        String s2 = jbutton.getText();
        if(i != 0)
        {
            XmlEditorController.openXmlFile(s2);
            return;
        }
        boolean flag1 = s2.startsWith("<html><b>");
        // Bold is added only when it is missing, so clicking the selected button again does not
        // stack prefixes.
        if(!flag1)
            button.setText("<html><b>" + s2);
        String s3 = fileName;
        XmlEditorController.openXmlFile(s3);
    }

    final JButton button;
    final String fileName;
}
