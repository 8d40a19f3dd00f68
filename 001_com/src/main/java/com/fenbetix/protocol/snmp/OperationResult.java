/*
 * Decodes one received SNMP packet and hands the result to the owning NotificationReceiver's
 * listeners. When the owner's pool can run more than one thread, run first resubmits itself to
 * that pool and does the work on the pooled call; the requeued flag stops it resubmitting again.
 * Undecodable v3 packets are answered with a report, and informs are answered with a response PDU.
 * v1 traps and v2/v3 notifications are stamped with source and local socket details before
 * listeners receive them.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.ProtocolMessage;
import com.fenbetix.util.AppLogger;

import java.net.InetAddress;

class OperationResult
  implements Runnable
{
  byte[] data;
  int length;
  InetAddress sourceAddress;
  int sourcePort;
  boolean requeued;
  private final NotificationReceiver owner;
  
  public OperationResult(NotificationReceiver owner, byte[] data, int length, InetAddress address, int port)
  {
    this.owner = owner;
    requeued = false;
    this.data = data;
    this.length = length;
    sourceAddress = address;
    sourcePort = port;
  }
  
  public void run()
  {
    // The first call only sets requeued, passes this same object to the pool and returns; the
    // pooled call sees requeued set and falls through to decoding. If execute throws, the
    // exception is ignored and this packet is never decoded.
    if (NotificationReceiver.threadPoolOf(owner).getMaximumPoolSize() > 1)
    {
      if (!requeued)
      {
        // hand the packet over to the thread pool once
        requeued = true;
        
        try
        {
          NotificationReceiver.threadPoolOf(owner).execute(this);
        }
        catch (Exception localException) {}
        
        return;
      }
    }
    // At level 0 the whole received buffer is hex-dumped before decoding.
    int logLevel = AppLogger.getLevelInt();
    if (logLevel == 0)
    {
      AppLogger.hexDump(data);
    }
    
    try
    {
      int version = SnmpDecoder.getSnmpVersion(data, length);
      SnmpV3Message decodedMessage = null;
      SnmpDataType resultPdu;
      
      // Only SNMPv3 goes through SnmpV3Message, which needs the owner's engineID.
      if (version != 3)
      {
        SnmpDecoder decoder = new SnmpDecoder(data, length);
        resultPdu = decoder.decodeValue(false);
      }
      else
      {
        decodedMessage = SnmpV3Message.decodePduMsg(-1, data, length, owner, 2, owner.engineID);
        resultPdu = decodedMessage.getResultPdu();
      }
      
      // For v3 the message header was still read, so its msgID becomes the requestID of a report
      // PDU (-88) carrying a usmStatsDecryptionErrors count of 1, sent back to the packet's
      // source; other versions are only logged.
      if (resultPdu == null)
      {
        AppLogger.warn("Received packet couldn't be decoded.");
        if (version == 3)
        {
          SnmpPdu snmpPdu = new SnmpPdu();
          snmpPdu.setRequestID(decodedMessage.getMsgID());
          snmpPdu.setCommand(-88);
          snmpPdu.addVarBind(new SnmpVarBind(UsmStatsCounters.USM_STATS_DECRYPTION_ERRORS, new SnmpInt(1)));
          
          AppLogger.debug("PDU is null, set requestID:" + snmpPdu.getRequestID());
          PduSender.sendPdu(snmpPdu, decodedMessage, NotificationReceiver.socketOf(owner), sourceAddress, sourcePort, owner.engineID, NotificationReceiver.getEngineTime(), NotificationReceiver._engineBoots, owner, false);
        }
        return;
      }
      
      int pduType = resultPdu.getType();
      
      // A v3 inform has to be acknowledged under the local engineID, so it is dropped when none is
      // configured.
      if ((version == 3) && (pduType == -90))
      {
        byte[] engineID = owner.engineID;
        if ((engineID == null) || (engineID.length == 0))
        {
          AppLogger.warn("Can't receive SNMPv3 inform because engineID is not provided.");
          return;
        }
      }
      
      // For v3 the discovery check runs first, and any positive status ends processing of this
      // packet here.
      if ((pduType == 320) || (pduType == -90))
      {
        if (version == 3)
        {
          int status = DiscoveryHandler.checkDiscovery(decodedMessage, owner.engineID, NotificationReceiver.getEngineTime(), NotificationReceiver._engineBoots, NotificationReceiver.socketOf(owner), sourceAddress, sourcePort, owner, NotificationReceiver.getRequestCounter(), NotificationReceiver.getResponseCounter(), NotificationReceiver.getTrapCounter());
          if (status > 0) {
            return;
          }
        }
        
        SnmpPdu snmpPdu = (SnmpPdu)resultPdu;
        // Only informs are answered: the same PDU object is turned into a response by changing its
        // command and is sent back over the receiver's socket. pduType was read before this
        // change, so the inform still reaches listeners below.
        if (snmpPdu.getCommand() == -90)
        {
          AppLogger.debug("handle snmpv2 inform request");
          // answer the inform with a response pdu
          snmpPdu.setCommand(-94);
          if (version == 3)
          {
            PduSender.sendPdu(snmpPdu, decodedMessage, NotificationReceiver.socketOf(owner), sourceAddress, sourcePort, owner.engineID, NotificationReceiver.getEngineTime(), NotificationReceiver._engineBoots, owner, false);
          }
          else
          {
            PduSender.sendPdu(snmpPdu, NotificationReceiver.socketOf(owner), sourceAddress, sourcePort, false);
          }
        }
      }
      
      // A v1 trap gets the UDP source address and is delivered on its own path.
      if (pduType == -92)
      {
        ((SnmpV1Trap)resultPdu).setTrapSenderIpAddress(sourceAddress);
        owner.notifyListeners(new ProtocolMessage[] { (SnmpV1Trap)resultPdu });
        return;
      }
      // Apart from v1 traps, only SNMPv2 traps (-89) and informs (-90) reach listeners; every
      // other type stops here.
      if ((pduType != -89) && (pduType != -90)) {
        return;
      }
      SnmpV2Notification message = (SnmpV2Notification)resultPdu;
      message.setVersion(version);
      message.setIpAddress(sourceAddress);
      message.setSourcePort(sourcePort);
      // The destination fields describe the receiving socket's own local address and port.
      message.setDestinationAddress(NotificationReceiver.socketOf(owner).getLocalAddress().getHostAddress());
      message.setDestinationPort(NotificationReceiver.socketOf(owner).getLocalPort());
      
      owner.notifyListeners(new ProtocolMessage[] { message });
    }
    catch (Exception e)
    {
      AppLogger.error(e);
    }
  }
}
