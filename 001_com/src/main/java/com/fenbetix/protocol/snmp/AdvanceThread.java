package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;

/** A thread handling periodical events of an ObjectDefinition
 */
class AdvanceThread extends Thread
{
	ObjectDefinition advancer;
	int intervalMillis; //interval in milliseconds
	boolean paused = false;
	long leftoverMillis;

	public AdvanceThread(ObjectDefinition advancer, int interval)
	{
		this.advancer = advancer;
		intervalMillis = interval;
	}

	public void pauseHandler()
	{
		paused = true;
	}

	public void resumeHandler()
	{
		paused = false;
	}

	public void terminateHandler()
	{
		paused = true;
		leftoverMillis = 0;
	}

	@Override
	public void run()
	{
		AppLogger.info("Multiple intances");

		for (;;)
		{
			AppLogger.info("Interval is " + intervalMillis);
			// An interval of 0 ends the thread at once instead of advancing without a pause.
			if (intervalMillis == 0) {
			  AppLogger.info("Interval can't be 0. Exit");
			  break;
			}

			long beginTime = System.currentTimeMillis();

			try
			{
				if (leftoverMillis == 0)
				{
					Thread.sleep(intervalMillis);
				}
				else
				{
					AppLogger.debug("leftover:" + leftoverMillis);
					Thread.sleep(leftoverMillis);
					leftoverMillis = 0;
				}
			}
			catch (InterruptedException e)
			{
				// keep the rest of the interval for the next run and end the thread
				long endTime = System.currentTimeMillis();
				// The rest of the interval is kept for the next run. For example, an interval of
				// 5000 interrupted after 2000 ms leaves 3000.
				leftoverMillis = (intervalMillis
								  - (endTime - beginTime));
				break;
			}

			// checking pause in case it is paused while sleeping
			if (paused)
			{
				break;
			}

			AppLogger.info("Instance advance.");
			advancer.advance();
		}

		AppLogger.info("Handler Thread ends.");
	}

}
