/*
 * Runs on its own thread, reading a process's error stream line by line and appending each line
 * plus a newline to the launcher's output area until the stream ends.
 */
package com.fenbetix.protocol.snmp.extagent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Thread that copies the error stream of a process into the launcher's output area.
 */
class ErrorStreamReader extends Thread
{
    Process process;
    final ProcessLauncher launcher;

    ErrorStreamReader(ProcessLauncher launcher, Process process)
    {
        this.launcher=launcher;
        this.process=process;
    }

    @Override
    public void run()
    {
        try
        {
            BufferedReader errReader = new BufferedReader(new InputStreamReader(this.process.getErrorStream ()));
            while(true)
            {
                String line = errReader.readLine ();
                // readLine returns null at end of stream, which ends the loop and the thread; a
                // read failure also ends it silently.
                if( line==null )
                    break;
                launcher.output.append(line);
                launcher.output.append("\n");
            }
        }
        catch (IOException exc) {
        }
    }
}
