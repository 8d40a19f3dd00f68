package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.bounce.FormLayout;
import org.bounce.LinkButton;
import org.bounce.QPanel;

class AboutDialog extends JDialog
{
    /**
     * Public so other code can read the same version string that appears here after "Version: ".
     */
    public static final String VERSION = "3.3";
    private static final Dimension SIZE = new Dimension(450, 200);
    /**
     * Assigned in the constructor, so it is null only until construction finishes.
     */
    LinkButton linkButton = null;

    public AboutDialog(JFrame parent)
    {
		// Passing false makes the dialog non-modal, so the parent frame stays usable while it is
		// open.
		super(parent, false);

        setResizable(false);
        setSize(SIZE);
        setTitle("About");

        QPanel mainPanel = new QPanel(new FormLayout(5, 3));
        mainPanel.setBorder(new CompoundBorder(new LineBorder(Color.darkGray), new EmptyBorder(5, 5, 5, 5)));
        mainPanel.setGradientBackground(true);

        // The icon is loaded from the classpath root, so the image has to be packaged at exactly
        // this absolute resource path.
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/app.gif"));

        JPanel titlePanel = new JPanel(new BorderLayout());
        JLabel f2 = new JLabel("Example Software SNMP Agent Simulator");
        Font f = f2.getFont();
        // Keeps the label's default face but makes it bold and 8 points larger, so a 12-point
        // default becomes 20.
        f2.setFont(new Font(f.getFontName(), Font.BOLD, f.getSize() + 8));
        // An empty label acts as a spacer between the title and the version line in the vertical
        // box.
        JLabel empty = new JLabel("");
        JLabel f0 = new JLabel("Version: " + VERSION);
		linkButton = new LinkButton("http://www.example-software.example");

		linkButton.setHorizontalAlignment(SwingConstants.CENTER);
        linkButton.setForeground(Color.blue);
		linkButton.addActionListener(new OpenUrlListener(this));
        JLabel f1 = new JLabel("Copyright(c) 2002-2010 Example Software, Inc. All rights reserved. ");
        f1.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel l = new JLabel(icon);
        l.setBorder(new EmptyBorder(0, 10, 0, 10));

        // The box stacks title, spacer and version, and p1 then puts the stack in the centre with
        // the icon on its east side.
        Box box = Box.createVerticalBox();
        box.add(f2);
        box.add(empty);
        box.add(f0);
        JPanel p1 = new JPanel(new BorderLayout());
        // p1 is left transparent so the gradient background of mainPanel shows through behind the
        // header.
        p1.setOpaque(false);
        p1.add(box, BorderLayout.CENTER);
        p1.add(l, BorderLayout.EAST);
        p1.setBorder(new EmptyBorder(5, 5, 10, 5));

        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(new ActivateListener(this));

        titlePanel.setBorder(new EmptyBorder(2, 2, 2, 2));
        f1.setBorder(new EmptyBorder(10, 0, 0, 0));
        JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        okPanel.setBorder(new EmptyBorder(5, 0, 3, 0));
        okPanel.add(btnOk);

        mainPanel.add(p1, FormLayout.FULL_FILL);
		mainPanel.add(linkButton, FormLayout.FULL_FILL);
        mainPanel.add(f1, FormLayout.FULL_FILL);

        titlePanel.add(mainPanel, BorderLayout.CENTER);
        titlePanel.add(okPanel, BorderLayout.SOUTH);
        setContentPane(titlePanel);

		// Makes Enter press OK.
		this.getRootPane().setDefaultButton(btnOk);
        // The window close button only hides the dialog, the same effect as hideDialog, so the
        // instance is never disposed here.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

	}
    private void hideDialog()
    {
        setVisible(false);
	}

    static void closeDialog(AboutDialog dialog)
    {
        dialog.hideDialog();
    }
}
