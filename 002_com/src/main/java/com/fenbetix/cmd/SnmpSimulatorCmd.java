/*
 * Command-line entry point that runs a simulator project. It opens a lab service over the
 * application's base directory and its license.dat file, then starts each of the project's agents
 * whose definition is flagged to start initially. It then blocks until the service terminates and
 * checks the license again. Any exception prints a message and exits with status 2.
 */
package com.fenbetix.cmd;

import com.fenbetix.jobs.Agent;
import com.fenbetix.jobs.ApiException;
import com.fenbetix.jobs.LabService;
import com.fenbetix.jobs.License;
import com.fenbetix.util.AppUtil;
import com.fenbetix.util.EvalTimer;

import java.nio.file.Path;
import java.util.Map;

public final class SnmpSimulatorCmd {
    public static void main(String[] args) {
        boolean canceled = SnmpWalkRecorderCmd.isUninitialized();
        if (canceled) return;
        if (args.length != 1) {
            System.out.println("Usage: runSimulator projectFile");
            return;
        }
        try {
            Path base = Path.of(AppUtil.getSpecificDirectory(""));

            LabService service = new LabService(base.resolve("command-runtime"), License.load(base.resolve("license.dat")), Map.of(), true);
            // Registered before any agent starts, so the service is still closed on Ctrl-C or
            // System.exit; errors from close are dropped because the JVM is already shutting down.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try { service.close(); } catch (Exception ignore) {}
            }, "simulator-command-shutdown"));

            for (Agent agent : service.create(service.loadProject(Path.of(args[0]))).agents.values()) {
                if (canceled) return;
                // Past the early return, canceled is false, so only the agent definition's
                // initialState decides whether the agent starts.
                if (canceled || agent.definition.initialState) {
                    agent.start();
                }
                if (canceled) {
                    EvalTimer.setArgs(new String[1]);
                    break;
                }
            }
            service.awaitTermination();
            service.license.requireValid();
        } catch (Exception e) {
            System.err.println(canceled || e instanceof ApiException ? ((ApiException) e).code + ": " + e.getMessage() : "Cannot start simulator project; verify the project, license and endpoints.");
            System.exit(2);
        }
    }
}
