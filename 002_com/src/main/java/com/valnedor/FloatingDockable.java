/*
 * A DockingPane that holds a component together with a MultiSplitPane docking station and a split
 * ratio, and adds dock and float buttons wired to ToggleAutoHide and DockListener. The constructor
 * stores the station on the pane and on its title bar, then builds the buttons for the frame found
 * above that station. doFloat stores the station on the title bar again and marks the pane
 * minimized before the superclass floats it, so the title bar still holds the station while the
 * pane floats.
 */
package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JPanel;

import com.collections.SwingUtils;

//
// Floating window that remembers which was the docking
// station if and when it is docked
public
class FloatingDockable extends DockingPane {

    /**
     * Selectors for setToolTipText; the value 0 selects the title bar's close button.
     */
    public final static int AUTO_HIDE_BUTTON = 1;
    public final static int DOCK_BUTTON = 2;

    ActionBorderLabel dockButton;
    ActionBorderLabel floatButton;

    int autoHide;

    MultiSplitPane dockingStation;

    /** In which ratio to give the component */
    float ratio;

    boolean floating;

    public FloatingDockable(
        Component comp, String name, MultiSplitPane station,
        float ratio, boolean floating) {
        // Docking stays off unless the six-argument form is used.
        this(comp, name, station, ratio, floating, false);
    }
        
    public FloatingDockable(
        Component comp, String name, MultiSplitPane station,
        float ratio, boolean floating, boolean allowDocking) {

        super(comp, name, allowDocking);

        setDockable(false);

        dockingStation = station;
        titleBar.dockingStation = dockingStation;
        this.ratio = ratio;

        this.floating = floating;
        
        // Runs after dockingStation is stored; the frame passed to setFrame is the one found above
        // the given station.
        addButtons(SwingUtils.getParentFrame(station));
    }

    private
    void addButtons(Frame frame) {
        boolean compatMode = GradientPanel.isNotCompatMode();

        setFrame(frame);

        HeightProvider tb = titleBar;

        if (compatMode) setToolTipText(0, "Close");

         JPanel buttons = tb.getButtonPanel();

         dockButton = new ActionBorderLabel(
             SwingUtils.getImage("dock.gif"));
         dockButton.setOpaque(false);
         // Each tool tip is set only after its button exists, because setToolTipText writes
         // straight to that button; with isNotCompatMode() true, DOCK_BUTTON selects dockButton
         // and AUTO_HIDE_BUTTON selects floatButton.
         if (compatMode) setToolTipText(DOCK_BUTTON, "Auto Hide");

         dockButton.addActionListener(new ToggleAutoHide(this));

         floatButton = new ActionBorderLabel(SwingUtils.getImage("float.gif"));
         floatButton.setOpaque(false);
         if (compatMode) setToolTipText(AUTO_HIDE_BUTTON, "Dock");

         floatButton.addActionListener(new DockListener(this));

         // With isNotCompatMode() true the float button goes into the title bar's button panel,
         // north if docking is allowed and west otherwise; with it false the button goes on this
         // pane's west side instead.
         if (compatMode) {
             if (allowDocking) {
                 buttons.add(floatButton, BorderLayout.NORTH);
             } else {
                 buttons.add(floatButton, BorderLayout.WEST);
             }
         } else {
             add(floatButton, BorderLayout.WEST);
         }

        addFocusListener(new ReloadTask(this));
    }

    public
    void setToolTipText(int buttonType, String text) {
        boolean compatMode = GradientPanel.isNotCompatMode();

        // With isNotCompatMode() true, 0 and the two button constants each set one tool tip and
        // any other value throws; with it false every call throws IllegalArgumentException, after
        // first setting dockButton's tip when the type is AUTO_HIDE_BUTTON.
        if (compatMode && (buttonType == 0)) {
            titleBar.closeButton.setToolTipText(text);
        } else if (compatMode && (buttonType == AUTO_HIDE_BUTTON)) {
            floatButton.setToolTipText(text);
        } else if (compatMode && (buttonType == DOCK_BUTTON)) {
            dockButton.setToolTipText(text);
        } else {
            if (!compatMode && (buttonType == AUTO_HIDE_BUTTON)) {
                dockButton.setToolTipText(text);
            }
            throw new IllegalArgumentException("Unknown argument:" + buttonType);
        }
    }

    public
    void doFloat(Point p, Dimension size) {
        // Remember the docking station on the title bar
        titleBar.dockingStation = dockingStation;
        // Both values are set before super.doFloat runs.
        minimized = true;
        super.doFloat(p, size);
    }

}
