package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;
import java.io.IOException;
import java.util.Arrays;

/** This class issues SNMP GET requests for ranges of OIDs and writes the results
 * to a file.
 * <p>
 * To use this class, first create an instance of <code>OidRange</code>, which represents
 * the OID range to get, then create an instance of this class and call
 * start() to start the get.
 *
 * <p>The following example polls the agent five times, every ten seconds,
 * and saves the results to realdata.xml.
 *
 * <pre>
 * public class Test4
 * {
 * 	public static void main(String[] args) {
 * 		try {
 * 			OidRange r = new OidRange(".1.3");
 * 			SnmpSession2 snmp = new SnmpSession2("localhost", 161, "public"
 * 				, 0, new OidRange[] {r}, "realdata.xml");
 * 			snmp.start(false, 10, 5);
 * 		}
 * 		catch(Exception e) {
 * 			AppLogger.error(e);
 * 		}
 * 	}
 * }
 * </pre>
 *
 * @see OidRange
 */
public class SnmpSession2
{
	OidRange[] oidRanges;
	SnmpSession session;
	SimulatorDataWriter writer;
	String community;
	boolean stopped = false; //set to true by stop method
	boolean stopRequested = false; //set by stopNow method


	/**  Creates new SnmpSession2 to get multiple ranges of OIDs from an SNMP agent.
	 * @param host host name or IP address
	 * @param port port of SNMP agent, e.g, 161
	 * @param community community string to use
	 * @param version version of snmp protocol
	 * @param ranges  ranges of OIDs to start
	 * @param outFile  output file
	 * @throws IOException pefomr file io error
	 */

	public SnmpSession2(String host, int port, String community, int version,
						OidRange[] ranges, String outFile) throws IOException
	{

		// A null or blank community falls back to "public", and surrounding whitespace is trimmed.
		if (community != null)
		{
			community = community.trim();

			if (community.length() == 0)
			{
				community = "public";
			}
		}
		else
		{
			community = "public";
		}


		this.community = community;

		oidRanges = normalizeRanges(ranges);

		// The same community string is passed for both community arguments.
		session = new SnmpSession(host, port, community, community, version);
		session.setTimeout(10000);
		session.setRetries(3);

		writer = new SimulatorDataWriter(outFile, false);
	}

	/** Copies the ranges and sorts them by start OID, sets a missing end to the start of
	 * the next range, and checks that no range ends before it starts or overlaps a later one. */
	private OidRange[] normalizeRanges(OidRange[] ranges)
	{
		// The ranges are copied, so sorting and filling in ends never touch the caller's objects.
		OidRange[] ranges1 = new OidRange[ranges.length];

		for (int i = 0; i < ranges.length; i++)
		{
			ranges1[i] = new OidRange(ranges[i]);
		}

		Arrays.sort(ranges1); //order by the start

		for (int i = 0; i < ranges1.length; i++)
		{
			SnmpOID end = ranges1[i].endOid;
			int startI = i + 1;

			// A missing end takes the next range's start. For example, [.1.3.6, none] followed by
			// [.1.3.7, .1.3.8] gives the first range the end .1.3.7. The last range's end stays
			// null.
			if (end == null)
			{
				if (i != ranges1.length - 1)
				{
					ranges1[i].endOid = ranges1[i + 1].startOid;
				}

				startI = i + 1;
			}
			else if (ranges1[i].startOid.compareTo(end) > 0)
			{
				throw new IllegalArgumentException("End cannot be less than start");
			}

			for (int j = startI; j < ranges1.length; j++)
			{
				// An end equal to a later start is allowed, since ranges may touch. An end past a
				// later start throws.
				if (ranges1[i].endOid.compareTo(ranges1[j].startOid) > 0)
				{
					throw new IllegalArgumentException("Overlapping pairs");
				}
			}
		}

		return ranges1;
	}

	public void setV3Params(String userName, String authProtocol,
							String authPassword, String privPassword)
	{
		session.setV3Params(userName, authProtocol, authPassword, privPassword);
	}

