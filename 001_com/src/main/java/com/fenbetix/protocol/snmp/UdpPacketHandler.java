/*
 * Handles one received SNMP datagram as a Runnable. run decodes it and drops versions newer than
 * the configured one; for SNMPv3 it decodes the secured message and lets USM discovery act first.
 * The PDU is stamped with source and destination and screened by checkPduAndReply, then authorized
 * by the agent config. checkAccess then feeds each variable binding to the agent and gathers the
 * results in a VarBindCollector. run builds one reply from those bindings, or from the request
 * plus an error status, and for SNMPv3 decoding errors may swap in a usmStats binding before
 * PduSender sends it back to the sender.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.core.udp.ReceivedMessage;
import com.fenbetix.core.udp.ReplyChannel;
import com.fenbetix.core.udp.SocketServer;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.ProcessingState;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * The packet argument is cast to ReplyChannel in run and supplies the sender's address and the
 * reply socket; receivedData supplies the bytes that get decoded.
 */
class UdpPacketHandler implements Runnable
{
	/**
	 * The received UDP packet
	 */
	Object packet;
	BaseAgent agent;
	ReceivedMessage receivedData;
	SocketServer transport;
	/**
	 * These counters go to SnmpUsmDiscovery.checkDiscovery and belong to each handler instance, so
	 * each new handler starts them fresh.
	 */
	SnmpCounter32 discoveryCounter = new SnmpCounter32();
	SnmpCounter32 discoveryRetryCounter = new SnmpCounter32();
	SnmpCounter32 discoveryErrorCounter = new SnmpCounter32();
	
	public UdpPacketHandler(BaseAgent agent, SocketServer transport, Object packet, ReceivedMessage receivedData)
	{
		this.transport = transport;
		this.packet = packet;
		this.receivedData = receivedData;
		this.agent = agent;
	}
	
	/**
	 * The SnmpEvent with code 0 goes to agent.fireEvent on every call, even when the config is
	 * null; the SNMPv2 authentication-failure trap is sent only when a config exists and enables
	 * it.
	 */
	private void sendAuthFailureTrap(SnmpPdu pdu)
	{
		boolean skipChecks = VarBindContainer.skipChecks;
		SnmpEvent event = new SnmpEvent(0, pdu);
		agent.fireEvent(event);
		AgentConfig ac = agent.config;
		if(!skipChecks)
		{
			if (ac == null) return;
			ac = agent.config;
		}
		if (ac.isAuthTrapEnabled())
		{
			agent.sendV2AuthenticationFailureTrap();
		}
	}
	
