package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects the next item of the combo box, if one exists.
 */
class SelectNextListener implements ActionListener
{
    final ComboNavigator owner;

    SelectNextListener(ComboNavigator owner)
    {
        this.owner = owner;
    }

    /**
     * Selects the item after the current one
     *
     * @param e the ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
        // In mode 0, the last item stays selected instead of stepping past the end.
        if (SimMainFrame.mode == 0)
        {
            if (ComboNavigator.getIndex(owner) >= ComboNavigator.getCombo(owner).getItemCount() - 1)
            {
                return;
            }
        }

        // Outside mode 0 there is no bound check before stepping forward.
        ComboNavigator.getCombo(owner).setSelectedIndex(ComboNavigator.getIndex(owner) + 1);
    }
}
