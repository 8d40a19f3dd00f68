/*
 * Applet entry point that fills its content pane with the main window and resolves file names
 * against the applet's code base.
 */
package com.fenbetix.protocol.snmp.extagent;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;

public class AgentBuilderApplet extends JApplet
{
    public AgentBuilderApplet()
    {
    }

    public void init()
    {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new MainWindow(this), BorderLayout.CENTER);
    }        

    public URL getURL(String filename)
    {   
        URL codeBase = this.getCodeBase();
        URL url = null;

        try
        {

            // Relative names resolve against the code base, so "a.mib" lands in the applet's own
            // directory; a malformed result is printed and yields null.
            url = new URL(codeBase, filename);
            System.out.println(url);
        } catch(MalformedURLException mue)
        {
            System.out.println("Error: badly specified URL");
            return null;
        }

        return url;
    }
    
}
