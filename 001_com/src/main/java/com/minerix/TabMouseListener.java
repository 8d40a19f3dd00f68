package com.minerix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Implements a tab selection handler for a dock container.
 */
class TabMouseListener extends MouseAdapter {
    private final DockContainer owner;

    /**
     * Creates a TabMouseListener for a dock container.
     */
    TabMouseListener(DockContainer owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        // The source must be a JComponent whose parent is a DockPanel; otherwise the casts throw
        // ClassCastException.
        JComponent comp = (JComponent) e.getSource();
        comp.setBorder(SwingUtil.createLoweredBorder());
        // selectedPanel must not be null when a tab is pressed.
        owner.selectedPanel.deselect();

        // the parent of the button is the DockPanel
        DockPanel panel = (DockPanel) ((JComponent) e.getSource()).getParent();
        // select the new panel
        panel.select();
        // update current panel
        owner.selectedPanel = panel;
        // update view
        owner.validate();
        // Revalidation and repaint are needed so the newly selected panel is shown.
        owner.revalidate();
        owner.repaint();
    }

    public void mouseReleased(MouseEvent e) {
        JComponent comp = (JComponent) e.getSource();
        comp.setBorder(SwingUtil.createRaisedBorder());
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
        // The cursor is saved on entering and restored on leaving.
        owner.savedCursor = owner.getCursor();
        owner.setCursor(owner.tabCursor);
    }

    public void mouseExited(MouseEvent e) {
        owner.setCursor(owner.savedCursor);
    }
}
