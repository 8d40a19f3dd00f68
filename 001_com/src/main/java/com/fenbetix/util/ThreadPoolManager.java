/*
 * Maps two pool names onto named thread groups held by a shared thread registry, and forwards
 * thread lookup, priority and pool-size calls to that registry. Any name other than the agent pool
 * constant, including the master pool constant, selects the socket handler groups. A null name
 * throws NullPointerException.
 */
package com.fenbetix.util;

import com.fenbetix.core.ThreadRegistry;
import java.util.Vector;

public class ThreadPoolManager
{

	public static final String AGENT_SNMP_HANDLER_POOL = "agent_pool";

	public static final String MASTER_AGENT_HANDLER_POOL = "master_pool";

	public static Vector getThreads(String threadPoolName)
	{
		Vector result = null;

		if (threadPoolName.equals(AGENT_SNMP_HANDLER_POOL))
		{
			result = ThreadRegistry.instance
					.getThreads("fenbetix agent builder thread");
		}
		else
		{
			result = ThreadRegistry.instance
					.getThreads("fenbetix TCP Socket handler thread");
			// The socket handler pool spans two groups, so the monitor threads are added to the
			// list of handler threads.
			result
					.addAll(ThreadRegistry.instance
							.getThreads("fenbetix TCP Socket handler monitor thread"));
		}
		return result;
	}

	public static void setThreadPriority(String threadPoolName, int priority)
	{
		if (threadPoolName.equals(AGENT_SNMP_HANDLER_POOL))
		{
			ThreadRegistry.instance.setThreadPriority(
					"fenbetix agent builder thread",
					priority);

		}
		else
		{
			ThreadRegistry.instance
					.setThreadPriority(
							"fenbetix TCP Socket handler monitor thread",
							priority);
			ThreadRegistry.instance.setThreadPriority(
					"fenbetix TCP Socket handler thread", priority);
		}
	}

	public static int getThreadPriority(String threadPoolName)
	{
		int result = -1;
		// For the socket pool, the priority is read from the handler group alone; the monitor
		// group is not consulted.
		if (threadPoolName.equals(AGENT_SNMP_HANDLER_POOL))
			result = ThreadRegistry.instance
					.getThreadPriority("fenbetix agent builder thread");
		else
			result = ThreadRegistry.instance
					.getThreadPriority("fenbetix TCP Socket handler thread");

		return result;
	}

	/**
	 * This is an instance method, and for the socket pool it sizes only the handler group.
	 */
	public void setMaximumPoolSize(String threadPoolName, int maxSize)
	{
		if (threadPoolName.equals(AGENT_SNMP_HANDLER_POOL))
			ThreadRegistry.instance.setMaximumPoolSize(
					"fenbetix agent builder thread", maxSize);
		else
			ThreadRegistry.instance.setMaximumPoolSize(
					"fenbetix TCP Socket handler thread", maxSize);
	}

}
