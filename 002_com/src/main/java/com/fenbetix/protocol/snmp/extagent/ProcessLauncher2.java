package com.fenbetix.protocol.snmp.extagent;

import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.AppLogger;

/**
 * Thread that automates the process's execution
 */
class ProcessLauncher2 extends Thread {
    /**
     * The arguments for the process
     */
    String[] args;
    
    /**
     * The command line for the process
     */
    String commandLine;
    
    /**
     * The process launcher which assigned work for this thread
     */
    ProcessLauncher builder;
    
    String label;
    
    /**
     * The launcher that receives the process's output
     */
    final ProcessLauncher owner;
    
    ProcessLauncher2(ProcessLauncher owner, ProcessLauncher builder, String label, String commandLine) {
        this.owner = owner;
        this.commandLine = commandLine;
        this.builder = builder;
        this.label = label;
    }
        
    /* 
     * Automate the process's execution
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // Read once here; every branch below depends on whether this array is non-null.
        EvalTimer[] timers = Demo.getTimers();
        try {                
            // The builder's output area is cleared, but the finish line further down goes to the
            // owner's output.
            builder.output.setText("");
            builder.output.append(label + " starts up ...\n");

            Process proc = null;
            
            // A non-null command line takes precedence over args; args is only used when
            // commandLine is null.
            if (commandLine != null) {
                proc = Runtime.getRuntime().exec(commandLine);
            } else {
                proc = Runtime.getRuntime().exec(args);
            }
            
            Process current = ProcessLauncher.current;
            // Only with timers present is an earlier process destroyed, this one recorded as
            // current and its streams drained.
            if (timers != null) {                        
                if (current != null) {
                    ProcessLauncher.current.destroy();
                }
                
                // This process becomes the single tracked process, so a later launch destroys it.
                ProcessLauncher.current = proc;
                new ProcessOutputReader(owner, proc).start();
                new ErrorStreamReader(owner, proc).start();
                current = proc;
            }
            
            // Blocks this thread, not the caller, until the process exits; the exit code is
            // appended to the owner's output.
            int retcode = current.waitFor();
            owner.output.append("\n" + label + " finished (" + retcode + ")\n");
            
            // Cleared after exit, so a following launch finds nothing to destroy; a process
            // started meanwhile by a later launch stays tracked.
            if (ProcessLauncher.current == current) {
                ProcessLauncher.current = null;
            }
        } catch (Exception ex) {
            // Failures from exec or waitFor are only logged; no finish line is appended.
            AppLogger.error(ex);
        } 
        
    }

}
