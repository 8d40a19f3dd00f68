package com.fenbetix.util;

import javax.swing.JDialog;

/**
 * Starts the database server behind the modal "Initializing database" dialog, which it closes
 * when the server is up.
 */
class OkActionListener extends Thread
{
    final JDialog dialog;

    OkActionListener(JDialog dialog)
    {
        this.dialog = dialog;
    }

    public void run()
    {
        // Runs on this thread, not the event thread, so the modal dialog stays responsive while
        // the server starts.
        SimDatabase.startPostgresServer(dialog);
    }
}
