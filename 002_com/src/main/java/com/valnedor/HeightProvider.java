package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.collections.SwingUtils;

/**
 * Title panel: a label and, when asked, a close button in a button strip. dockableFlag holds the
 * current orientation; vertical puts the strip at the bottom.
 */
public class HeightProvider extends GradientPanel{
    String title;
    ActionBorderLabel closeButton;
    Container content;

    /**
     * Default 20; only setHeight changes it.
     */
    int labelHeight = 20;
    boolean dockableFlag = false;
    boolean addCloseButton = false;
    VerticalLabel titleLabel;
    Icon icon;

    /**
     * A HashSet: a listener added twice is called once, and the calling order is not defined.
     */
    private HashSet listeners = new HashSet();
    /**
     * One button panel for the panel's life; rebuilds add it again instead of making a new one.
     */
    private JPanel buttonPanel= new JPanel();


    // **************************************************
    // Constructor Section
    // **************************************************
    public HeightProvider(Container container, String title, boolean vertical) {
        // No icon and no close button.
        this(container, title, null, vertical, false);
    }

    public HeightProvider(Container container, String title, Icon icon, boolean vertical) {
        this(container, title, icon, vertical, false);
    }

    public HeightProvider(Container container, String title, Icon icon, boolean vertical, boolean doClose) {
        super(new BorderLayout());

        this.title = title;
        this.icon = icon;
        this.addCloseButton = doClose;
        this.content = container;
        this.dockableFlag = vertical;
        buildLayout(vertical);
        // The hierarchy listener is added once here, not in buildLayout, so a rebuild does not add
        // a second one.
        addHierarchyListener(new EmptyHierarchyListener(this));
    }

    public void setHeight(int height) {
        this.labelHeight = height;
    }

    public void setBounds(Rectangle rect) {
        super.setBounds(rect);
        // Each bounds change flattens the buttons the mouse is not over, clearing raised borders
        // left from before the move.
        flattenButtons();
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        flattenButtons();
    }

    /**
     * Flattens the border of every toggle button in the button panel
     * that the mouse is not over.
     */
    private void flattenButtons() {
        Component comps[] = buttonPanel.getComponents();
        for(int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof BorderedButton) {
                BorderedButton button = (BorderedButton) comps[i];
                // The button under the mouse keeps its border.
                if (!button.isHovered()) {
                    ((BorderedButton) comps[i]).setFlat();
                }
            }
        }
    }

    public ActionBorderLabel getCloseWindowButton() {
        return closeButton;
    }

    /**
     * addCloseButton stays set, so a rebuild from setVertical makes a new close button.
     */
    public void removeCloseWindowButton() {
        // Removes the button from buttonPanel, where buildLayout adds it.
        buttonPanel.remove(closeButton);
    }

    public String getTitle() {
        return title;
    }

    public void addActionListener(ActionListener al) {
        listeners.add(al);
    }

    public void removeActionListener(ActionListener al) {
        listeners.remove(al);
    }

    /**
     * Setting true adds no button until the next rebuild.
     */
    public void setAddCloseButton(boolean doClose) {
        addCloseButton = doClose;
        if (!doClose) {
            if (buttonPanel != null) {
                // The field still holds the removed button.
                buttonPanel.remove(closeButton);
            }
        }
    }

    public boolean isCloseButtonAdded() {
        return addCloseButton;
    }

    public JPanel getButtonPanel() {
        return buttonPanel;
    }

    protected void fireActionPerformed(ActionEvent evt) {
        // A listener that adds or removes listeners while called would break this iteration with
        // ConcurrentModificationException.
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ActionListener al = (ActionListener) it.next();
            al.actionPerformed(evt);
        }
    }

    /**
     * Switches between vertical and horizontal layout, rebuilding the
     * layout when the orientation changes.
     */
    public void setVertical(boolean vertical) {
        // The same orientation rebuilds nothing.
        if (vertical != this.dockableFlag) {
            // Removes the old parts from this panel and the button panel before the layout is
            // rebuilt.
            if (closeButton != null) {
                buttonPanel.remove(closeButton);
            }
            // buttonPanel stays added; adding it again in buildLayout moves it to its new side.
            remove(titleLabel);
            this.buildLayout(vertical);
            this.repaint();
        }
        // Updated after the rebuild; buildLayout receives the new value as an argument.
        this.dockableFlag = vertical;
    }

    private void buildLayout(boolean vertical) {
        // Create the title label.
        if (title != null) {
            // Each build makes a new label and, when a close button is wanted, a new close button,
            // replacing the ones held in the fields.
            titleLabel = new FixedHeightLabel(this, title, icon, 10, vertical);
        } else {
            titleLabel = new FixedHeightLabel(this, null, icon, 10, vertical);
        }
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        titleLabel.setVerticalAlignment(SwingConstants.CENTER);
        buttonPanel.setOpaque(false);


        // Add the close button to the button panel if requested.
        if (addCloseButton) {
            // The button panel's layout is set only when a close button is wanted.
            buttonPanel.setLayout(new BorderLayout());
            closeButton = new ActionBorderLabel(SwingUtils.getImage("closeframe.png"));

            closeButton.setOpaque(false);
            buttonPanel.add(closeButton, BorderLayout.CENTER);

            if (vertical) {
                // Only with a close button does a vertical label move to the top and centre;
                // otherwise it stays left and centred vertically.
                titleLabel.setVerticalAlignment(SwingConstants.TOP);
                titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
            }

            // Each new close button gets its own ActionRelay.
            closeButton.addActionListener(new ActionRelay(this));
        }

        // The button strip goes at the bottom in vertical mode and at the right in horizontal
        // mode.
        if (vertical) {
            add(buttonPanel, BorderLayout.SOUTH);
        } else {
            add(buttonPanel, BorderLayout.EAST);
        }
        // The label fills the centre; the button strip keeps its preferred size.
        add(titleLabel, BorderLayout.CENTER);
    }
}
