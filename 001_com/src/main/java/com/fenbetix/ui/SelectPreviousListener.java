package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects the item prior to the current one, if one exists.
 */
class SelectPreviousListener implements ActionListener
{
    final ComboNavigator owner;

    SelectPreviousListener(ComboNavigator owner_)
    {
        this.owner = owner_;
    }

    /**
     * Selects the item before the current one
     *
     * @param e the ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {

        // In mode 0, the first item stays selected instead of stepping to index -1.
        if (SimMainFrame.mode == 0)
        {
            if (ComboNavigator.getIndex(owner) <= 0)
            {
                return;
            }
        }

        // Outside mode 0 there is no bound check before stepping back.
        ComboNavigator.getCombo(owner).setSelectedIndex(ComboNavigator.getIndex(owner) - 1);
    }
}
