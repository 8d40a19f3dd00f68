/*
 * Thread that copies a launched process's standard output, line by line, into the launcher's
 * output area and adds a newline after each line.
 */
package com.fenbetix.protocol.snmp.extagent;

import com.fenbetix.util.EvalTimer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * To read the Process's output
 */
class ProcessOutputReader extends Thread {
    Process process = null;
    
    ProcessOutputReader(ProcessLauncher builder, Process process) {
        this.builder = builder;
        this.process = process;
    }
    
    /* 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        EvalTimer[] timers = Demo.getTimers();
        try {
            // Read from process's stdout
            BufferedReader instr = new BufferedReader(  new InputStreamReader(process.getInputStream()));

            String s;
            // readLine returns null at end of stream, so the loop ends once the process closes
            // stdout; an IOException also ends the thread without any message.
            while ((s = instr.readLine()) != null)
            {
                builder.output.append(s);
                builder.output.append("\n");
                // With no Demo timers, only the first line is copied.
                if (timers == null) {
                    return;
                }
            }
        } catch (IOException ex) {}
    }
    
    final ProcessLauncher builder;     
}
