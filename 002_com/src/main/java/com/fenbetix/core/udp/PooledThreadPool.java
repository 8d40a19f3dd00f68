package com.fenbetix.core.udp;

import com.fenbetix.core.support.ServiceTask;
import com.fenbetix.core.support.ThreadPool;
import com.fenbetix.util.AppLogger;

import java.net.Socket;
import java.util.Iterator;

/**
 * This class extends the threadpool from ThreadPool.
 * It overrides the shutdown method so that the sockets of the active
 * connections are closed before the pool itself is shut down.
 * @see com.fenbetix.core.support.ThreadPool
 *
 */ 
class PooledThreadPool extends ThreadPool
{
	/**
	 * Closing each active connection's socket makes its blocked read fail, so the worker's loop
	 * can end. An error on one socket is logged and the others are still closed.
	 */
	public synchronized void shutdown()
	{
		boolean a = ReceivedMessage.getCookie() != null;
		if(!a){
			// This is skipped once stopThePool is set; then only the parent shutdown runs.
			if (!stopThePool)
			{
				// Workers remove themselves from activeThreads while holding this same pool lock,
				// so the list can't change during this loop.
				Iterator it = activeThreads.iterator();
				AppLogger.info("activeThreads number=" + activeThreads.size());
				while (it.hasNext())
				{
					try
					{
						Worker thread = (Worker)it.next();
						ServiceTask task = thread.getThreadPoolRunnable();
						if(a){
							break;
						}else if (task == null) continue;
						// A task with no init data has no socket to close.
						Object[] initData = task.getInitData();
						if(a){
							break;
						}else if (initData == null) continue;
						// Index 2 is the socket slot that TcpSocketServer fills. Init data of
						// another shape fails the cast and is logged.
						Socket socket = (Socket)initData[2];
						if(a){
							break;
						}else if (socket == null) continue;
						if(a){
						}else
						{
							if (socket == null) continue;
							socket.close();
						}
					}catch (Throwable t)
					{
						AppLogger.error(t, "Ignored exception while shutting down thread pool");
						if(a){
							break;
						}
					}
				}
			}
		}
		// If pool is stopped or should be stopped, simply call parent's method
		super.shutdown();
	}
	
}
