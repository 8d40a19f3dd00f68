package com.minerix;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.util.collections.UiUtils;

/**
 * An inner adaptation class that implements mouse listeners for 
 * the dragging functionality.
 */
class DockDragListener extends MouseAdapter {
    private final DockablePanel target;

    DockDragListener(DockablePanel target) {
        this.target = target;
    }

    /**
     * Every click resets the drag flag, but only even click counts (2, 4, ...) go on to dock or
     * float.
     */
    public void mouseClicked(MouseEvent me) {
        target.savedCursor = target.getCursor();//backup cursor
        target.mouseDragged = false;//not being dragged
        int cnt = me.getClickCount();
        if ((cnt % 2) != 0) {
            return;
        }
        if (target.floating) {
            //mouse double clicked => dock
            target.doDockAfterDbClicked();
            return;
        }
        if (!target.canFloat) {
            return; //do not float
        }
        // Assumes the panel is a FloatingWindow; any other type throws ClassCastException.
        FloatingWindow frm = (FloatingWindow) target.panel;
        Point fPoint;
        Dimension size;
        fPoint = frm.floatLocation;
        size = frm.floatSize;
        frm.setFloatable(false);
        // Without a stored location the panel floats where it is now, and any stored size is not
        // applied.
        if (fPoint == null) {
            //no stored location: float at the current location
            target.doFloat(target.panel.getLocationOnScreen(), true, true, true);
            return;
        }
        target.doFloat(fPoint, true, true, true);
        if (size == null) {
            return;
        }
        // A stored size is applied only after doFloat, when floatingFrame has been created.
        target.floatingFrame.setSize(size);
    }

    public void mousePressed(MouseEvent me) {
        //see if the target panel can be dragged
        if (!target.draggable) {
            return;
        }
        target.pressPoint = me.getPoint();
        //backup the starting split pane of the dragged dockpanel
        target.parentSplitPane = UiUtils.getParentSplitPane(target.panel);
        //backup the starting frame of the dragged dockpanel
        target.parentFrame = UiUtils.getParentFrame(target.panel);
        target.startDragging(me.getPoint());
    }

    public void mouseReleased(MouseEvent me) {
        // A release without an active drag only clears the drag state.
        if (!target.dragging) {
            //not dragging
            target.clearDragState();
            return;
        }
        //stop dragging, finish dock/float operation
        target.stopDragging();
        target.dragging = false;
        target.parentFrame.setCursor(target.savedCursor);//restore cursor
        if (target.floatingFrame != null) {
            //reset cursor
            target.floatingFrame.setCursor(target.savedCursor);
        }
        Point movePoint = me.getPoint();
        Point loc = target.panel.getLocationOnScreen();
        Point dropPoint = null;
        // Dropping onto the panel itself counts as the same component: no dock happens, and the
        // float is not treated as a move elsewhere.
        boolean sameComponent = target.dropTarget == target.panel;
        if (target.dropTarget != null) {
            dropPoint = UiUtils.convertPoint(movePoint, target.panel, target.dropTarget);
        }
        if (!target.canDock && !target.canFloat) {
            target.refreshLayout();
            target.clearDragState();
            return;
        }
        // When docking is allowed it takes priority, and floating is never attempted.
        if (target.canDock) {
            if (!sameComponent) {
                //dropped on another component
                DockablePanel.dropAt(target, dropPoint);
            }
            target.refreshLayout();
            target.clearDragState();
            return;
        }
        //float at the new location
        Point newPoint = new Point(movePoint.x + loc.x - target.pressPoint.x,
                movePoint.y + loc.y - target.pressPoint.y);
        if (!target.floating) {
            ((FloatingWindow) target.panel).setFloatable(false);
        }
        target.doFloat(
                newPoint, //new location
                !target.floating, //is new window?
                !sameComponent,
                !target.floating);
    }
}
