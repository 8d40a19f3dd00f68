/*
 * Handles one received datagram on a worker thread: it first splits the buffer into the PDUs
 * packed back to back in it, then answers each one in arrival order. Each PDU is dispatched by
 * type against the shared session, which it may open, close or update, and most types get a
 * ResponsePdu that echoes the packet and transaction IDs. A received response PDU gets no reply;
 * it is handed to the thread waiting on its packet ID through the session's pendingResponses map.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.core.udp.ReceivedMessage;
import com.fenbetix.protocol.snmp.oid.OidHelper;
import com.fenbetix.protocol.snmp.oid.OpenPdu;
import com.fenbetix.protocol.snmp.oid.ResponsePdu;
import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * The runnable class for processing a AgentXPdu that was received.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
class ReceivedPduTask implements Runnable {
	
	/**Required callback object*/
	Object callback;
	ReceivedMessage packet;
    private final DialogPanel session;
	/**
	 * Constructor that initiates a received pdu task.
	 * @param callback The callback object
	 * @param packet the received data buffer
	 */
	public ReceivedPduTask(DialogPanel session, Object callback, ReceivedMessage packet) {
        this.session = session;
		this.callback=callback;
		this.packet=packet;
	}

	/**
	 * Executed by a separate thread.
	 */
	public void run() {
		// The loop consumes dataBuffer from the front: after each parse, any bytes past the PDU
		// become the new buffer. Example: 60 bytes with a 20-byte payload gives pduLen 40, so the
		// trailing 20 bytes are parsed next.
		byte[] dataBuffer=packet.getData();
		int dataLen=packet.getLength();
		ArrayList pduList=new ArrayList();
		try {
			do{
				OidHelper pdu=AgentXAgent.parsePDU(dataBuffer);
				pduList.add(pdu);
				AppLogger.debug("Added new pdu, pktID:"+pdu.getPacketID());
				// payload plus the 20 byte header
				int pduLen=(int) (pdu.getPayloadLength()+20L);
				if(pduLen<dataLen){
					AppLogger.debug("dataLen:"+dataLen+", pduLen="+pduLen);
					byte[] buf=new byte[dataLen-pduLen];            
					System.arraycopy(dataBuffer,pduLen,buf,0,buf.length);
					dataBuffer=buf;
					dataLen=dataBuffer.length;
					AppLogger.debug("piggybacked buf:");
					AppLogger.hexDump(dataBuffer,0,dataBuffer.length);
				}else{
					//Piggyback exhausted
					break;
				}
			}while(true);
		} catch (ParseException e) {
			// A parse failure ends the split, but the PDUs already parsed are still answered
			// below.
			AppLogger.error(e);
		}
		for(int idx=0;idx<pduList.size();idx++) {
			OidHelper pdu=(OidHelper)pduList.get(idx);
			AppLogger.debug("process pdu, pktID:"+pdu.getPacketID());
			ResponsePdu response=new ResponsePdu();
			// a received response pdu is not answered
			boolean sendResponse=true;
			try {
				long pktID=pdu.getPacketID();
				// The debug text is built only when the logger level is 0.
				if (AppLogger.getLevelInt() == 0) {
					AppLogger.debug(
						"Received PDU pktID:"
							+ pktID
							+ ", transID:"
							+ pdu.getTransactionID()
							+ ", type:"
							+ pdu.getType());
				}
				response.setPacketID(pktID);
				response.setTransactionID(pdu.getTransactionID());
				int type=pdu.getType();
				// Until an open PDU succeeds, every other type is refused with NOT_OPEN and is not
				// dispatched.
				if(!session.sessionOpen && (type!=OidHelper.OPEN_PDU)) {
					AppLogger.debug("Session is not open yet");
					response.setError(SnmpErrorConstants.NOT_OPEN);
				} else if(type==OidHelper.OPEN_PDU && !DialogPanel.isAllowed(session)) {
					// openFailed: the config does not list the subagent's address
					response.setError(SnmpErrorConstants.OPEN_FAILED);
				} else if(type==OidHelper.OPEN_PDU) {
					// open session
					OpenPdu openPdu=(OpenPdu)pdu;
					session.networkByteOrder=pdu.getNetworkByteOrder();
					// The open PDU's timeout is multiplied by 1000, so 5 becomes 5000; a zero
					// falls back to the configured default.
					session.timeout=openPdu.getTimeout()*1000;
					if(session.timeout==0) {
						session.timeout=DialogPanel.configOf(session).defaultTimeout;
					}
					response.setSysUpTime(SnmpBaseAgent.getSysUpTime());
					session.sessionOpen=true;
				} else if(type==OidHelper.REGISTER_PDU) {
					// register
					boolean ok=DialogPanel.handleRegistration(session,pdu,true,callback);
					if(!ok){
						response.setError(SnmpErrorConstants.DUPLICATE_REGISTRATION);
					}
				} else if(type==OidHelper.UNREGISTER_PDU) {
					AppLogger.debug("Type is UNREGISTER PDU");
					boolean ok=DialogPanel.handleRegistration(session,pdu,false,callback);
					if(!ok){
						response.setError(SnmpErrorConstants.UNKNOWN_REGISTRATION);
					}
				} else if(type==OidHelper.CLOSE_PDU) {
					// close session
					DialogPanel.closeSession(session);
				} else if(type==OidHelper.NOTIFY_PDU) {
					// notify
					DialogPanel.handleNotify(session,pdu,callback);
				} else if(type==OidHelper.INDEX_ALLOCATE_PDU) {
					// index allocate
					DialogPanel.allocateIndex(session,pdu,response);
				} else if(type==OidHelper.INDEX_DEALLOCATE_PDU) {
					// index deallocate
					DialogPanel.deallocateIndex(session,pdu,response);
				} else if(type==OidHelper.RESPONSE_PDU) {
					// response to a request sent earlier
					sendResponse=false;
					ResponsePdu responsePdu=(ResponsePdu)pdu;    
					if(!responsePdu.isSuccessful()) {
						AppLogger.debug("response error");
					}
					// The pending entry is replaced by the received PDU before the waiter is
					// flagged and notified, so the waiting thread finds the reply in the map when
					// it wakes. An unknown packet ID is only logged.
					synchronized(session.pendingResponses) {
						Object obj=session.pendingResponses.get(pktID);
						if(obj==null) {
							AppLogger.debug("pktID:"+pktID+" does not exist");
						} else {
							session.pendingResponses.put(pktID,pdu);
							synchronized(obj) {
								ProtocolState sr=(ProtocolState)obj;
								sr.ready=true;
								obj.notify();
							}
						}
					}          
					responsePdu.setSysUpTime(SnmpBaseAgent.getSysUpTime());
				}
			} catch (Throwable ex) {
				// Any failure, even while handling a response PDU, is answered with a
				// PROCESSING_ERROR reply.
				AppLogger.error(ex);
				response.setError(SnmpErrorConstants.PROCESSING_ERROR);
				sendResponse=true;
			}
			if(sendResponse) {
				// A write failure is logged, and the remaining PDUs are still processed.
				try {
					session.write(response);
				} catch (IOException e) {
					AppLogger.error(e);
				}
			}
		}    
	}
}
