/*
 * Base for OK/Cancel dialogs. Each constructor places the subclass's center pane above a confirm
 * pane, and both buttons share one OkCancelListener built with this dialog. Subclasses supply
 * getCenterPane and doOK; doCancel disposes the dialog by default. The layout runs inside this
 * constructor, so getCenterPane runs before any subclass field initializers.
 */
package com.fenbetix.ui;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.valnedor.BorderUtils;

public abstract class BaseDialog extends JDialog
{

    public BaseDialog()
    {
        layoutPanes();
        getRootPane().setDefaultButton(_okButton);
    }

    public BaseDialog(Dialog dialog, String s, boolean flag)
    {
        super(dialog, s, flag);
        layoutPanes();
        getRootPane().setDefaultButton(_okButton);
    }

    public BaseDialog(Frame frame, String s, boolean flag)
    {
        super(frame, s, flag);
        layoutPanes();
        getRootPane().setDefaultButton(_okButton);
    }

    private void layoutPanes()
    {
        Container container = getContentPane();
        container.add(getCenterPane(), "Center");
        // getConfirmPane runs after getCenterPane and assigns _okButton, which the constructor
        // then reads to set the default button.
        container.add(getConfirmPane(), "South");
    }

    public JButton getOKButton()
    {
        JButton jbutton = _okButton;
        int i = SimMainFrame.mode;
        // In mode 0 the button is created on first use and sized 70 by 25; in any other mode the
        // field is returned unchanged, possibly null.
        if(i == 0)
        {
            if(jbutton == null)
                _okButton = new JButton("OK");
            _okButton.setPreferredSize(new Dimension(70, 25));
            jbutton = _okButton;
        }
        return jbutton;
    }

    public JButton getCancelButton()
    {
        JButton jbutton = _cancelButton;
        int i = SimMainFrame.mode;
        if(i == 0)
        {
            if(jbutton == null)
                _cancelButton = new JButton("Cancel");
            _cancelButton.setPreferredSize(new Dimension(70, 25));
            jbutton = _cancelButton;
        }
        return jbutton;
    }

    protected JPanel getConfirmPane()
    {
        OkCancelListener okcancellistener = new OkCancelListener(this);
        JPanel jpanel = new JPanel();
        _okButton = getOKButton();
        _cancelButton = getCancelButton();
        _okButton.addActionListener(okcancellistener);
        _cancelButton.addActionListener(okcancellistener);
        jpanel.add(_okButton);
        jpanel.add(_cancelButton);
        return jpanel;
    }

    protected abstract JPanel getCenterPane();

    protected abstract void doOK();

    protected void doCancel()
    {
        dispose();
    }

    public void showCenterOnOwner()
    {
        // The dialog is centered on the screen, not on its owner; for a modal dialog, setVisible
        // then blocks until the dialog closes.
        BorderUtils.centerOnScreen(this);
        setVisible(true);
    }

    protected JButton _okButton;
    protected JButton _cancelButton;
}
