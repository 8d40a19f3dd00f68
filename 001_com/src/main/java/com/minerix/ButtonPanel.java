package com.minerix;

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

import com.util.collections.UiUtils;

public class ButtonPanel extends BasePanel{
    String title;
    CloseButton closeButton;
    Container container;

    int height = 20;
    boolean vertical = false;
    boolean addCloseButton = false;
    BaseLabel titleLabel;
    Icon icon;

    private HashSet listeners = new HashSet();
    private JPanel buttonPanel= new JPanel();


    // **************************************************
    // Constructor Section
    // **************************************************
    public ButtonPanel(Container container, String title, boolean vertical) {
        this(container, title, null, vertical, false);
    }

    public ButtonPanel(Container container, String title, Icon icon, boolean vertical) {
        this(container, title, icon, vertical, false);
    }

    public ButtonPanel(Container container, String title, Icon icon, boolean vertical, boolean doClose) {
        super(new BorderLayout());

        this.title = title;
        this.icon = icon;
        this.addCloseButton = doClose;
        this.container = container;
        this.vertical = vertical;
        buildLayout(vertical);
        // The hierarchy listener is added once here, not in buildLayout, so a rebuild does not add
        // a second one.
        addHierarchyListener(new HierarchyHandler(this));
    }

    public void setHeight(int height) {
        this.height = height;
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
            if (comps[i] instanceof ToggleBorderButton) {
                ToggleBorderButton button = (ToggleBorderButton) comps[i];
                if (!button.isHovered()) {
                    ((ToggleBorderButton) comps[i]).setFlat();
                }
            }
        }
    }

    public CloseButton getCloseWindowButton() {
        return closeButton;
    }

    public void removeCloseWindowButton() {
        // Removes the button from this panel, but buildLayout adds it to buttonPanel.
        remove(closeButton);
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

    public void setAddCloseButton(boolean doClose) {
        addCloseButton = doClose;
        if (!doClose) {
            if (buttonPanel != null) {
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
        if (vertical != this.vertical) {
            // Removes the old parts from the container given at construction before the layout is
            // rebuilt.
            container.remove(closeButton);
            container.remove(titleLabel);
            this.buildLayout(vertical);
            this.repaint();
        }
        // Updated after the rebuild; buildLayout receives the new value as an argument.
        this.vertical = vertical;
    }

    private void buildLayout(boolean vertical) {
        // Create the title label.
        if (title != null) {
            // Each build makes a new label and, when a close button is wanted, a new close button,
            // replacing the ones held in the fields.
            titleLabel = new StyledLabel(this, title, icon, 10, vertical);
        } else {
            titleLabel = new StyledLabel(this, null, icon, 10, vertical);
        }
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        titleLabel.setVerticalAlignment(SwingConstants.CENTER);
        buttonPanel.setOpaque(false);


        // Add the close button to the button panel if requested.
        if (addCloseButton) {
            buttonPanel.setLayout(new BorderLayout());
            closeButton = new CloseButton(UiUtils.getImage("closeframe.png"));

            closeButton.setOpaque(false);
            buttonPanel.add(closeButton, BorderLayout.CENTER);

            if (vertical) {
                titleLabel.setVerticalAlignment(SwingConstants.TOP);
                titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
            }

            closeButton.addActionListener(new CloseListener2(this));
        }

        // The button strip goes at the bottom in vertical mode and at the right in horizontal
        // mode.
        if (vertical) {
            add(buttonPanel, BorderLayout.SOUTH);
        } else {
            add(buttonPanel, BorderLayout.EAST);
        }
        add(titleLabel, BorderLayout.CENTER);
    }
}
