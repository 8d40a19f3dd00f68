/*
 * Document listener that calls SearchPanel.onChange() on every insert, removal or attribute
 * change, so the panel reacts the same way to any edit of the watched document.
 */
package com.fenbetix.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
    final SearchPanel owner;

    DocumentChangeListener(SearchPanel owner) {
        this.owner = owner;
    }

    public void insertUpdate(DocumentEvent e) {
        owner.onChange();
    }

    public void removeUpdate(DocumentEvent e) {
        owner.onChange();
    }

    public void changedUpdate(DocumentEvent e) {
        owner.onChange();
    }
}
