/*
 * Passes each click on to AgentEditDialog.invokeSave with the dialog given at construction, so the
 * saving itself happens in the dialog.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package com.fenbetix.ui:
//            AgentEditDialog

class OkButtonListener
    implements ActionListener
{

    OkButtonListener(AgentEditDialog agenteditdialog)
    {
        dialog = agenteditdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        AgentEditDialog.invokeSave(dialog);
    }

    final AgentEditDialog dialog;
}
