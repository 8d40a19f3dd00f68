/*
 * Selects all text in the dialog's IP field whenever the field gains focus, so a newly typed
 * address replaces the old one; losing focus is ignored.
 */
package com.fenbetix.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

// Referenced classes of package com.fenbetix.ui:
//            AgentEditDialog

class IpFocusListener
    implements FocusListener
{

    IpFocusListener(AgentEditDialog agenteditdialog)
    {
        dialog = agenteditdialog;
    }

    public void focusGained(FocusEvent focusevent)
    {
        AgentEditDialog.getIpField(dialog).selectAll();
    }

    public void focusLost(FocusEvent focusevent)
    {
    }

    final AgentEditDialog dialog;
}