	/**
	 * Processes the variable bindings of a request.
	 *
	 * @return true if access denied, false otherwise
	 */
	private boolean checkAccess(int cmd, SnmpPdu pdu, SnmpVarBind[] varBinds, SnmpError error, int version, VacmUser vacmUser, VarBindCollector coll)
	{
	  boolean skipChecks = VarBindContainer.skipChecks;
	  int maxRep=0, nonRep=0;
	  if (!skipChecks)
	  {
	    // -91 is GetBulk, as the debug text names it. Negative counts become 0, both zero gives
	    // one repetition, and max 0 with non-repeaters above 0 takes agent.defaultMaxRepetitions.
	    // Example: max 0 and non 2 gives the default, while max -3 and non 0 gives 1.
	    if (cmd == -91)
	    {
	      maxRep = pdu.getMaxRepetitions();
	      nonRep = pdu.getNonRepeaters();
	      AppLogger.debug("Get_bulk, maxRepetitions:"+maxRep+"; nonRepetitors:"+nonRep);

	      if (!skipChecks && maxRep < 0) maxRep = 0;
	      if (!skipChecks && nonRep < 0) nonRep = 0;
	      if (!skipChecks && maxRep == 0) 
	      {
	        if (!skipChecks && nonRep == 0) 
	          maxRep = 1;
	      }
	      if (!skipChecks && maxRep == 0) maxRep = agent.defaultMaxRepetitions;
	    }
	  }
	  
		int ret = -1;
		Integer result = null;
		int entry_i = 0;
		
		SnmpVarBind vb = null;
		ProcessingState o = new ProcessingState();
		
		if (!skipChecks && cmd == -91)
		{
			// The first nonRep bindings are processed once each, always with index 0. A result of
			// 1 denies the whole request, and 2 stops with false.
			for (int i = 0; ; i++)
			{
				if (!skipChecks && i < nonRep)
				{
					vb = varBinds[i];
					entry_i = agent.processRequest(0,o,cmd,version,pdu,vacmUser,vb,coll,error);
					if (skipChecks) break;
				}
				else break;
				
				if(!skipChecks)
				{
					if (entry_i == 1) { AppLogger.debug("Access denied"); return true; 	}
					else if (entry_i == 2) return (0 & 1) != 0;
				}
				if(skipChecks) break;
			}
			
			
			// Up to maxRep rounds then visit every binding from nonRep to the end, passing the
			// same SnmpVarBind objects each round.
			for (int i = 0; ; i++)
			{
				if (skipChecks) break;
				else if (i >= maxRep) break;
				
				for (int j = nonRep; ; j++)
				{
					if (skipChecks) return (0 & 1) != 0;
					if(!skipChecks)
					{
						if (j >= varBinds.length) break;
					}
					
					vb = varBinds[j];
					// A binding whose value has type 130 is skipped rather than processed.
					// Example: with nonRep 1 and three bindings, the walk returns as soon as
					// bindings 1 and 2 both hold type 130.
					if (vb.getValue().getType() == 130)
					{
						// stop once every repeating variable has reached the end of the MIB view
						boolean allEnded = true;
						for (int k = nonRep; k < varBinds.length; k++)
						{
							if (varBinds[k].getValue().getType() != 130)
							{
								allEnded = false;
								break;
							}
						}
						if (allEnded) return (0 & 1) != 0;
					}
					else
					{
						result = Integer.valueOf(
								agent.processRequest(0, o, cmd, version, pdu, vacmUser, vb, coll, error));
						if (result.equals(Integer.valueOf(1)))
						{
							AppLogger.debug("Access denied");
							return true;
						}
						else if (result.equals(Integer.valueOf(2)))
						{
							return (0 & 1) != 0;
						}
					}
				}
			}
	   return (0 & 1) != 0;
		}
		else if (skipChecks || cmd == -93)
		{
			int type = 0;
			// The whole binding array goes to processSet in one call. Only a result of 1 counts as
			// denied, and any other result returns false without reaching the per-binding loop
			// below.
			type = agent.processSet(pdu,vacmUser,varBinds,coll,error);
			
			if (skipChecks) return (type & 1) != 0;
			if (type == 1) 
			{
				AppLogger.debug("Access denied");
				return true;
			}
			else if (!skipChecks) return (0 & 1) != 0;
		}
		
		
		// Every other command processes the bindings in order, passing each position as the index.
		// A result of 1 denies, and 2 ends the loop early but still returns false.
		for (int i = 0; ; i++)
		{
		  if (skipChecks) break;
		  else if (i >= varBinds.length) break;
		  
			vb = varBinds[i];
			
			ret = agent.processRequest(i, o, cmd, version, pdu, vacmUser, vb, coll, error);
			if (skipChecks) break;
			if(!skipChecks)
			{
				if (ret == 1) 
				{
					AppLogger.debug("Access denied");
					return true;
				}
				else if (ret == 2)break;
			}
			
		}
		
		return (0 & 1) != 0;
	}
	
