/*
 * Loads each comma-separated MIB name on a background thread into the dialog's modules array, one
 * slot per name, in order.
 */
package com.fenbetix.ui;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.StringSplitter;

class MibLoaderThread extends Thread
{
    final String mibNames;
    final MibFileEditorDialog dialog;

    MibLoaderThread(MibFileEditorDialog dialog, String mibNames)
    {
        this.dialog = dialog;

        this.mibNames = mibNames;
    }
    public void run()
    {
        String names[] = StringSplitter.parse(mibNames, ',', true, true);
        // The new array is set before loading, so each slot stays null until its MIB loads, and
        // stays null if that load fails, which is only logged.
        dialog.modules = new MibParser[names.length];
        for (int i = 0; i < names.length; i++)
        {
            try
            {
                dialog.modules[i] = MibParser.loadMib(names[i], false);
            }
            catch(Exception e)
            {
                AppLogger.error(e);
            }
        }
    }
}
