/*
 * Icon-only button whose vertical alignment is fixed at 0.5, so box layouts center it vertically.
 */
package com.fenbetix.protocol.snmp.mibgen;

import javax.swing.Icon;
import javax.swing.JButton;

class IconButton extends JButton
{
    private final MainWindow panel;

    IconButton(MainWindow mainwindow, Icon icon)
    {
        super(icon);
        panel = mainwindow;
    }

    public float getAlignmentY()
    {
        return 0.5F;
    }
}