	public void run()
	{
		boolean skipChecks = VarBindContainer.skipChecks;
		AppLogger.debug("About to handle received UDP packet.");
		
		int version = 0;
		SnmpPdu newPdu, workingPDU = null;
		SnmpPdu requestPdu = newPdu = workingPDU = null;
		SnmpV3Message decodedMsg = null;
		
		boolean sendResponseViaSameU = false;
		
		// The address and port taken here receive every reply and discovery answer sent for this
		// packet.
		ReplyChannel dp = (ReplyChannel)packet;
		InetAddress addr = dp.getAddress();
		int port = dp.getPort();
		
		DatagramSocket s = null;

		  int cmd = 0;
		  java.lang.Object authFailurePdu = null;

		  try 
		  {
		    // With skipChecks set, this return leaves newPdu null, so nothing is sent.
		    if (skipChecks) return;
		    else  if (this.receivedData.getLength() <= 0)
		    {
		      AppLogger.debug("Data length is 0");
		      return;
		    }
		    
			SnmpDecoder mDecoder = new SnmpDecoder(this.receivedData.getData(), this.receivedData.getLength());
			version = SnmpDecoder.getSnmpVersion(this.receivedData.getData(), this.receivedData.getLength());
			
			// configVersion is made comparable with the decoded version: a config version below 3
			// is reduced by one, so 2 becomes 1 and 1 becomes 0, while 3 stays 3. With no config,
			// versions up to 3 pass.
			int configVersion = 3;
			AgentConfig config = this.agent.config;
			if (!skipChecks)
			{
			  if (config == null)
			  {
			  }
			  else
			  {
			    config = this.agent.config;
			    configVersion = config.getVersion();
			    if (configVersion < 3) { configVersion--; }
			  }
			}
			
			// An unknown version, or one newer than the configured version, counts as a bad version
			if (!skipChecks)
			{
			  // snmpInBadVersions counts a value outside 0, 1 and 3, or one above configVersion.
			  // Example: configVersion 1 with a version 3 packet is counted here and dropped
			  // below, while a value of 2 under configVersion 3 is counted but not dropped.
			  if (version != 0)
			  {
			    if (!skipChecks && version != 1)
			    {
			      if (!skipChecks && version != 3)
			      {
		            this.agent.snmpStats.addSnmpInBadVersions(1L);
			      }
			      else if (version > configVersion)
			      {
			        this.agent.snmpStats.addSnmpInBadVersions(1L);
			      }
			    }
			    else if (version > configVersion)
			    {
			      this.agent.snmpStats.addSnmpInBadVersions(1L);
			    }
			  }
			  else if (version > configVersion)
			  {
			    this.agent.snmpStats.addSnmpInBadVersions(1L);
			  }
			}

			
			if (version > configVersion)
			{
				AppLogger.error("SNMP version of PDU is newer than the version in config file. PDU version:" +
						version + ", config snmp version:" + configVersion);
				return;
			}
			Integer m;
			if ((!skipChecks) && (version != 3))
			{
				// Versions other than 3 carry a plain PDU that is decoded straight from the bytes.
				workingPDU = (SnmpPdu)mDecoder.decodeValue(false);
			} else {
				m = -1;
				
				// SNMPv3 messages are decoded with the agent's security info and engine ID. A
				// positive checkDiscovery result ends the handling here, and this method sends no
				// reply.
				decodedMsg = SnmpV3Message.decodePduMsg(m.intValue(), this.receivedData.getData(),
						this.receivedData.getLength(),
						this.agent.securityInfo, 1,
						this.agent.config.engineId);
				byte[] engineID = this.agent.config.engineId;
				int engineBoots = this.agent.getEngineBoots();
				int engineTime = this.agent.config.engineTime;
				
				int discRet = 0;
				discRet = SnmpUsmDiscovery.checkDiscovery(decodedMsg, engineID, 
						engineTime, engineBoots,
						new UdpSender(dp.getServerSocket()), addr, port, this.agent.securityInfo, this.discoveryCounter,
						discoveryErrorCounter, discoveryRetryCounter);
				
				if (discRet > 0)
				{
					return;
				}
				workingPDU = ((SnmpPdu)decodedMsg.getResultPdu());
			}
			
			if(!skipChecks)
			{
	            // A message that yields no PDU still gets an empty one so that a reply can be
	            // built. For SNMPv3 that PDU takes the message ID as its request ID.
	            if (workingPDU == null)
	            {
	              workingPDU = new SnmpPdu();
	              
	              if(!skipChecks)
	              {
	                if (version == 3) 
	                {
	                  workingPDU.setRequestID(decodedMsg.getMsgID());
	                  AppLogger.debug("PDU is null, set requestID:" + workingPDU.getRequestID());
	                }
	                cmd = workingPDU.getCommand();
	              }
	            }
	            else cmd = workingPDU.getCommand();
			}
		
			// The source comes from the datagram and the destination from the transport's socket.
			// After that, s becomes the packet's own server socket, which sends every reply below.
			workingPDU.setSourceAddress(addr.getHostAddress());
			workingPDU.setSourcePort(port);
			workingPDU.setVersion(version);
			
			Object serSocket = transport.getServerSocket();
			
			s= (DatagramSocket)serSocket;
			
			workingPDU.setDestinationAddress(s.getLocalAddress().getHostAddress());
			workingPDU.setDestinationPort(s.getLocalPort());
			
			
			if (!skipChecks)
			{
	      		// Only GetBulk requests pass true as PduSender's same-socket flag.
	      		sendResponseViaSameU = (cmd == -91);
			}
			
			s = dp.getServerSocket();

			// The copy is taken before checkPduAndReply, which may overwrite workingPDU's error
			// fields and command, so requestPdu keeps the original bindings for error replies.
			requestPdu = new SnmpPdu(workingPDU);
			requestPdu.setRequestID(workingPDU.getRequestID());
			AppLogger.debug("pdu's reqID:"+workingPDU.getRequestID());
			if(!skipChecks)
			{
			  // False means the packet was rejected or an error reply was already sent, so
			  // handling stops.
			  if (checkPduAndReply(workingPDU, s, sendResponseViaSameU, version, decodedMsg, addr, port)==false) return;
			}

			this.agent.updateInStats(cmd);
			
			String userName = null;
			VacmUser vacmUser = null;
			// Only SNMPv3 messages give a user name. For other versions vacmUser stays null when
			// passed to authorizeRequest.
			if (!skipChecks)
			{
			  if (decodedMsg != null) 
				{
					userName = decodedMsg.getUserName();
					vacmUser = this.agent.config.findUser(userName);
				}
			}
			else
			{
	      userName = decodedMsg.getUserName();
	      vacmUser = this.agent.config.findUser(userName);

			}

			SnmpVarBind[] varBinds = workingPDU.getVarBinds();
			VarBindCollector coll = new VarBindCollector();
			int errorIndex = 0;
			SnmpError error = new SnmpError();
			
			// newPdu is set before authorizeRequest so that an exception from here on still has a
			// reply to carry its error status.
			newPdu = requestPdu;
			Integer type = 0;
			boolean accessDenied = false;
			
			newPdu.setCommand(-94);
			
			// A result of 0 lets the request through; any other value takes the
			// authentication-failure branch.
			type = this.agent.config.authorizeRequest(vacmUser, workingPDU, decodedMsg);

			if (!skipChecks)
			{
			  if (type == 0) 
			  {
			    // An SNMPv3 message with a decoding error skips checkAccess; its reply is shaped
			    // after the try from the error code.
			    if (decodedMsg == null || decodedMsg.getErrorMessage() == null)
			    {
				  accessDenied = checkAccess(cmd, workingPDU, varBinds, error, version, vacmUser, coll);
				  if (!skipChecks)
				  {
				    if (accessDenied)
	                  return;
				  }
			    }
			  }
			  else
			  {
	            AppLogger.debug("Authentication failed.");
	            sendAuthFailureTrap(workingPDU);

	            // For non-v3 requests, a result of 8 counts a bad community name and 100 a bad
	            // community use.
	            if (version != 3)
	            {
	              if (type == 8)
	              {
	                this.agent.snmpStats.addSnmpInBadCommunityNames(1L);
	              }
	              else if (type == 100)
	              {
	                this.agent.snmpStats.addSnmpInBadCommunityUses(1L);
	              }
	            }

	            // only an SNMPv3 request to an SNMPv3 configured agent goes on after a failed
	            // authentication; a refused community gets no answer
	            if (configVersion != 3 || decodedMsg == null) return;

	            // Here 11 answers with error status 16 and 9 drops the request; other values
	            // continue with no error set.
	            if (type == 11) error.errorStatus = 16;
	            else if (type == 9) return;
			  }
			}

			// With an error, the reply is the request copy with its original bindings; without
			// one, it is a fresh PDU of the collected bindings under the request's ID.
			if ((skipChecks) || (error.errorStatus != 0))
			{
				AppLogger.debug("assign requestPdu to newPdu, reqID:" + requestPdu.getRequestID());
				newPdu = requestPdu;
				newPdu.setCommand(-94);
			}
			else
			{
				newPdu = new SnmpPdu(-94, coll.toArray(), workingPDU.getRequestID());
			}
			
			newPdu.setErrorStatus(error.errorStatus);
			newPdu.setErrorIndex(error.errorIndex);
		}
		catch (SnmpException e)
		{
			AppLogger.error(e);
			// Only when requestPdu exists and newPdu is still null is a reply built from the
			// request's bindings; the exception's status is then applied to any reply.
			int errorStatus = e.getErrorStatus();
			
			if ((null != requestPdu) && ((skipChecks) || (null == newPdu)))
			{
				newPdu = new SnmpPdu(-94, requestPdu.getVarBinds(), workingPDU.getRequestID());
			}

			if (null != newPdu)
			{
				newPdu.setErrorStatus(errorStatus);
			}
		}
		catch (Exception e)
		{
			// Other exceptions set GEN_ERR on an existing reply. A failure before newPdu was
			// assigned leaves no reply to send.
			AppLogger.error(e);
			
			if (!skipChecks)
			{
				if (null != newPdu)
				{
					newPdu.setErrorStatus(SnmpErrorConstants.GEN_ERR);
				}
			}
			else {
			  newPdu.setErrorStatus(SnmpErrorConstants.GEN_ERR);
			}
		}
		
		int code = 0;
		// Authentication, unknown-user, decryption and security-level errors switch the reply
		// command to -88 and raise the auth-failure event with a PDU holding only the sender's
		// address. Other codes count an ASN parse error and set GEN_ERR.
		if (decodedMsg != null)
		{
		  String errorMessage = decodedMsg.getErrorMessage();
		  if (errorMessage != null)
	      {
	        code = decodedMsg.getErrorCode();
            if ((code == SnmpDecodingException.AUTHENTICATION_FAILED) ||
	            (code == SnmpDecodingException.UNKNOWN_USER) ||
	            (code == SnmpDecodingException.DECRYPTION_ERROR) ||
	            (code == SnmpDecodingException.UNSUPPORTED_SEC_LEVELS))
            {
              if (!skipChecks)
              {
                if (newPdu != null) {
                  newPdu.setCommand(-88);
                }
              }
              authFailurePdu = new SnmpPdu();
              ((SnmpPdu)authFailurePdu).setIpAddress(addr.getHostAddress());
              sendAuthFailureTrap((SnmpPdu)authFailurePdu);
            }
            else
            {
              this.agent.snmpStats.addSnmpInASNParseErrs(1L);
          
              if (!skipChecks)
              {
      		    if (newPdu != null) newPdu.setErrorStatus(SnmpErrorConstants.GEN_ERR);
              }
            }
            AppLogger.warn("SNMPv3 decoding warning:" + errorMessage);

		    // For any code, the reply's bindings may then be replaced by a single usmStats
		    // counter.
		    addUsmStatsBind(code, newPdu);
		  }
		}
		
		if (newPdu != null)
		{
			int msgModel = version;
			int engineBoots = 0;
			int engineTime = 0;
			
			try
			{
			  // SNMPv3 replies carry the engine ID, boots and time; for an unknown user, boots and
			  // time are sent as 0.
			  if (msgModel == 3)
			  {
	            prepareForSend(newPdu, decodedMsg);
	            engineBoots = this.agent.getEngineBoots();
	            engineTime = this.agent.config.engineTime;
	            if (code == SnmpDecodingException.UNKNOWN_USER)
	            {
	              engineTime = 0;
	              engineBoots = 0;
	            }

	            AppLogger.debug("To send out V3 PDU, requestID:" + newPdu.getRequestID());
	          
	            PduSender.sendPdu(newPdu, decodedMsg, new UdpSender(s), addr, port, 
	              this.agent.config.engineId, engineTime, 
	              engineBoots, 
	              this.agent.securityInfo, sendResponseViaSameU);
			  }
	          else
	          {
	            // v1/v2 replies reuse the request's version and community.
	            newPdu.setVersion(version);
	            newPdu.community = requestPdu.getCommunity();

	            prepareForSend(newPdu, decodedMsg);
	            AppLogger.debug("To send out v1/v2 PDU, requestID:" + newPdu.getRequestID());
	            PduSender.sendPdu(newPdu, new UdpSender(s), addr, port, sendResponseViaSameU);
	          }
	          // Out stats are updated only when the send does not throw IOException.
	          agent.updateOutStats(newPdu, cmd);
			}
			catch (IOException e)
			{
				AppLogger.error(e);
			}
		}
		AppLogger.debug("Returned from handleData");
	}
	

