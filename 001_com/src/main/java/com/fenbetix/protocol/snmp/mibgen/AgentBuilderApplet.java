/*
 * Applet entry point that fills its content pane with a MainWindow built around this applet.
 * getURL resolves resource names against the applet's code base.
 */
package com.fenbetix.protocol.snmp.mibgen;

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
        getContentPane().add(new MainWindow(this), "Center");
    }

    public URL getURL(String s)
    {
        URL url = getCodeBase();
        URL url1 = null;
        try
        {
            url1 = new URL(url, s);
            System.out.println(url1);
        }
        catch(MalformedURLException _ex)
        {
            System.out.println("Error: badly specified URL");
            // Callers get null instead of an exception when s cannot form a URL; a resolvable name
            // is printed and returned.
            return null;
        }
        return url1;
    }
}
