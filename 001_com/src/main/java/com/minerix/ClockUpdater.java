package com.minerix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

/**
 * An action listener that updates the UI-elements that display the
 * system time information.
 */
class ClockUpdater implements ActionListener {
    long clickCount;
    private final ClockPanel owner;

    /**
     * Creates a ClockUpdater.
     */
    ClockUpdater(ClockPanel owner) {
        this.owner = owner;
        clickCount = 0;
    }

    public void actionPerformed(ActionEvent e) {
        // The counter is long, so it will not overflow in any realistic running time.
        clickCount++;

        if (ClockPanel.getTimeLabel(owner) != null) {
            ClockPanel.getTimeLabel(owner).setText(ClockPanel.getTimeFormat(owner).format(new Date()));
        }

        if (ClockPanel.getDateLabel(owner) != null) {
            ClockPanel.getDateLabel(owner).setText(ClockPanel.getDateFormat(owner).format(new Date()));
        }

        if (ClockPanel.getTipWindow(owner) == null) {
            return;
        }
        // the tooltip is refreshed on every tenth tick only
        if (clickCount % 10 != 1) {
            return;
        }
        ClockPanel.updateTooltip(owner);
    }
}
