package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class OkCancelListener implements ActionListener
{
    final BaseDialog owner;

    /**
     * Creates a new OKCancelListener object.
     *
     * @param dialog current dialog
     */
    protected OkCancelListener(BaseDialog dialog)
    {
        this.owner = dialog;
    }

    /**
     * When ok or cancel button is pressed
     *
     * @param e event
     */
    public void actionPerformed(ActionEvent e)
    {
        // In mode 0, OK calls doOK and Cancel calls doCancel; otherwise the OK button calls
        // doCancel.
        int workingMode = SimMainFrame.mode;

        Object source = e.getSource();
        JButton button = owner._okButton;

        if (workingMode == 0)
        {
            if (source == button)
            {
                owner.doOK();
                return;
            }

            button = owner._cancelButton;
        }

        if (source == button)
        {
            owner.doCancel();
        }
    }
}
