/*
 * Resizes a ResizableFrame with the mouse. mouseMoved finds the edge or corner under the pointer,
 * stores it in frame.edge and sets a matching cursor. mousePressed records the starting size and
 * location. mouseDragged reshapes an outline window kept in frame.border, and mouseReleased copies
 * the outline's bounds onto the target and disposes of it. All state passes through frame's
 * fields, so the handlers rely on the order moved, pressed, dragged, released. When
 * GradientPanel.isCompatMode() is true, mouseDragged creates no outline and a simpler edge logic
 * applies.
 */
package com.valnedor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

/**
 * Mouse events handler that changes the cursor
 * for different positions over the resizeable frame.
 */

public class ResizeMouseHandler extends MouseInputAdapter implements SwingConstants {

  /**
   * frame holds the shared resize state and the surface that shows the cursor; target is the
   * window that gets resized.
   */
  ResizableFrame frame, target;

  public ResizeMouseHandler(ResizableFrame frame, ResizableFrame target) {
    this.frame = frame;
    this.target = target;
  }

//
// Mouse press events
//
  public void mouseClicked(MouseEvent event) {
    // A click with no drag restores the default cursor.
    frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void mouseEntered(MouseEvent event) {
    // Sets the edge and cursor as soon as the pointer enters, before any move.
    mouseMoved(event);
  }

  public void mousePressed(MouseEvent event) {
    // The size is read from target but the location from frame; mouseDragged offsets this location
    // when a top or left edge moves.
    frame.startSize = target.getSize();
    frame.startLocation = frame.getLocation();
  }

  public void mouseReleased(MouseEvent event) {
    boolean strictMode = GradientPanel.isStrictMode();
    WindowBorder border = frame.border;
    if (strictMode) {
      if (border == null) return;
      border = frame.border;
    }

    // A release with no preceding drag has a null border and nothing to apply.
    if (border == null) return;
    Point loc = border.getLocation();
    // The outline's final bounds become the target's. Clearing frame.border makes the next drag
    // create a fresh outline.
    target.setLocation(loc);
    target.setSize(frame.border.getSize());

    frame.border.dispose();
    frame.border = null;

    frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    // Lays out the target's children again for its new size.
    target.validate();
    target.requestFocus();
  }

  public void mouseDragged(MouseEvent event) {
    boolean COMPAT_MODE = GradientPanel.isCompatMode();
    if (!COMPAT_MODE) {
      // The outline is created on the first drag event, at the target's location and the size
      // recorded on press.
      if (frame.border == null) {
        frame.border = frame.createBorder(Color.gray);
        frame.border.setLocation(target.getLocation());
        frame.border.setSize(frame.startSize);
        frame.border.show();
      }
    }

    // Starts from the pressed size. Each branch either uses the pointer coordinate as the new size
    // (right or bottom edges) or subtracts the pointer offset (left or top edges).
    int width = frame.startSize.width;
    int height = frame.startSize.height;

    Point pt = event.getPoint();
    Point mouseStopPoint = new Point(pt.x, pt.y);
    Point locPt = null;

    // Determining which direction the user is dragging
    if (COMPAT_MODE) {
      if (frame.edge == 4) {
        width -= mouseStopPoint.x;
        height = mouseStopPoint.y;
      } else {
        width = frame.edge - 3;
      }
      locPt = new Point((frame.startLocation.x + mouseStopPoint.x), frame.startLocation.y);
    } else if (frame.edge == 4) {
      // Edge 4 is SwingConstants.SOUTH_EAST: the pointer position is the new size and the origin
      // stays fixed.
      width = pt.x;
      height = pt.y;
    } else if (frame.edge == 2) {
      width = mouseStopPoint.x;
      height -= mouseStopPoint.y;
      locPt = new Point(frame.startLocation.x, (frame.startLocation.y + mouseStopPoint.y));
    } else if (frame.edge == 6) {
      width -= mouseStopPoint.x;
      height = mouseStopPoint.y;
      locPt = new Point((frame.startLocation.x + mouseStopPoint.x), frame.startLocation.y);
    } else if (frame.edge == 0) {
      // Edge 0 is what mouseMoved stores for the top-left corner. Both dimensions shrink by the
      // pointer offset and the origin moves with it: start 200x100 at (50,40) with the pointer at
      // (-10,-5) gives 210x105 at (40,35).
      width -= mouseStopPoint.x;
      height -= mouseStopPoint.y;
      locPt = new Point((frame.startLocation.x + mouseStopPoint.x), (frame.startLocation.y + mouseStopPoint.y));
    } else if (frame.edge == 3) {
      // Edges 3 (EAST) and 5 (SOUTH) change one dimension and leave the origin alone.
      width = pt.x;
    } else if (frame.edge == 5) {
      height = pt.y;
    } else if (frame.edge == 1) {
      // Edges 1 (NORTH) and 7 (WEST) shrink by the pointer offset and shift the matching origin
      // coordinate.
      height -= mouseStopPoint.y;
      locPt = new Point(frame.startLocation.x, (frame.startLocation.y + mouseStopPoint.y));
    } else if (frame.edge == 7) {
      width -= mouseStopPoint.x;
      locPt = new Point((frame.startLocation.x + mouseStopPoint.x), frame.startLocation.y);
    }

    // Only resize the outline while it stays larger than the minimum size
    if ((width > frame.minimumSize.width) && (COMPAT_MODE || (height > frame.minimumSize.height))) {
      // locPt stays null for edges whose origin is fixed. In compat mode only the width is checked
      // against the minimum.
      if (locPt != null) {
        frame.border.setLocation(locPt);
      }
      frame.border.setSize(new Dimension(width, height));
    }
  }

  public void mouseMoved(MouseEvent event) {
    // Corner sensitive area
    final int sensitiveZone = 8;

    int panelwidth = target.getSize().width;
    int panelheight = target.getSize().height;

    int eventX = event.getX();
    int eventY = event.getY();

    boolean COMPAT_MODE = GradientPanel.isCompatMode();

    // Determining if frame's edges were touched

    int diffposX = Math.abs(eventX - panelwidth);
    // diffposX and diffposY are the pointer's distances from the target's right and bottom edges.
    int diffposY = Math.abs(eventY - panelheight);

    // The sides are tested left, right, top, then bottom, and a match returns at once, so a corner
    // goes to the first side that tests it: a point at (3,3) falls to the left test and gets edge
    // 0 with the north-west cursor.
    if (!COMPAT_MODE) {
      // Left edge and its corners
      if (eventX <= sensitiveZone) {
        if (eventY < sensitiveZone) {
          frame.edge = 0;
          frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
        } else if (diffposY < sensitiveZone) {
          frame.edge = SOUTH_WEST;
          frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
        } else {
          frame.edge = WEST;
          frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
        }
        return;
      }
      // Right edge and its corners
      if (diffposX < sensitiveZone) {
        if (eventY < sensitiveZone) {
          frame.edge = NORTH_EAST;
          frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
        } else if (diffposY < sensitiveZone) {
          frame.edge = SOUTH_EAST;
          frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
        } else {
          frame.edge = EAST;
          frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        }
        return;
      }
      // Top edge
      if (eventY <= sensitiveZone) {
        if (eventX < sensitiveZone) {
          frame.edge = 0;
          frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
        } else if (diffposX < sensitiveZone) {
          frame.edge = NORTH_EAST;
          frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
        } else {
          frame.edge = NORTH;
          frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
        }
        return;
      }
      // Away from the bottom edge
      if (diffposY >= sensitiveZone) {
        // The pointer is near no side here. The cursor is set to south, but frame.edge keeps its
        // previous value.
        frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
        return;
      }
      // Bottom edge
      if (eventX < sensitiveZone) {
        frame.edge = SOUTH_WEST;
        frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
        return;
      }
    }
    // Outside compat mode this point is reached only near the bottom edge: near the right end it
    // is the south-east corner, otherwise plain SOUTH. In compat mode edge is set to SOUTH_EAST
    // when x is inside the zone and is then overwritten with SOUTH.
    if (COMPAT_MODE ? (eventX < sensitiveZone) : (diffposX < sensitiveZone)) {
      frame.edge = SOUTH_EAST;
      frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
      if (!COMPAT_MODE) return;
    }
    frame.edge = SOUTH;
    frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
    if (!COMPAT_MODE) return;
    frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
  }

  public void mouseExited(MouseEvent event) {
    // Leaving restores the default cursor but keeps frame.edge as it was.
    frame.surface.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
