package com.fenbetix.protocol.snmp.mibgen;

import com.fenbetix.util.AntiAliasedLabel;
import com.fenbetix.util.AppLogger;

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
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.bounce.FormLayout;
import org.bounce.LinkButton;
import org.bounce.QPanel;

// Referenced classes of package com.fenbetix.protocol.snmp.mibgen.gui:
//            MainWindow

class AboutDialog extends JDialog
{

    public AboutDialog(JFrame jframe)
    {
        // The false flag makes the dialog non-modal, so the owner frame stays usable while it is
        // open.
        super(jframe, false);
        homePageLink = null;
        // The counter is copied here but only written back at the end of the constructor, so the
        // net effect is a single increment, for example 3 becomes 4, and only when verbose logging
        // is on.
        int i = MainWindow.counter;
        setResizable(false);
        setSize(DIALOG_SIZE);
        setTitle("About");
        QPanel qpanel = new QPanel(new FormLayout(5, 3));
        qpanel.setBorder(new CompoundBorder(new LineBorder(Color.darkGray), new EmptyBorder(5, 5, 5, 5)));
        qpanel.setGradientBackground(true);
        ImageIcon imageicon = new ImageIcon(MainWindow.createImageIcon("mibgen.gif", "mibgen").getImage());
        JPanel jpanel = new JPanel(new BorderLayout());
        JLabel jlabel = null;
        if(MainWindow.isJDK14())
            jlabel = new AntiAliasedLabel("Examplesoft SNMP Agent Builder");
        else
            jlabel = new JLabel("Examplesoft SNMP Agent Builder");
        Font font = jlabel.getFont();
        // Style 1 is Font.BOLD; the title keeps its default face and grows by 8 points, so a
        // 12-point default becomes 20-point bold.
        jlabel.setFont(new Font(font.getFontName(), 1, font.getSize() + 8));
        JLabel jlabel1 = new JLabel("");
        JLabel jlabel2 = new JLabel("Version: 6.5");
        homePageLink = new LinkButton("http://www.examplesoft.example");
        homePageLink.setHorizontalAlignment(0);
        homePageLink.setForeground(Color.blue);
        homePageLink.addActionListener(new HomePageLinkListener(this));
        JLabel jlabel3 = new JLabel("Copyright(c) 2002-2008 Examplesoft, Inc. All rights reserved. ");
        jlabel3.setHorizontalAlignment(0);
        JLabel jlabel4 = new JLabel(imageicon);
        jlabel4.setBorder(new EmptyBorder(0, 10, 0, 10));
        Box box = Box.createVerticalBox();
        box.add(jlabel);
        box.add(jlabel1);
        box.add(jlabel2);
        JPanel jpanel1 = new JPanel(new BorderLayout());
        jpanel1.setOpaque(false);
        jpanel1.add(box, "Center");
        jpanel1.add(jlabel4, "East");
        jpanel1.setBorder(new EmptyBorder(5, 5, 10, 5));
        JButton jbutton = new JButton("OK");
        jbutton.addActionListener(new AboutOkListener(this));
        jpanel.setBorder(new EmptyBorder(2, 2, 2, 2));
        jlabel3.setBorder(new EmptyBorder(10, 0, 0, 0));
        // FlowLayout alignment 1 is CENTER with zero gaps, so the single OK button sits in the
        // middle of the bottom strip.
        JPanel jpanel2 = new JPanel(new FlowLayout(1, 0, 0));
        jpanel2.setBorder(new EmptyBorder(5, 0, 3, 0));
        jpanel2.add(jbutton);
        qpanel.add(jpanel1, FormLayout.FULL_FILL);
        qpanel.add(homePageLink, FormLayout.FULL_FILL);
        qpanel.add(jlabel3, FormLayout.FULL_FILL);
        JLabel jlabel5 = new JLabel("<html><font size=\"-2\"><i>Agent Builder contains the JMX<sup>TM</sup> Technology. JMX and all JMX based trademarks and logos are trademarks or registered trademarks of Sun Microsystems, Inc. in the U.S. and other countries.</i></font>");
        jlabel5.setHorizontalAlignment(0);
        qpanel.add(jlabel5, FormLayout.FULL_FILL);
        jpanel.add(qpanel, "Center");
        jpanel.add(jpanel2, "South");
        setContentPane(jpanel);
        // With OK as the root pane's default button, pressing Enter anywhere in the dialog fires
        // it.
        getRootPane().setDefaultButton(jbutton);
        // Close operation 1 is HIDE_ON_CLOSE, so the title-bar close button only hides the dialog,
        // while close() disposes it.
        setDefaultCloseOperation(1);
        if(AppLogger.verbose)
        {
            i++;
            MainWindow.counter = i;
        }
    }

    private void close()
    {
        dispose();
    }

    // Accessor used by the OK button listener
    static void closeDialog(AboutDialog aboutdialog)
    {
        aboutdialog.close();
    }

    public static final String VERSION = "6.5";
    /**
     * The size is in pixels, and setResizable(false) keeps it, so all rows must fit in 400 by 250.
     */
    private static final Dimension DIALOG_SIZE = new Dimension(400, 250);
    LinkButton homePageLink;

}