	public void setV3Params(String userName, String authProtocol,
							String authPassword, int privProtocol, String privPassword)
	{
		session.setV3Params(userName, authProtocol, authPassword, privProtocol, privPassword, "",
							SnmpSession.DEFAULT_V3_OPTION);
	}

	/** Returns true if this SnmpSession2 stops; false if not.
	 * @return to stop or not
	 */

	public boolean isStopped()
	{
		return stopped;
	}

	/** Stops the SnmpSession2 immediately; start() then saves what it has got and returns.  */
	public void stopNow()
	{
		// Setting stopRequested makes start leave the loop before the next request and swallow any
		// exception, then save and return.
		stopped = true;
		stopRequested = true;

		if (session == null)
		{
			return;
		}

		session.close();
		session = null;
	}

	/**
	 * Stop this SnmpSession2.
	 * @see #stopNow
	 * @see #start
	 */
	public void stop()
	{
		// Only stopped is set, and it is checked at the top of each round and before each request.
		stopped = true;

		if (session == null)
		{
			return;
		}

		session.close();
		session = null;
	}

	/** Starts to get OIDs in the ranges. This is a blocking call, it doesn't return until polling ends,
	 * which may take a long time.
	 * <ul>
	 * <li>If stopAtTheEnd is true, it will stop after one round of requests;
	 * <li>If stopAtTheEnd is false, firstly it checks if nPolls is larger than 0, if true when nPolls of polls have been issued it stops;
	 * <li>If stopAtTheEnd is false, if nPolls is 0 or less than 0, it will keep polling every <code>interval</code> seconds until it
	 * is stopped.
	 * </ul>
	 *
	 * @param stopAtTheEnd true to stop at the end, or false not to stop
	 * @param interval the polling interval in seconds
	 * @param nRounds the number of polls if the <code>stopAtTheEnd</code> is false,
	 *          and if this parameter is equal to 0 or less than 0, then it will
	 *          keep polling until it is stopped.
	 *
	 * @return error message if any error happens
	 * @exception Exception if an exception occurs while polling and stopNow() was not called
	 * @see #stopNow()
	 * @see #stop()
	 * @see #isStopped()
	 */

	public String start(boolean stopAtTheEnd, int interval, int nRounds)
		throws Exception
	{
		ResultTable table = new ResultTable();
		PduResponseHandler handler = new PduResponseHandler(this, table);
		writer.printHeader(interval, community);
		// The flags are reset here, so a stop call made before start has no effect on this run.
		stopped = false;
		stopRequested = false;

		try
		{
			int round = 0;

			polling:
			while (!stopped)
			{
				if (stopRequested)
				{
					break;
				}

				// Called once per round, before any request of that round.
				table.inc();
				round++;

				for (int i = 0; i < oidRanges.length; i++)
				{
					if (stopRequested || stopped)
					{
						break polling;
					}

					OidRange range = oidRanges[i];

					session.snmpGetRequest(range.startOid, range.endOid, handler);
				}

				if (stopAtTheEnd)
				{
					break;
				}

				// nRounds of zero or less means polling continues until stopped.
				if ((nRounds > 0) && (nRounds == round))
				{
					break;
				}

				// interval is in seconds; for example, 10 sleeps 10000 ms. No sleep follows the
				// last round because the breaks come first.
				Thread.sleep(interval * 1000);
			}
		}
		catch (Exception e)
		{
			// After stop or stopNow, the exception is dropped and start returns normally with what
			// was collected.
			if (!stopRequested && !stopped)
			{
				throw e;
			}
		}
		finally
		{
			AppLogger.info("Saving to file");
			// Runs on every exit path, so partial results are written and the writer closed even
			// when an exception propagates.
			writer.print(table);
			writer.close();
		}

		// Null unless the handler recorded an error. A later error replaces an earlier one.
		return handler.errorMessage;
	}

	public static void main(String[] args)
	{
		try
		{
			OidRange r = new OidRange(".1.3");

			SnmpSession2 snmp = new SnmpSession2("localhost", 161, "public",
												 0, new OidRange[]
												 { r }, "realdata.xml");
			snmp.start(false, 10, 5);
		}
		catch (Exception e)
		{
			AppLogger.error(e);
		}
	}
}
