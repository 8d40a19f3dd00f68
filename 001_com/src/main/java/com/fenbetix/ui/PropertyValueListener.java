/*
 * When the file selection changes, looks up the selected file's name in the owner's
 * communityByFile properties and shows the value in the label.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyValueListener implements ActionListener
{
    final ConfirmDialog owner;

    PropertyValueListener(ConfirmDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object o = owner.fileSelector.getSelectedItem();
        String selectedItem = o.toString();
        // A file with no entry yields an empty string, which clears the label.
        String existingProp = owner.communityByFile.getProperty(selectedItem, "");
        owner.existingCommunityLabel.setText(existingProp);
    }
}
