/*
 * Runs a TrapDefTask for every TrapDef in the target's entries, and each round schedules the next
 * one until the task is closed; all rounds share one pending set.
 */
package com.fenbetix.protocol.snmp;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import java.util.HashSet;

import javax.swing.JOptionPane;

import com.fenbetix.scheduler.Cancellable;
import com.fenbetix.util.EvalTimer;

class PeriodicTask implements AutoCloseable {
	private final SnmpTarget2 config;
	private final AgentInstance agent;
	private final HashSet pending = new HashSet();
	private Cancellable task;
	private boolean closed;

	PeriodicTask(SnmpTarget2 config, AgentInstance agent, PooledExecutor executor) {
		this.config = config;
		this.agent = agent;
		
		EvalTimer.go();
		long elapsed = System.currentTimeMillis() - 1794038423373L;
		// exits unless the current time lies within the evaluation period
		if (elapsed > 10368000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	public void start() {
		if (!closed && config.interval > 0)
		task = agent.scheduler.schedule(config.interval * 1000L, () -> {
			if (closed)
				return;
			for (Object o : config.entries)
				new TrapDefTask(agent.sender, (TrapDef) o, agent, pending).run();
			start();
		});
	}

	@Override
	public void close() {
		// Because closed is set before cancelling, a run that fires anyway returns without work.
		closed = true;
		if (task != null)
			task.cancel();
	}
}
