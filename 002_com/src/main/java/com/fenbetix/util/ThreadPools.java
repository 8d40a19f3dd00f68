package com.fenbetix.util;

import java.util.Vector;

/** ThreadPools is used for thread pool management of two pools:
 *
 <ul>
 <li>the agent SNMP handler pool
 <li>the master agent handler pool
 </ul>
 *
 **/
public class ThreadPools
{
  /** Agent SNMP handler pool: use it to identify the pool while calling methods like 'getThreads' or 'setThreadPriority' **/
  public static final String AGENT_SNMP_HANDLER_POOL = "agent_pool";
  /** Master agent handler pool: use it to identify the pool while calling methods like 'getThreads' or 'setThreadPriority' **/
  public static final String MASTER_AGENT_HANDLER_POOL = "master_pool";

  /**
   * Return all threads in the pool
   *
   * @param poolName specifies the pool name
   *
   * @return Vector a list of Thread(s)
   **/
  public static Vector getThreads(String poolName)
  {
    // Any name other than AGENT_SNMP_HANDLER_POOL, including unknown names, is treated as the
    // master pool. A null poolName throws NullPointerException.
    String name = null;
    
    if (poolName.equals( AGENT_SNMP_HANDLER_POOL ))
    {
      return com.fenbetix.core.support.PoolRegistry.getThreads( "fenbetix agent builder thread");
    }else
    {
      name =  "fenbetix TCP Socket handler thread";
    }
    
    // The master pool is reported as its handler threads followed by its monitor threads.
    Vector v = com.fenbetix.core.support.PoolRegistry.getThreads( name );
    v.addAll( com.fenbetix.core.support.PoolRegistry.getThreads( "fenbetix TCP Socket handler monitor thread" ) );
    
    return v;
  }

  /**
   * set the thread priority
   *
   * @param poolName specifies the pool name
   * @param priority specifies the thread(s) priority
   **/
  public static void setThreadPriority(String poolName, int priority)
  {
    String name = null;
    

    if (poolName.equals( AGENT_SNMP_HANDLER_POOL ))
    {
      com.fenbetix.core.support.PoolRegistry.setThreadPriority( "fenbetix agent builder thread", priority);
      return;
    }else
    {
      // The master pool's monitor threads get the same priority as its handler threads.
      com.fenbetix.core.support.PoolRegistry.setThreadPriority(  "fenbetix TCP Socket handler monitor thread", priority );
      name =  "fenbetix TCP Socket handler thread";
    }
    
    com.fenbetix.core.support.PoolRegistry.setThreadPriority( name,  priority );
  }

  /**
   * return the thread priority
   *
   * @param poolName specifies the pool name
   * @return int the thread priority
   **/
  public static int getThreadPriority(String poolName)
  {
    boolean flag = poolName.equals( AGENT_SNMP_HANDLER_POOL );
    
    int result = 0;
    
    if ( flag )
    {
      result = com.fenbetix.core.support.PoolRegistry.getThreadPriority(  "fenbetix agent builder thread" );
  	}else
    {
      // Only the handler threads are read for the master pool, so a different monitor priority is
      // not reported.
      result = com.fenbetix.core.support.PoolRegistry.getThreadPriority( "fenbetix TCP Socket handler thread");
    }
    
    return result;
  }

  /**
   * set the maximum pool size
   *
   * @param poolName specifies which pool
   * @param size the specified size
   **/
  public void setMaximumPoolSize(String poolName, int size)
  {
    
    String name = null;
    
    if (poolName.equals( AGENT_SNMP_HANDLER_POOL ))
    {
      com.fenbetix.core.support.PoolRegistry.setMaximumPoolSize( "fenbetix agent builder thread", size );
      return;
    }else
    {
	  name = "fenbetix TCP Socket handler thread";
    }
    
    // Only the handler threads' pool is resized; the monitor threads are left as they are.
    com.fenbetix.core.support.PoolRegistry.setMaximumPoolSize( name, size);
  }

}
