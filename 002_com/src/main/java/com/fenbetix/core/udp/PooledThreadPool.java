package com.fenbetix.core.udp;

import com.fenbetix.core.support.ServiceTask;
import com.fenbetix.core.support.ThreadPool;
import com.fenbetix.util.AppLogger;

import java.net.Socket;
import java.util.Iterator;

/**
 * The TCP server's pool. Its shutdown closes the sockets of the active connections first, so
 * their blocked reads fail and the workers can end.
 */
class PooledThreadPool extends ThreadPool
{
	public synchronized void shutdown()
	{
		if (!stopThePool)
		{
			Iterator it = activeThreads.iterator();
			AppLogger.info("activeThreads number=" + activeThreads.size());
			while (it.hasNext())
			{
				try
				{
					ServiceTask task = ((Worker) it.next()).getThreadPoolRunnable();
					if (task == null || task.getInitData() == null)
						continue;
					// Index 2 is the socket slot that TcpSocketServer fills.
					Socket socket = (Socket) task.getInitData()[2];
					if (socket != null)
						socket.close();
				} catch (Throwable t) {
					AppLogger.error(t, "Ignored exception while shutting down thread pool");
				}
			}
		}
		super.shutdown();
	}
}
