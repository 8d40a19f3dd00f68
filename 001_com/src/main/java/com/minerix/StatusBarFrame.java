/*
 * Extends JFrame with an optional ClockPanel status bar docked south, exit-on-close handling and
 * screen centering. removeStatusBar detaches and hides the bar but keeps the reference, so
 * restoreStatusBar can put the same panel back. Without a bar, the status methods do nothing or
 * return null or false.
 */
package com.minerix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;

import javax.swing.JFrame;

public class StatusBarFrame extends   JFrame
{
    ClockPanel statusBar;
    
    WindowAdapter exitListener;
    
    public void addStatusBar(ClockPanel panel)
    {
        getContentPane().add(panel, BorderLayout.SOUTH);
        statusBar = panel;
    }
    
    public ClockPanel getStatusBar()
    {
        return statusBar;
    }
    
    public void setStatusMessage(String s)
    {
        if(statusBar == null)
        {
            return;
        }
        
        statusBar.setStatusMessage(" " + s);
    }
    
    public ClockPanel removeStatusBar()
    {
        if(statusBar == null)
        {
            return null;
        }
        
        getContentPane().remove(statusBar);
        statusBar.setVisible(false);
        
        return statusBar;
    }
    
    public void restoreStatusBar()
    {
        if(statusBar == null)
        {
            return;
        }
        
        statusBar.setVisible(true);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
    }
    
    public boolean isStatusBarVisible()
    {
        if(statusBar == null)
        {
            return false;
        }
        
        return statusBar.isVisible();
    }
    
    public void setExitOnClose()
    {
        exitListener = new ExitOnCloseAdapter(this);
        addWindowListener(exitListener);
    }
    
    /**
     * Besides stopping the default close, this detaches any exit listener so close requests are
     * ignored; calling setExitOnClose later adds one back.
     */
    public void disableCloseButton()
    {
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        
        if(exitListener == null)
        {
            return;
        }
        
        removeWindowListener(exitListener);
        exitListener = null;
    }
    
    public void centerOnScreen()
    {
        boolean visible = isVisible();

        // The frame is hidden while it moves, and its prior visibility is restored at the end.
        setVisible(false);

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension d2 = this.getSize();
        
        d.height = d.height/2;
        d.width = d.width/2;
        
        d2.height = d2.height/2;
        d2.width = d2.width/2;

        // Uses integer halves of screen minus frame: a 1920x1080 screen and an 800x600 frame give
        // x = 960 - 400 = 560 and y = 540 - 300 = 240.
        int y = d.height - d2.height;

        this.setLocation(d.width - d2.width, y);
        setVisible(visible);
    }
}
