/*
 * Lets the user pick one file and writes its path into a text Document, such as a form field's
 * model. The ViewHost's container parents the dialog. While FormData.flag is false,
 * actionPerformed replaces the whole document text with the chosen path.
 */
package com.fenbetix.ui.html;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class FileChooserAction implements ActionListener
{
    private AttributeSet attributes;
    private Document document;
    final ViewHost owner;

    FileChooserAction(ViewHost owner, AttributeSet attributes, Document doc) {
        this.owner = owner;
        this.attributes = attributes;
        this.document = doc;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean flag = FormData.flag;
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(false);
        // 0 is JFileChooser.APPROVE_OPTION, so cancelling or closing the dialog leaves the
        // document untouched while FormData.flag is false.
        if (flag || chooser.showOpenDialog(this.owner.getContainer()) == 0) {
            File selected = chooser.getSelectedFile();
            if (selected != null) {
                try {
                    Document doc = this.document;
                    if (!flag) {
                        // Clearing first makes the path replace any earlier text instead of being
                        // put in front of it; an empty document skips the remove.
                        if (doc.getLength() > 0) {
                            this.document.remove(0, this.document.getLength());
                        }

                        doc = this.document;
                    }

                    doc.insertString(0, selected.getPath(), (AttributeSet)null);
                } catch (BadLocationException e) {
                }

            }
        }
    }
}
