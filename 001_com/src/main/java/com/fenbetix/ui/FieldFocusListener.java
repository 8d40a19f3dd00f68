/*
 * Selects all text in the panel's search field whenever the field gains focus, so typing replaces
 * the old query; losing focus does nothing.
 */
package com.fenbetix.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

// Referenced classes of package com.fenbetix.ui:
//            PageIndexHeaderPanel

class FieldFocusListener
    implements FocusListener
{

    FieldFocusListener(PageIndexHeaderPanel pageindexheaderpanel)
    {
        panel = pageindexheaderpanel;
    }

    public void focusGained(FocusEvent focusevent)
    {
        PageIndexHeaderPanel.searchFieldOf(panel).selectAll();
    }

    public void focusLost(FocusEvent focusevent)
    {
    }

    final PageIndexHeaderPanel panel;
}
