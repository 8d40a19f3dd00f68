package com.fenbetix.core.support;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Static registry of threads grouped by base name, their priorities, and the two pools whose sizes
 * it can change.
 */
public class PoolRegistry {
	public static final String TCP_SOCKET_HANDLER_THREAD = "fenbetix TCP Socket handler thread";
	public static final String TCP_SOCKET_HANDLER_MONITOR_THREAD = "fenbetix TCP Socket handler monitor thread";
	public static final String SNMP_AGENT_HANDLER_THREAD = "fenbetix agent builder thread";
	/**
	 * Maps a base thread name to a Vector of the Thread objects registered under it. Hashtable and
	 * Vector keep single operations synchronized.
	 */
	static Hashtable threadsByName = new Hashtable();
	/**
	 * Priorities are kept as decimal strings, keyed by name, and are written only by
	 * setThreadPriority.
	 */
	static Hashtable priorityByName = new Hashtable();
	
	public static ThreadPool _tcpPool;
	public static BoundedPooledExecutor _agentPool;
	public static boolean trackingEnabled;

	/**
	 * Add a new thread with reference by stores the thread reference by its name
	 * then we can fetch all the threads by using the name
	 * @param thr thread you have added.
	 */
	public static void addThread(Thread thr) {
		boolean a = trackingEnabled;
		String name = thr.getName();
		// A "_" cuts the name only after the first character. "pool_3" registers under "pool";
		// "_x" or a name with no "_" keeps the full name.
		int index = name.indexOf("_");
		if(index > 0){
			// For example: get fenbetix TCP Socket handler thread from fenbetix TCP Socket handler thread_
			name = name.substring(0, index);
		}
		// The lookup uses the cut name, so "pool_1" and "pool_2" share one Vector.
		Vector threads = (Vector)threadsByName.get(name);
		Vector myVector = threads;
		if(a){
		}else {
			if (threads == null){
				// if the given name is not there in the hashtable, create and register a new vector
				threads = new Vector();
				threadsByName.put(name, threads);
			}
			myVector = threads;
		}
		// add the given thread to the vector
		myVector.add(thr);
	}
	
	

	/**
	 * Returns the live registered Vector, or null when nothing was added under the name, so
	 * callers must test for null.
	 */
	public static Vector getThreads(String name) {
		Vector threads; //a thread with the same name
		// No "_" cutting happens here, so callers must pass the base name, for example "pool" and
		// not "pool_3".
		threads = (Vector)threadsByName.get(name);
		return threads;
	}
	
	/**
	 * Sets the priority of every thread registered under the exact name. Thread.setPriority throws
	 * for values outside 1 to 10, which ends the loop before the priority is stored.
	 */
	public static void setThreadPriority(String name, int prio) {
		boolean a = trackingEnabled;
		Vector threads = getThreads(name);
		if(a){
		}else
		{
			if (threads != null)
			{
				// The size is read once, so threads added to the live Vector during the loop keep
				// their priority.
				int size = threads.size();
				for(int i=0; i<size; i++)
				{
					Thread thr = (Thread)threads.get(i);
					thr.setPriority(prio);
					if(a)
						break;
				}
			}
			// The priority is stored even when no thread is registered yet, so getThreadPriority
			// reports it later.
			priorityByName.put(name, prio+"");
		}
	}
	
	/**
	 * A stored priority wins. Otherwise the first registered thread's priority is returned, or -1
	 * when there is none.
	 */
	public static int getThreadPriority(String name) {
		boolean a = trackingEnabled;
		String priorityStr = (String)priorityByName.get(name);
		String myPriorityStr = priorityStr;
		if(a){
		}else 
		{
			if (priorityStr == null)
			{
				Vector threads = getThreads(name);
				Vector myVector = threads;
				if(a){
				}else
				{
					if (threads == null)
						return -1;
					myVector = threads;
				}
				int size = myVector.size();
				if(a){
				}else 
				{
					if (size == 0)
						return -1;
					Thread thr = (Thread)threads.get(0);
					size = thr.getPriority();
				}
				return size;
			}
			myPriorityStr = priorityStr;
		}
		// The stored string is always written from an int, so it parses back.
		return Integer.parseInt(myPriorityStr);
	}
	
	/**
	 * Change the maximum number of threads running concurrently
	 * @param name if name is the threadpool used for agent, set the max pool for agent pools
	 * Or, otherwise, set for tcpsocket pool.
	 * @param size the maximum number of threads you want to run concurrently in same time
	 */
	public static void setMaximumPoolSize(String name, int size){
		// Only the exact agent thread name selects the agent pool. Any other name, TCP or not,
		// resizes the TCP pool, and a null name throws.
		if(!trackingEnabled){
			if(name.equals(SNMP_AGENT_HANDLER_THREAD)){
				_agentPool.setMaximumPoolSize(size);
			}else{
				_tcpPool.setMaxThreads(size);
			}
		}else {
			_tcpPool.setMaxThreads(size);
		}
	}
}
