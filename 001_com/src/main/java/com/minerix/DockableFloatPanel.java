/*
 * Builds a non-dockable floating panel tied to a SizeProvider station, whose parent frame becomes
 * the window's frame. The constructor records the station as the dockable's docking station, then
 * creates the dock and auto-hide buttons and wires them to DockListener and AutoHideListener.
 * doFloat points the docking station back at this station before floating.
 */
package com.minerix;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JPanel;

import com.util.collections.UiUtils;

public class DockableFloatPanel extends FloatingWindow
{
    /**
     * Button ids for setToolTipText; id 0 selects the close button.
     */
    public static final int AUTO_HIDE_BUTTON = 1;
    public static final int DOCK_BUTTON = 2;
    
    private CloseButton autoHideButton;
    private CloseButton dockButton;
    
    private int dockState;
    
    private SizeProvider station;
    private float ratio;
    private boolean autoHide;
    
    public DockableFloatPanel(Component c, String title, SizeProvider station, float ratio, boolean autoHide)
    {
        this(c, title, station, ratio, autoHide, false);
    }
    
    public DockableFloatPanel(Component c, String title, SizeProvider station, float ratio, boolean autoHide, boolean showButtonPanel)
    {
        super(c, title, showButtonPanel);
        
        setDockable(false);
        
        this.station = station;
        
        dockable.dockingStation = this.station;
        
        this.ratio = ratio;
        this.autoHide = autoHide;
        
        // Must run after station is stored, because the frame is looked up from it.
        initButtons(UiUtils.getParentFrame(station));
    }
    
    private void initButtons(Frame parent)
    {
        setFrame(parent);
        
        DockablePanel d = dockable;
        
        setToolTipText(0, "Close");

        JPanel buttonPanel = d.getButtonPanel();
        
        autoHideButton = new CloseButton(UiUtils.getImage("dock.gif"));
        autoHideButton.setOpaque(false);

        // Each tooltip is set only after its button exists, because setToolTipText dereferences
        // the button and would throw a NullPointerException earlier.
        setToolTipText(DOCK_BUTTON, "Auto Hide");
        autoHideButton.addActionListener(new AutoHideListener(this));
        
        dockButton = new CloseButton(UiUtils.getImage("float.gif"));
        dockButton.setOpaque(false);
        
        setToolTipText(AUTO_HIDE_BUTTON, "Dock");
        dockButton.addActionListener(new DockListener(this));
        
        // Only the dock button is placed in the dockable's button panel: north when the button
        // panel is shown, west otherwise.
        if(showButtonPanel)
        {
            buttonPanel.add(dockButton, BorderLayout.NORTH);
        }
        else
        {
            buttonPanel.add(dockButton, BorderLayout.WEST);
        }

        addFocusListener(new FloatPanelFocusListener(this));
    }
    
    public void setToolTipText(int button, String text)
    {
        // Id 1 maps to dockButton and id 2 to autoHideButton; any id other than 0, 1 or 2 throws
        // IllegalArgumentException.
        if(button == 0)
        {
            dockable.closeButton.setToolTipText(text);
        }
        else 
        if(button == AUTO_HIDE_BUTTON)
        {
            dockButton.setToolTipText(text);
        }
        else 
        if(button == DOCK_BUTTON)
        {
            autoHideButton.setToolTipText(text);
        }
        else
        {
            throw new IllegalArgumentException("Unknown argument:" + button);
        }
    }
    
    public void doFloat(Point p, Dimension d)
    {
        dockable.dockingStation = station;
        
        floating = true;
        super.doFloat(p, d);
    }
}
