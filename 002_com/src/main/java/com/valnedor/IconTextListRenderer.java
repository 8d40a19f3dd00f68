/*
 * Renders IconTextSource list values by reusing a single IconTextCell, refilling its text and icon
 * and recomputing its style from the owning StyledList on every call.
 */
package com.valnedor;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class IconTextListRenderer extends IconTextCell 
    implements ListCellRenderer
{
    final StyledList owner;

    /**
     * The no-argument IconTextCell constructor adds no children, so the first render call's set
     * installs them.
     */
    IconTextListRenderer(StyledList owner) {
        this.owner = owner;
        setStyle(computeStyle());
    }

    private
    int computeStyle() {
        // With isCompatMode() false, an owner style of 0 maps to VERTICAL and any other value to
        // HORIZONTAL; otherwise the owner's value passes through unchanged.
        boolean compatMode = GradientPanel.isCompatMode();

        int ownerStyle = owner.style;
        if (!compatMode) {
            if (ownerStyle == 0) {
                return VERTICAL;
            }
            ownerStyle = HORIZONTAL;
        }
        return ownerStyle;
    }

    /**
     * Returns itself, set up to render the given list value.
     */
    public
    Component getListCellRendererComponent(JList list,
                                           Object value,   // value to display
                                           int index,      // cell index
                                           boolean isSelected,    // is the cell selected
                                           boolean cellHasFocus)  // the list and the cell have the focus
    {
        boolean compatMode = GradientPanel.isNotCompatMode();

        // List values must be IconTextSource, or this cast throws ClassCastException.
        IconTextSource its = (IconTextSource)value;

        set(its.getText(), its.getIcon());

        setStyle(computeStyle());

        // With isNotCompatMode() true, selected cells get the selection colors and the rollover
        // icon and other cells get the list colors and the plain icon; with it false only the
        // plain icon is restored and the colors stay as the previous call left them.
        if (compatMode) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                applyRollover();
                if (!compatMode) {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                    restoreIcon();
                }
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
                restoreIcon();
            }
        } else {
            restoreIcon();
        }

        setEnabled(list.isEnabled());
        setFont(list.getFont());
        // Not opaque, so the panel does not fill its own background.
        setOpaque(false);

        return this;
    }

}