	/**
	 * Maps a decoding error code to one usmStats counter, increments it and builds a binding
	 * holding the new count, narrowed from long to int so counts above Integer.MAX_VALUE wrap. The
	 * binding replaces all of the PDU's bindings; an unmatched code or a null PDU leaves them as
	 * they are.
	 */
	private void addUsmStatsBind(int discoveryFlag, SnmpPdu requestPdu) {
	  boolean skipChecks = VarBindContainer.skipChecks;
	
		SnmpVarBind sab = null;
		if(!skipChecks)
		{
				if (discoveryFlag == SnmpDecodingException.UNKNOWN_USER)
				{
					this.agent.usmStats.addUsmStatsUnknownUserNames(1L);
					sab = new SnmpVarBind(UsmStatsCounters.USM_STATS_UNKNOWN_USER_NAMES, new SnmpInt((int)this.agent.usmStats.getUsmStatsUnknownUserNames()));
				}
				else if (discoveryFlag == SnmpDecodingException.AUTHENTICATION_FAILED)
				{
					this.agent.usmStats.addUsmStatsWrongDigests(1L);
					sab = new SnmpVarBind(UsmStatsCounters.USM_STATS_WRONG_DIGESTS, new SnmpInt((int)this.agent.usmStats.getUsmStatsWrongDigests()));
				}
				else if (discoveryFlag == SnmpDecodingException.OUT_OF_TIME_WINDOWS)
				{
					this.agent.usmStats.addUsmStatsNotInTimeWindows(1L);
					sab = new SnmpVarBind(UsmStatsCounters.USM_STATS_NOT_IN_TIMEWINDOWS, new SnmpInt((int)this.agent.usmStats.getUsmStatsNotInTimeWindows()));
				}
				else if (discoveryFlag == SnmpDecodingException.DECRYPTION_ERROR)
				{
					this.agent.usmStats.addUsmStatsDecryptionErrors(1L);
					sab = new SnmpVarBind(UsmStatsCounters.USM_STATS_DECRYPTION_ERRORS, new SnmpInt((int)this.agent.usmStats.getUsmStatsDecryptionErrors()));
				} else {
					if ((skipChecks) || (discoveryFlag == SnmpDecodingException.UNKNOWN_ENGINE_ID)) {
						this.agent.usmStats.addUsmStatsUnknownEngineIDs(1L);
						sab = new SnmpVarBind(UsmStatsCounters.USM_STATS_UNKNOWN_ENGINE_IDS, new SnmpInt((int)this.agent.usmStats.getUsmStatsUnknownEngineIDs()));
						
					}
					else {
						if ((skipChecks) || (discoveryFlag == SnmpDecodingException.UNSUPPORTED_SEC_LEVELS)) {
							this.agent.usmStats.addUsmStatsUnsupportedSecLevels(1L);
							sab = new SnmpVarBind(UsmStatsCounters.USM_STATS_UNSUPPORTED_SEC_LEVELS, new SnmpInt((int)this.agent.usmStats.getUsmStatsUnsupportedSecLevels()));
						}
					}
				}
		}
	  
		if (requestPdu != null)
		{
		 	if (sab != null)
			{
				requestPdu.removeAllVarBinds();
				requestPdu.addVarBind(sab);
			}
		}
	}


