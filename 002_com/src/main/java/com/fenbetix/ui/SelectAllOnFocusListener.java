package com.fenbetix.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Selects the whole input text of the panel when it gains focus.
 */
class SelectAllOnFocusListener implements FocusListener {
    final PagedPanel field;

    SelectAllOnFocusListener(PagedPanel panel) {
        field = panel;
    }

    /**
     * Selecting everything on focus lets typed input replace the previous value.
     */
    @Override
    public void focusGained(FocusEvent event) {
        field.input.selectAll();
    }

    @Override
    public void focusLost(FocusEvent event) {

    }
}
