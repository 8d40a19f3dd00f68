package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;

import com.fenbetix.util.AppLogger;

class PduSender {


    /**
     * Sends SnmpPdu <br>
     *
     * @param pdu Snmp Pdu.
     * @param msg SNMP message.     
     * @param dg datagram sender.
     * @param dst host to which the packet will be sent.
     * @param dport destination port.
     * @param localEngineID The local Engine ID.
     * @param localEngineTime The local Engine Time.
     * @param localEngineBoots The local Engine Boots.
     * @param sender The instance of SnmpTrapSender2.
     * @param bIsPduSizeErrorSimulated passed on to the message builder.
     */
     public static void sendPdu(SnmpPdu pdu, SnmpV3Message msg,
                               DatagramSender dg, InetAddress dst, 
                               int dport, byte[] localEngineID, 
                               int localEngineTime, int localEngineBoots,
                              SnmpTrapSender2 sender,
                              boolean bIsPduSizeErrorSimulated) throws IOException {

        // With no sender there is nothing to do, and the PDU is left unmodified.
        if (dg == null) {
            return;
        }

        byte[] result = null;
        int len = 0;

        // The context engine ID and name are copied from the incoming message onto the PDU before
        // it is wrapped, so the reply echoes them.
        pdu.setContextEngineID(msg.getContextEngineID());

        String contextName = msg.getContextName();

        if (contextName == null){
            contextName = "";
        }

        pdu.setContextName(contextName);

        SnmpV3Message message = new SnmpV3Message(pdu);

        UsmUser spu = msg.usmUser;

        // With no USM user on the message, a user is built from the user name and the local engine
        // ID only.
        if (spu == null) {
            spu = new UsmUser(msg.getUserName(), null, 0, (byte)0, null, null, localEngineID, true);
        }
        message.securityParams.authoritativeEngineBoots = localEngineBoots;
        message.securityParams.authoritativeEngineTime = localEngineTime;

        try {

            // If the message carries an error, the reply is built at security level 0 rather than
            // the request's level.
            byte securityLevel = msg.getErrorMessage() == null ? msg.getSecurityLevel() : 0;

            len = message.buildMessage(localEngineID, localEngineTime,
            localEngineBoots, sender, spu, securityLevel, msg.getMsgID(),
            bIsPduSizeErrorSimulated);

            // If building the message fails, result stays null. Nothing is sent, but the debug
            // line still logs the length.
            result = message.getResult();

        } catch (SnmpEncodingException e) {
            AppLogger.error(e);
        }

        if (AppLogger.getLevelInt() == 0) {
            String debugMsg = "SEND UDP data length = " + len + ", to " + dst;
            AppLogger.debug(debugMsg);
        }

        if (result == null)
            return;

        if ((dg != null) && (result != null)){
            dg.send(dst,dport,result,len);
        }
    }



    /**
     * Sends SnmpPdu <br>
     * @param pdu Snmp Pdu.     
     * @param dg datagram sender.
     * @param dst host to which the packet will be sent.
     * @param dport destination port.     
     */
    protected static void sendPdu(SnmpPdu pdu,
                                  DatagramSender dg, InetAddress dst,
                                  int dport, boolean sendExposedCounter32) 
                                  throws IOException {

        if (dg == null) {
            return;
        }

        BerEncoder enc = null;
        byte[] result = null;
        int len = 0;
        int ver = pdu.getVersion();

        String comm = pdu.getCommunity();

        // A fresh encoder is created for each send.
        enc = new BerEncoder();
        try{
            enc.writeCommunityPduWithFlag(pdu, ver, comm, null, sendExposedCounter32);    
        }catch(SnmpBufferOverflowException ex){
            // Overflow recovery: all varbinds are dropped and error status 1 is set, so the retry
            // encodes a short error reply instead. If that also fails, nothing is sent.
            pdu.removeAllVarBinds();
            pdu.setErrorStatus(1);
            try{
                enc.reset();
                enc.writeCommunityPduWithFlag(pdu, ver, comm, null, sendExposedCounter32);    
            }catch(SnmpEncodingException ex2){
            	AppLogger.error(ex2);
                return;
            }
        }catch(SnmpEncodingException ex1){
            AppLogger.error(ex1);
            try{
                // Any other encoding failure is retried with error status 5 and the varbinds
                // unchanged. A second failure is only logged, and whatever the encoder holds is
                // still sent.
                pdu.setErrorStatus(SnmpErrorConstants.GEN_ERR);
                enc.reset();
                enc.writeCommunityPduWithFlag(pdu, ver, comm, null, sendExposedCounter32);  
            }catch(Exception ex2){
            	AppLogger.error(ex2);
            }
        }

        // Only the first len bytes are valid. The buffer may be longer.
        result = enc.getBytes();
        len = enc.getLength();

        if (AppLogger.getLevelInt() == 0) {
            String debugMsg = "SEND UDP data length = " + len + ", to " + dst;
            AppLogger.debug(debugMsg);
        }

        if ((dg != null) && (result != null)){
            dg.send(dst,dport,result,len);
        }

    }

}
