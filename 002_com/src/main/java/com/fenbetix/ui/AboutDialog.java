package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Date;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.bounce.FormLayout;
import org.bounce.LinkButton;
import org.bounce.QPanel;

import com.fenbetix.util.EvalTimer;

/**
 * Displays information about the application.
 *
 */
class AboutDialog extends JDialog
{
	public static final String VERSION = "6.0";
	public static final String BUILD_NUMBER = "6011";
    /**
     * Starting size only; a caller may call setSize again after construction, as
     * HelpActionListener does with 650 by 550.
     */
    private static final Dimension DEFAULT_SIZE = new Dimension(650, 300);

    /**
     * Assigned by getCenterPanel; it stays null when an override of that method does not create
     * it.
     */
    LinkButton helpLink = null;
    JPanel southPanel;

    public AboutDialog(JFrame parentFrame, String title, boolean sizable)
    {
        // The true flag makes the dialog modal, so setVisible(true) blocks the caller until the
        // dialog is hidden.
        super(parentFrame, true);
        setResizable(sizable);
        setSize(DEFAULT_SIZE);
        setTitle(title);
        JPanel pane = new JPanel(new BorderLayout());
        pane.setBorder(new EmptyBorder(2, 2, 2, 2));
        pane.add(getCenterPanel(), "Center");
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new DefaultActionListener(this));
        southPanel = new JPanel(new BorderLayout());
        southPanel.setBorder(new EmptyBorder(5, 0, 3, 0));
        JPanel thePanel = new JPanel();
        thePanel.add(okButton);
        southPanel.add(thePanel, "Center");
        pane.add(southPanel, "South");
        setContentPane(pane);
        // Makes the Enter key press OK.
        getRootPane().setDefaultButton(okButton);
        // A value of 1 is WindowConstants.HIDE_ON_CLOSE, so the close box hides the dialog, as
        // hideDialog does, rather than disposing it.
        setDefaultCloseOperation(1);
        EvalTimer.go();
        // valid for 120 days from the reference time
        long iTime = System.currentTimeMillis() - 1794038423373L;
        // Normal return needs 0 <= iTime <= 10368000000 (120 × 86,400,000 ms). One day past the
        // reference gives iTime = 86,400,000 and passes both tests; a clock set before the
        // reference makes iTime negative and falls through to the exit.
        if(iTime <= 10368000000L)
        {
	        if(iTime >= 0L)
	        	return;
        }	

        // Type 0 is ERROR_MESSAGE. The call blocks until the message is dismissed, and then
        // exit(1) stops the JVM, so the constructor never returns in this case.
        JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
        System.exit(1);
    }

    protected JPanel getSouthPanel()
    {
        return southPanel;
    }

    protected JPanel getCenterPanel()
    {
        QPanel pane = new QPanel(new FormLayout(5, 3));
        pane.setBorder(new CompoundBorder(new LineBorder(Color.darkGray), new EmptyBorder(5, 5, 5, 5)));
        pane.setGradientBackground(true);

        // The image is loaded from the root of the classpath.
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/app.gif"));
        JLabel name = new JLabel("SNMP Agent Simulator");
        Font f = name.getFont();
        // Style 1 is Font.BOLD, at 8 points above the label's default size.
        name.setFont(new Font(f.getFontName(), 1, f.getSize() + 8));
        JLabel blank = new JLabel("");
        JLabel version = new JLabel("Version: " + VERSION + "; Build: " + BUILD_NUMBER + ".");
        helpLink = new LinkButton("http://www.vendor.example");
        helpLink.setHorizontalAlignment(0);
        helpLink.setForeground(Color.blue);
        helpLink.addActionListener(new OpenUrlActionListener(this));
        // Date.getYear counts years from 1900, so adding 1900 gives the current calendar year as
        // the end of the range.
        JLabel rights = new JLabel("Copyright(c) 2002-" + (1900 + (new Date()).getYear()) + " Example Vendor Corp. All rights reserved. ");
        rights.setHorizontalAlignment(0);
        JLabel iconLabel = new JLabel(icon);
        iconLabel.setBorder(new EmptyBorder(0, 10, 0, 10));
        Box box = Box.createVerticalBox();
        box.add(name);
        box.add(blank);
        box.add(version);
        JPanel westPanel = new JPanel(new BorderLayout());
        // Kept non-opaque so the QPanel's gradient shows through behind the name, version and
        // icon.
        westPanel.setOpaque(false);
        westPanel.add(box, "Center");
        westPanel.add(iconLabel, "East");
        westPanel.setBorder(new EmptyBorder(5, 5, 10, 5));
        rights.setBorder(new EmptyBorder(10, 0, 0, 0));
        pane.add(westPanel, FormLayout.FULL_FILL);
        pane.add(helpLink, FormLayout.FULL_FILL);
        pane.add(rights, FormLayout.FULL_FILL);
        return pane;
    }

    /**
     * Hides without disposing, so the same instance can be shown again.
     */
    final void hideDialog()
    {
        setVisible(false);
    }
}