	/**
	 * agent.checkPdu gets the SNMPv3 security context when there is one. NO_ERROR continues and
	 * REJECT_PACKET stops silently, both compared by identity, and any other error-free result
	 * also continues. Otherwise the error fields and command -94 are written into pdu itself, it
	 * is sent to destAddr and destPort, and false is returned even if the send throws IOException.
	 */
	private boolean checkPduAndReply(SnmpPdu pdu, DatagramSocket serverSocket, boolean sendViaSameSocket, int snmpVersion, SnmpV3Message decodedMessage, InetAddress destAddr, int destPort)
	{
	  boolean skipChecks = VarBindContainer.skipChecks;
		SnmpError error = null;
		if (decodedMessage != null)
		{
			error = this.agent.checkPdu(pdu, decodedMessage.securityContext);
		}
		else
		{
			error = this.agent.checkPdu(pdu, null);
		}

		if(!skipChecks)
		{
			if (error == SnmpError.NO_ERROR)
			{
				return true; 
			}
			else if (error == SnmpError.REJECT_PACKET)
			{
				AppLogger.debug("packet rejected, stop processing this pdu.");
				return false; 
			}
		}

		boolean b = error.isErrorFree();
		if(skipChecks) return b;
		
		if(!b)
		{
			pdu.setErrorIndex(error.getErrorIndex());
			pdu.setErrorStatus(error.getErrorStatus());

			pdu.setCommand(-94);
			try
			{
			  if(!skipChecks)
				if (snmpVersion == 3)
				{
					// SNMPv3 errors go out with engine ID, time and boots, and return before the
					// v1/v2 send below.
					prepareForSend(pdu, decodedMessage);

					
					PduSender.sendPdu(pdu, decodedMessage, new UdpSender(serverSocket), destAddr, destPort, 
					  this.agent.config.engineId, this.agent.config.engineTime, 
					  this.agent.getEngineBoots(), 
					  this.agent.securityInfo, sendViaSameSocket); if (!skipChecks) return false;
				}
          		prepareForSend(pdu, decodedMessage);
				PduSender.sendPdu(pdu, new UdpSender(serverSocket), destAddr, destPort, sendViaSameSocket);
			}
			catch (IOException e)
			{
				AppLogger.error(e);
			}
			return false;
		}
		return true;
	}

	/**
	 * agent.preSendPdu receives the SNMPv3 security context, or null when no decoded message
	 * exists.
	 */
	private void prepareForSend(SnmpPdu pdu, SnmpV3Message decodedMsg)
	{
	  boolean skipChecks = VarBindContainer.skipChecks;
	  if (!skipChecks)
	    if (decodedMsg == null) { agent.preSendPdu(pdu, null); return; }

		agent.preSendPdu(pdu, decodedMsg.securityContext);
	}
}
