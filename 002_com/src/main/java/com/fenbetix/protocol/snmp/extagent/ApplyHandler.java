package com.fenbetix.protocol.snmp.extagent;

import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.AntiAliasedLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Date;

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

class ApplyHandler extends JDialog {
	public static final String VERSION = "8.0";
	
	private static final Dimension DIALOG_SIZE = new Dimension(550, 300);
	
	private static final String JMX_COPYRIGHT = 
		"<html><font size=\"-2\"><i>" +
		"Agent Builder contains the JMX<sup>TM</sup> Technology. JMX and all JMX based trademarks " +
		"and logos are trademarks or registered trademarks of Sun Microsystems, Inc. in the U.S. and other countries." +
		"</i></font>";

    LinkButton homeLink = null;
    
    public ApplyHandler(JFrame parent) {
        // Passing false makes the dialog non-modal, so the main window stays usable while it is
        // open.
        super(parent, false);
        
        setResizable(false);        
        setSize(DIALOG_SIZE);
        setTitle("About");
        
        QPanel contentPanel = new QPanel(new FormLayout(5, 3));
        contentPanel.setBorder(new CompoundBorder(new LineBorder(Color.darkGray), new EmptyBorder(5, 5, 5, 5))); 
        EvalTimer[] timers = Demo.getTimers();

        contentPanel.setGradientBackground(true);
        
        ImageIcon imageicon = new ImageIcon(MainWindow.createImageIcon("mibgen.gif", "mibgen").getImage());
        JPanel jpanel = new JPanel(new BorderLayout());
    
        JLabel labelProductName = null;
        // The anti-aliased label is used only when MainWindow.isJDK14() is true; otherwise a plain
        // JLabel shows the title.
        if (MainWindow.isJDK14()) {
            labelProductName = new AntiAliasedLabel("Sample SNMP Agent Builder");
        } else {
            labelProductName = new JLabel("Sample SNMP Agent Builder");
        }
        Font f = labelProductName.getFont();
        // The title is bold and 8 points larger than the default, so a 12-point font becomes 20.
        labelProductName.setFont(new Font(f.getFontName(), Font.BOLD, f.getSize() + 8));
        
        JLabel encouragement = new JLabel("");
        JLabel version      = new JLabel("Version: " + VERSION);
        homeLink = new LinkButton("http://www.vendor.example");
        homeLink.setHorizontalAlignment(SwingConstants.CENTER);
        homeLink.setForeground(Color.blue);
        homeLink.addActionListener(new HomeLinkListener(this));
        
        final int year = (new Date()).getYear() + 1900;
        JLabel copyRight = new JLabel("Copyright(c) 2002-" + year + " Example Software Inc. All rights reserved. ");
        copyRight.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel jlabel = new JLabel(imageicon);
        jlabel.setBorder(new EmptyBorder(0,10,0,10)); 
        Box jbox = Box.createVerticalBox();
        jbox.add(labelProductName);
        jbox.add(encouragement);
        jbox.add(version);

        
        JPanel panel = new JPanel(new BorderLayout());
        // Transparent so that the content panel's gradient shows through behind the title block.
        panel.setOpaque(false);
    
    
        
        panel.add(jbox, BorderLayout.CENTER);
        panel.add(jlabel, BorderLayout.EAST);
        panel.setBorder(new EmptyBorder(5,5,10,5)); 
    
        
        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(new TargetActionListener(this));
        jpanel.setBorder(new EmptyBorder(2, 2, 2, 2));
        
        copyRight.setBorder(new EmptyBorder(10, 0, 0, 0));
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        buttonPanel.setBorder(new EmptyBorder(5, 0, 3, 0));
        buttonPanel.add(btnOk);

        contentPanel.add(panel, FormLayout.FULL_FILL);
        contentPanel.add(homeLink, FormLayout.FULL_FILL);
        contentPanel.add(copyRight, FormLayout.FULL_FILL);
        
        JLabel label = new JLabel(JMX_COPYRIGHT);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        contentPanel.add(label, FormLayout.FULL_FILL);
        
        jpanel.add(contentPanel, "Center");                        
        jpanel.add(buttonPanel, "South");            
        setContentPane(jpanel);
        
        // Enter activates OK while the dialog has focus.
        getRootPane().setDefaultButton(btnOk);
                
        // Hiding rather than disposing keeps the dialog reusable by the action that shows it.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        
        // When EvalTimer has arguments, the shared Demo timers are replaced with a new four-slot
        // array whose entries are all null.
        if (EvalTimer.getArgs() != null) {
            Demo.setTimers(new EvalTimer[4]);
        }
    }
    final void disposeDialog() {
        dispose();
    }
    /**
     * Closing path for apply: it disposes the dialog and releases its window resources.
     */
    void apply() {
        disposeDialog();
    }

}
