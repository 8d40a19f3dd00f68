package com.fenbetix.protocol.snmp;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import bsh.Interpreter;

import com.fenbetix.util.AppLogger;

import java.util.ArrayList;
import java.util.HashSet;

/** Thread that dispatches the entries of a poll configuration at a fixed interval */
class PollerThread extends Thread {
	PooledExecutor executor;
	/*Pointer to the PollConfig saved in this thread*/
	PollConfig pollConfig;
	/**
	 * Session running this poller
	 */
	ObjectDefinition session;
    /**
     * tasks associated with this poller
     */
    HashSet activeTasks = new HashSet();
	/**
	 * Interpreter to be used in the poll tasks.
	 */
	Interpreter interpreter;

	public PollerThread(PollConfig pollConfig,
			ObjectDefinition session,
			PooledExecutor executor) {
		super();

		this.pollConfig = pollConfig;
		this.session = session;
		this.executor = executor;

		// Set the thread interpreter 
		interpreter = session.interpreter;
	}

	@Override
	public void run() {
		// The interval is given in seconds.
		int rate = pollConfig.interval * 1000;
		while (true) {
			// entries is reread on every cycle, so changes to the list show up in the next round.
			ArrayList tasks = pollConfig.entries;
			int size = tasks.size();
			for (int i = 0; i < size; i++) {
				ContextEntry entry = ((ContextEntry) tasks.get(i));
				try {
                    if (executor != null) {
						// Each cycle submits a new task per entry, even if the previous round's
						// task for that entry is still running.
						executor.execute(new PollTask(interpreter, entry, session, activeTasks));
                    }
				} catch (Exception e) {
					AppLogger.error(e);
				}
			}

			// sleep
			try {
				// An interrupt is swallowed, so the loop never stops on its own.
				sleep(rate);
			} catch (Exception ie) {
			}
		}
	}
}
