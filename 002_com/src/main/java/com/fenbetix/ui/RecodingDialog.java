/*
 * A modal dialog titled "Recoding..." over a parent frame, offering Stop now and Stop gracefully
 * buttons. It keeps the RecorderDialog it was given, and each button's listener receives this
 * dialog; closeDialog disposes it.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

class RecodingDialog extends JDialog {
    final RecorderDialog owner;

    public RecodingDialog(RecorderDialog owner, JFrame parent) {
        // Modal, so showing it blocks the caller until the dialog is disposed.
        super(parent, "Recoding...", true);
        this.owner = owner;
        buildButtons();
    }

    private void buildButtons() {
        // The 15-pixel vertical gap gives the two 200 by 30 buttons space above and below.
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 15));
        JButton stopNowButton = new JButton("Stop now");
        JButton stopGracefullyButton = new JButton("Stop gracefully");
        stopNowButton.setPreferredSize(new Dimension(200, 30));
        stopGracefullyButton.setPreferredSize(new Dimension(200, 30));

        buttonPanel.add(stopNowButton);
        buttonPanel.add(stopGracefullyButton);

        getContentPane().add(buttonPanel, BorderLayout.CENTER);

        stopNowButton.addActionListener(new StopNowActionListener(this));
        stopGracefullyButton.addActionListener(new StopActionListener(this));
    }

    final void closeDialog() {
        this.dispose();
    }
}
