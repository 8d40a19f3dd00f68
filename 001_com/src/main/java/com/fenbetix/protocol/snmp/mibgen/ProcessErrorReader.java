/*
 * Thread that reads a process's error stream line by line and appends each line plus a newline to
 * the panel's result area until the stream ends. An IOException ends the loop silently, and when
 * bb.bypass is nonzero at start it stops after the first line.
 */
package com.fenbetix.protocol.snmp.mibgen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class ProcessErrorReader extends Thread {
    Process process;
	private final MibGenPanel controller;

	ProcessErrorReader(MibGenPanel controller, Process process) {
        this.controller = controller;
        this.process = process;
    }

    public void run() {
        int guard=bb.bypass ;
        try {
            BufferedReader inout = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line = null;
            while ((line=inout.readLine())!=null) {

                controller.resultArea.append(line);
                controller.resultArea.append("\n");
                if (guard!=0) {return ;}
            }
        }
        catch (IOException ex) {}
    }
}
