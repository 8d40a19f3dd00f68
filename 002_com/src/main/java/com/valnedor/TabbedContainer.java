package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

/**
 * A <code>DockingPane</code> that use a JTabbedPane as main component.
 */
public class TabbedContainer extends DockingPane{
    private JTabbedPane tabbedPane;

    /** Constructs a <code>TabbedContainer</code> with default title. */
    public TabbedContainer(){
        this("Title");
    }
    
    /** Constructs a <code>TabbedContainer</code> with the given title. */
    public TabbedContainer(String title){
        this(title, false);
    }

    public TabbedContainer(String title, boolean allowDocking){
        this(title, null, allowDocking);
    }

    /** Constructs a <code>TabbedContainer</code> with the given title and icon. */
    public TabbedContainer(String title, Icon icon, boolean allowDocking){
        // The pane is fetched back through getComponent() so the field refers to the instance the
        // superclass holds.
        super(new JTabbedPane(), title, icon, allowDocking);
        tabbedPane = (JTabbedPane)getComponent();
        tabbedPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    }

    /**
     * The superclass may call updateUI during construction, before tabbedPane is assigned, hence
     * the null check.
     */
    public void updateUI(){
        boolean compatMode = GradientPanel.isNotCompatMode();
        super.updateUI();
        if (compatMode) {
            if (tabbedPane == null) {
                return;
            }
        }
        tabbedPane.updateUI();
    }
    
    /**
     * Proxy method of JTabbedPane.setTabPlacement().
     * Can be used to set the location of the Tabs.
     */
    public void setTabPlacement(int tabPlacement){
        tabbedPane.setTabPlacement(tabPlacement);
    }
    
    /**
     * Adds a component plugin to the container.
     * @param comp the plugin to be added to the container
     * @param title a <code>String</code> title to be associated with the plugin
     * @param icon an <code>Icon</code> image to be displayed in the plugin tab
     */
    public void addPlugin(JComponent comp, String title, Icon icon){
        // Each plugin is wrapped in a GradientPanel with BorderLayout so it fills the tab.
        GradientPanel contents = new GradientPanel();
        contents.setLayout(new BorderLayout());
        contents.add(comp, BorderLayout.CENTER);
        tabbedPane.addTab(title, icon, contents);
    }

    /**
     * Width is fixed at 150; height follows the current size, so it reports 0 before first layout.
     */
    public Dimension getPreferredSize(){
        return new Dimension(150, super.getSize().height);
    }
}
