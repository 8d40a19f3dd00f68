/*
 * Encodes an SNMP PDU and sends it as one UDP datagram. The first sendPdu answers a decoded
 * request: it copies the request's context engine ID, context name (null becomes empty), message
 * ID and security level into a new message. It uses the USM user found by the request's user name
 * and key. The second sendPdu encodes with BerEncoder using the PDU's own version and community.
 * On overflow it retries with no var binds and error status tooBig, and on other encoding failures
 * it retries with genErr. A null socket makes either method return without sending.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import com.fenbetix.util.AppLogger;

class PduSender
{
	public static void sendPdu(SnmpPdu pdu, DecodedMessage request, DatagramSocket sock, InetAddress inetHost, int port,
			byte[] key, int maxsize, int decodeoid, SnmpSessionBase session, boolean allowSnmpX) throws IOException
	{
		if (sock == null)
		{
			return;
		}

		byte[] data = null;
		int dataLength = 0;
        
        
		pdu.setContextEngineID(request.getContextEngineID());
		
		String ctxName = request.getContextName();
        if (ctxName == null)
		{
        	ctxName = "";
		}
        
        pdu.setContextName(ctxName);
               
		DecodedMessage msg = new DecodedMessage(pdu);

        UsmUser usr = session.findUser(request.getUserName(), key);
        
		// With no matching user, one is built from only the request's user name and the key, so
		// encoding can go ahead.
		if (usr == null)
		{
			usr = new UsmUser(request.getUserName(), null, 0, (byte) 0, null, null, key);
		}

		try
		{
			msg.header.maxSize = maxsize;
			msg.header.decodeOid = decodeoid;

			byte secLevel;

			// A request that carried an error message is answered at security level 0; otherwise
			// the reply uses the request's own level.
			if (request.getErrorMessage() != null)
			{
				secLevel = 0;
			}
			else
			{
				secLevel = request.getSecurityLevel();
			}

			dataLength = msg.encode(key, maxsize, decodeoid, session, usr, secLevel, request.getMsgID(), allowSnmpX);
			
			data = msg.getResult();
		}
		catch (SnmpEncodingException e)
		{
			// After an encoding failure data stays null, so the send step below is skipped.
			AppLogger.error(e);
		}

		// Logger level 0 turns on the length line and a hex dump of the outgoing bytes.
		if (AppLogger.getLevelInt() == 0)
		{
			AppLogger.debug("SEND UDP data length = " + dataLength + ", to " + inetHost);
			AppLogger.hexDump(data, 0, dataLength);
		}

		if (data != null)
		{
			DatagramPacket dp = new DatagramPacket(data, dataLength, inetHost, port);
			
			if (sock == null)
			{
				return;
			}
			sock.send(dp);
		}
	}
	
	/**
	 * Encodes and sends a PDU over the given datagram socket.
	 */
	protected static void sendPdu(SnmpPdu pdu, DatagramSocket sock, InetAddress inetHost, int port, boolean allowSnmpX) throws IOException
	{
		if (sock == null)
		{
			return;
		}
		
		byte[] data = null;
		int dataLength = 0;

		BerEncoder encoder = new BerEncoder();
		
		int ver = pdu.getVersion();
		String community = pdu.getCommunity();
		
		try
		{
			encoder.encodePdu(pdu, ver, community, null, allowSnmpX);
		}
		catch(SnmpBufferOverflowException ex)
		{
			// Dropping every var bind and setting error status 1 makes the reply as small as
			// possible; reset clears the partly written buffer before the retry.
			pdu.removeAllVarBinds();
            
            pdu.setErrorStatus(1); // tooBig
            
			try
			{
                encoder.reset();
				encoder.encodePdu(pdu, ver, community, null , allowSnmpX);
			}
			catch(SnmpEncodingException encodingException)
			{
				AppLogger.error(encodingException);
				return;
			}
		}
        
        catch(SnmpEncodingException ex)
        {
        	// Other encoding failures are retried with error status 5 (genErr); a second failure
        	// is only logged.
        	AppLogger.error(ex);
        	try{
               pdu.setErrorStatus(5); // genErr
               encoder.reset();
               encoder.encodePdu(pdu, ver, community, null , allowSnmpX);		
            }
            catch(Exception e)
            {
        	   AppLogger.error(e);
            }
        	
        }
		data = encoder.getBuffer();
		dataLength = encoder.getLength();
		
		if(AppLogger.getLevelInt() == 0)
		{
			AppLogger.debug("SEND UDP data length = " + dataLength + ", to " + inetHost);
			AppLogger.hexDump(data, 0, dataLength);
		}
		
        DatagramPacket dp;
		dp = new DatagramPacket(data, dataLength, inetHost, port);
		if(sock == null)
		{
			return;
		}
		
		sock.send(dp);
	}
}
