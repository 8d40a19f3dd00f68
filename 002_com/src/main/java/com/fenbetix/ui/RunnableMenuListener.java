/*
 * Adapts a Runnable to MenuListener, running it each time the menu becomes selected. Deselection
 * and cancellation do nothing.
 */
package com.fenbetix.ui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Runs menu-selection callbacks.
 */
class RunnableMenuListener implements MenuListener {
    final Runnable action;

    RunnableMenuListener(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public void menuSelected(MenuEvent event) {
        action.run();
    }

    @Override
    public void menuDeselected(MenuEvent event) {

    }

    @Override
    public void menuCanceled(MenuEvent event) {

    }
}
