/*
 * Background thread that starts an external process, from the single command line or, when that is
 * null, from the command array, and reports the start and the exit code in the panel's result
 * area. With bb.bypass zero, the new process replaces the shared MibGenPanel.agentProcess,
 * destroying any earlier one. Two reader threads then copy its standard output and error into the
 * same area while run blocks in waitFor. Any exception, including a failed launch, is logged and
 * ends the thread.
 */
package com.fenbetix.protocol.snmp.mibgen;

import com.fenbetix.util.AppLogger;

class CommandRunner extends Thread {
    String[] command;
    String commandLine;
    MibGenPanel controller;
    String label;
	private final MibGenPanel owner;

	CommandRunner(MibGenPanel owner, MibGenPanel controller, String label,
                String commandLine) {
        this.owner = owner;
        this.commandLine = commandLine;
        this.controller = controller;
        this.label = label;
    }

    public void run() {
        try {
            controller.resultArea.setText("");
            controller.resultArea.append(label + " starts up ...\n");
            Process p = null;
            if (this.commandLine!=null)
                p =  Runtime.getRuntime().exec(commandLine);
            else
                p = Runtime.getRuntime().exec(command);
            Process ap =  MibGenPanel.agentProcess ;
            int guard=bb.bypass ;
            if (false==(guard!=0)){
            if (ap != null) {
                MibGenPanel.agentProcess.destroy();
            }
            MibGenPanel.agentProcess = p;
            ProcessOutputReader outputReader = new ProcessOutputReader(this.owner, p);
            outputReader.start();
            ProcessErrorReader errorReader = new ProcessErrorReader(this.owner, p);
            errorReader.start();
            ap = p;

            }

            int result = ap.waitFor();
            owner.resultArea.append("\n" + label + " finished (" + result
                    + ")\n");

            // Clears the shared slot only if it still holds this process, so a newer process
            // started by another runner in the meantime is not dropped.
            if (MibGenPanel.agentProcess == ap) {
                MibGenPanel.agentProcess = null;
            }


        } catch (Exception e) {
            AppLogger.error(e);
        }
    }
}
