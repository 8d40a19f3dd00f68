package com.valnedor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;

/**
 * Forwards a gained focus to the window as an activation event.
 */
class WindowFocusForwarder extends FocusAdapter {
    final ResizableFrame window;

    WindowFocusForwarder(ResizableFrame resizableFrame) {
        this.window = resizableFrame;
    }

    /**
     * Lets focus arriving on the watched component count as activation of the ResizableFrame.
     */
    public void focusGained(FocusEvent e) {
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_ACTIVATED));
    }
}
