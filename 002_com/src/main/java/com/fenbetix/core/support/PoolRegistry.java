package com.fenbetix.core.support;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the pool threads by base name so util.ThreadPools can list them, change their priority
 * and resize their pool.
 */
public class PoolRegistry {
	public static final String TCP_SOCKET_HANDLER_THREAD = "fenbetix TCP Socket handler thread";
	public static final String TCP_SOCKET_HANDLER_MONITOR_THREAD = "fenbetix TCP Socket handler monitor thread";
	public static final String SNMP_AGENT_HANDLER_THREAD = "fenbetix agent builder thread";
	/**
	 * Maps a base thread name to a Vector of the Thread objects registered under it.
	 */
	static Hashtable threadsByName = new Hashtable();
	/**
	 * Priorities are kept as decimal strings, keyed by name, and are written only by
	 * setThreadPriority.
	 */
	static Hashtable priorityByName = new Hashtable();

	public static ThreadPool _tcpPool;
	public static BoundedPooledExecutor _agentPool;

	/**
	 * Registers the thread under its name cut at the first "_" after the first character, so
	 * "pool_3" registers under "pool".
	 */
	public static void addThread(Thread thr) {
		String name = thr.getName();
		int index = name.indexOf("_");
		if (index > 0)
			name = name.substring(0, index);
		synchronized (threadsByName) {
			Vector threads = (Vector) threadsByName.get(name);
			if (threads == null) {
				threads = new Vector();
				threadsByName.put(name, threads);
			}
			threads.add(thr);
		}
	}

	/**
	 * Returns the live registered Vector, or null when nothing was added under the name.
	 */
	public static Vector getThreads(String name) {
		return (Vector) threadsByName.get(name);
	}

	/**
	 * The priority is stored even when no thread is registered yet, so getThreadPriority reports
	 * it later.
	 */
	public static void setThreadPriority(String name, int prio) {
		Vector threads = getThreads(name);
		if (threads != null) {
			for (int i = 0; i < threads.size(); i++)
				((Thread) threads.get(i)).setPriority(prio);
		}
		priorityByName.put(name, prio + "");
	}

	/**
	 * A stored priority wins. Otherwise the first registered thread's priority is returned, or -1
	 * when there is none.
	 */
	public static int getThreadPriority(String name) {
		String priorityStr = (String) priorityByName.get(name);
		if (priorityStr != null)
			return Integer.parseInt(priorityStr);
		Vector threads = getThreads(name);
		if (threads == null || threads.size() == 0)
			return -1;
		return ((Thread) threads.get(0)).getPriority();
	}

	/**
	 * Only the exact agent thread name selects the agent pool; any other name resizes the TCP
	 * pool.
	 */
	public static void setMaximumPoolSize(String name, int size) {
		if (name.equals(SNMP_AGENT_HANDLER_THREAD))
			_agentPool.setMaximumPoolSize(size);
		else
			_tcpPool.setMaxThreads(size);
	}
}
