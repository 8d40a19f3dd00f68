package com.fenbetix.protocol.snmp;

import java.util.EventListener;

/** Interface for receiving notification when properties change.
 *  The listener receives a {@link PropertyEvent} that contains information about the event.
 */
public interface PropertyListener extends EventListener
{
    /**
     * Called once for each property change, with the event describing it.
     */
    public void propertyChange(PropertyEvent e);
}
