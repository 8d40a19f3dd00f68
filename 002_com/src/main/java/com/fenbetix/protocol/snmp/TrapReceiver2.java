/*
 * Listens on a UDP socket for SNMP notifications, decodes them and passes the results to the
 * registered listeners. waitForTrap loops over receivePacket, which copies each datagram and hands
 * it as a TrapTask to a single queued executor, so the socket thread never decodes. process
 * decodes version 1/2 and version 3 messages, answers informs and version 3 discovery, and
 * notifies listeners. SNMPv3 users are registered twice, under the given engine ID and under this
 * receiver's own engine ID. The _state field moves from -1 to 1 while receiving, then to 2 and 3
 * during close, and 3 ends the receive loop.
 */
package com.fenbetix.protocol.snmp;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;
import EDU.oswego.cs.dl.util.concurrent.QueuedExecutor;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.swing.JOptionPane;

import com.fenbetix.protocol.ErrorMessage;
import com.fenbetix.protocol.ProtocolMessage;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.EvalTimer;

/**
 * Receives SNMP traps and informs on a UDP port (162 by default) and
 * notifies the registered listeners.
 */

public class TrapReceiver2 extends SnmpTrapSender2
{
    /**
     * Boot counter shared by all instances; sent with engineID and getEngineTime in version 3
     * replies, and bumped by getEngineTime once the seconds count passes the int range.
     */
    protected static int _engineBoots=0;

    /**
     * Class load time; getEngineTime counts seconds from here, so every instance reports the same
     * engine time.
     */
    static long startTime = System.currentTimeMillis();

    /**
     * The socket for receiving traps
     */
    transient DatagramSocket socket ;
    /**
     * Reusable receive packet, rebuilt by setReceiveBufferSize; only the receiving thread uses it,
     * and each datagram is copied out before the next receive.
     */
    private transient DatagramPacket packet;

    /*
     * Receive buffer size
     */
    private int receiveBufferSize = 128*1024;
    /**
     * Default local engine ID, built from the bytes of a fixed literal; it is used to decode
     * version 3 messages and to build replies.
     */
    byte[] engineID = "fasdfklajfasalkjl".getBytes();
    private static SnmpCounter32 unknownEngineIds = new SnmpCounter32();
    private static SnmpCounter32 unknownUserNames = new SnmpCounter32();
    private static SnmpCounter32 notInTimeWindows = new SnmpCounter32();
    /**
     * Runs the TrapTask for each packet one at a time on a background thread, so the socket thread
     * never decodes.
     */
    private QueuedExecutor queue = new QueuedExecutor();
    PooledExecutor pool=null;

    /**
     * Construct a TrapReceiver using the default port, 162.
     */
    public TrapReceiver2() throws SocketException {
        this(162);
        checkEvaluation();
    }

    /**
     * Construct a TrapReceiver listening at the given port.
     *
     * @param port the port the TrapReceiver listens at
     */
    public TrapReceiver2( int port ) throws SocketException {
        this( port, null);
        checkEvaluation();
    }
    /**
     * Construct a TrapReceiver bound to the given local address.
     *
     * @param port the port the TrapReceiver listens at
     */
    public TrapReceiver2(int port, InetAddress addr) throws SocketException {
        this(port,addr,null);
        checkEvaluation();
    }
    public TrapReceiver2(int port, InetAddress addr,int threadNum) throws SocketException {
        this(port,addr,new PooledExecutor(threadNum));
        checkEvaluation();
    }
    /**
     * Only this constructor sets up the socket. With a port of zero or less, no socket or pool is
     * created, and receiving or setting the buffer size would then fail. A null pool argument gets
     * a 40-thread pool.
     */
    public TrapReceiver2(int port, InetAddress addr,PooledExecutor p) throws SocketException {
        super(0);
        _state = -1;
        if(port >0){

            if(addr!=null)
                socket = new DatagramSocket(port,addr);
            else
                socket = new DatagramSocket(port);
            setReceiveBufferSize(receiveBufferSize);
            pool = p ==null?new PooledExecutor(40):p;

            _state = -1;
        }
        checkEvaluation();
  }

    // Shows an error and exits when outside the licensed time window.
    private static void checkEvaluation() {
        EvalTimer.go();
        // Time since a fixed constant; a negative result or one above the limit shows a modal
        // error dialog and ends the JVM.
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0)
	    {
	          JOptionPane.showMessageDialog(null,
		          "License expired, please contact sales@vendor.example for more information.",
		          "Error",
		          JOptionPane.ERROR_MESSAGE);
       	     System.exit(1);
	    }
    }

    /**
     * Wait for traps. Receives packets until the receiver is closed.
     *
     */
    public void waitForTrap() {
        _state = 1;
        // Errors from receive, including the one thrown when close() shuts the socket, are
        // ignored, and the loop only stops once _state is 3.
        while(_state != 3){
            try {
                receivePacket();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Close the trap receiver
     *
     */
    @Override
    public synchronized void close() {
        // Repeat calls do nothing after the first close finishes; _state 2 marks shutdown in
        // progress while the executors and socket are stopped.
        if(_state == 3)
            return;
        _state = 2;
        if ( queue != null )
            queue.shutdownNow();
        if ( pool != null )
            pool.shutdownNow();
        super.close();
        // The socket is closed last, which unblocks any thread waiting in receivePacket so that
        // waitForTrap can see state 3 and return.
        if ( socket != null )
            socket.close();
        _state = 3;
    }

    public void addV3Params(String user,String contextEngineID,String authPass,String priv,byte[] engineID){
    	// Passes a security value of 0 to the six-argument form.
    	addV3Params(user,contextEngineID,authPass,0,priv,engineID);
    }
    private void addUser(String user,String contextEngineID,Object authPass,int security ,Object priv,byte[] engineID){
    	    // Looks the user up by name and engine ID first. A new user is built from passwords
    	    // when authPass is a String and from raw keys otherwise, and is registered with its
    	    // engine. An existing user only gets its passwords or keys replaced.
    	    ProtocolInit.initialize();
	    if(user==null)
	        throw new RuntimeException("Null user name");
	    // A null engine ID becomes an empty array, so lookup and registration always have a key.
	    if(engineID==null) engineID = new byte[0];
	    UsmUser usm = lookupUsmUser(user, engineID);
	    if(usm==null){
	        if( authPass instanceof String ){
	            usm = new UsmUser(user,contextEngineID,(String)authPass,security,(String)priv,engineID);
	            addUsmUser(usm);
	    	    addEngine(engineID);
	        }else{
	            usm = new UsmUser(user,contextEngineID,security,(byte[])authPass,(byte[])priv,engineID);
	            addUsmUser(usm);
	    	    addEngine(engineID);
	        }
	    }else{
	        if( authPass instanceof String )
	            configureUserPasswords(usm,contextEngineID,(String)authPass,security,(String)priv);
	        else
	            configureUserKeys(usm,contextEngineID,(byte[])authPass,security,(byte[])priv);
	    }
    }
    /*
     * Registers SNMPv3 user credentials under the given engine ID and
     * under this receiver's own engine ID.
     */
    public void addV3Params(String userName, String contextEngineID,String authPassword,int authType ,String privPassword,byte[] engineID) {
    	// Registering under this.engineID as well lets version 3 messages aimed at this receiver's
    	// own engine authenticate.
    	addUser(userName,contextEngineID,authPassword,authType,privPassword,engineID);
    	addUser(userName,contextEngineID,authPassword,authType,privPassword,this.engineID);
    }

    public void addV3Params(String userName, String contextEngineID,byte[] authMD5Key,int authType,byte[] authSHAKey,byte[] engineID) {
    	addUser(userName,contextEngineID,authMD5Key,authType,authSHAKey,engineID);
    	addUser(userName,contextEngineID,authMD5Key,authType,authSHAKey,this.engineID);
    }

    /*
     * Seconds since start; past the int range the boot counter is increased.
     */
    protected static int getEngineTime() {
    	// For example, Integer.MAX_VALUE + 5 seconds after start returns 5 and raises the boot
    	// count by one, unless it is already Integer.MAX_VALUE.
    	long tmp = (System.currentTimeMillis()-startTime)/1000;
    	if(tmp<Integer.MAX_VALUE) return (int)tmp;
    	tmp-= Integer.MAX_VALUE;
    	if(_engineBoots<Integer.MAX_VALUE) _engineBoots++;

    	return (int)tmp;
    }
    public static int getEngineBoots(){
        return _engineBoots;
    }
    public static void setEngineBoots(int boots){
        _engineBoots = boots;
    }


    /*
     * Get the engine ID of this trap receiver.
     */
    public byte[] getEngineID(){
        return engineID;
    }

    public void setEngineID(byte[] engineID){
        this.engineID = engineID;
    }

    public void setReceiveBufferSize(int size){
        // If the OS refuses the size, the socket's current size is used instead. The packet buffer
        // is then reallocated at that size, 128*1024 = 131072 bytes by default.
        receiveBufferSize = size;
        try{
            socket.setReceiveBufferSize(receiveBufferSize);
        }catch(SocketException e){
            try{
                receiveBufferSize = socket.getReceiveBufferSize();
            }catch(SocketException e1){
                AppLogger.error(e1);
            }
        }
        byte[] data = new byte[receiveBufferSize];
        packet = new DatagramPacket(data,receiveBufferSize);
        packet.setLength(receiveBufferSize);
    }

    public int getReceiveBufferSize(){
        try{
            return socket.getReceiveBufferSize();
        }catch(SocketException e){
            AppLogger.error(e);
            // Returns 0 when the socket's size can't be read.
            return 0;
        }
    }

    public DatagramSocket getSocket(){
        return socket;
    }

    // receive a packet
    SnmpDataType receivePacket() throws IOException, SnmpDecodingException{
        // The length is reset before each receive, because a receive shrinks it to the size of the
        // datagram it got.
        packet.setLength(receiveBufferSize);
        socket.receive(packet);
        int length = packet.getLength();
        byte[] data = packet.getData();
        // The copy frees the shared packet buffer for the next receive while the task still holds
        // its own bytes.
        byte[] buf = new byte[length];
        System.arraycopy(data,0,buf,0,length);
        TrapTask task = new TrapTask(this,buf,length,packet.getAddress(),packet.getPort());
        try{
            queue.execute( task );
        }catch(InterruptedException e){
            AppLogger.error(e);
        }
        // Always returns null; the decoding happens in the queued task.
        return null;
    }
    /**
     * Decodes with the same version split as process but sends no replies; on failure, listeners
     * get error code 9 for a decoding error or 5 for any other error, and null is returned.
     */
    public SnmpDataType decode(byte[] data,int length){
        SnmpDataType pdu = null;
        try{
            int version = SnmpDecoder.getSnmpVersion(data,length);
            if(version ==3){
                SnmpV3Message v3 = SnmpV3Message.decodePduMsg(-1, data, length, this, 2,engineID);
                pdu = v3.getResultPdu();
            }else{
                SnmpDecoder decoder = new SnmpDecoder(data,length);
                pdu = decoder.decodeValue(false);
            }

        }catch(SnmpDecodingException ex)
        {
            // an error occurs
            ErrorMessage errMsg = new ErrorMessage(null,"Error occurred.");
            errMsg.setErrorCode(9);
            notifyListeners(new ProtocolMessage[]{errMsg});
            AppLogger.error(ex);
        }
        catch(Exception ex)
        {
            // an error occurs
            ErrorMessage errMsg = new ErrorMessage(null,"Error occurred.");
            errMsg.setErrorCode(5);
            notifyListeners(new ProtocolMessage[]{errMsg});
            AppLogger.error(ex);
        }

        return pdu;
    }
    // Decodes a received packet, answers informs and notifies the listeners.
    public SnmpDataType process(byte[] data,int length,InetAddress addr,int port,DatagramSender sender){
        SnmpDataType pdu = null;
        try{
            // The version in the message picks the version 3 path, which decodes with this
            // receiver's engine ID, or the plain BER decoder.
            int version = SnmpDecoder.getSnmpVersion(data,length);
            SnmpV3Message v3 = null;
            if(version ==3){
                v3 = SnmpV3Message.decodePduMsg(-1, data, length, this, 2,engineID);
                pdu = v3.getResultPdu();
            }else{
                SnmpDecoder decoder = new SnmpDecoder(data,length);
                pdu = decoder.decodeValue(false);
            }

            if(pdu == null) {
                AppLogger.warn("Received packet couldn't be decoded.");
                // Undecodable version 1/2 packets are dropped silently. For version 3, listeners
                // get the error code from the message, and a Report carrying the decryption-error
                // counter is sent back only when trap.sendReport is set.
                if(version != 3)
                    return pdu;
                ErrorMessage errMsg = new ErrorMessage(null,v3.getErrorMessage());
                errMsg.setErrorCode(v3.getErrorCode());
                notifyListeners(new ProtocolMessage[]{errMsg});
                if(sendReport){
            		SnmpPdu pdur  = new SnmpPdu();
                	pdur.setRequestID(v3.getMsgID());
                	pdur.setCommand(-88);//Report
                	pdur.addVarBind(new SnmpVarBind(UsmStatsCounters.USM_STATS_DECRYPTION_ERRORS,new SnmpInt(1)));
                    AppLogger.debug("PDU is null, set requestID:" + pdur.getRequestID());
                    PduSender.sendPdu(pdur,v3,sender,addr,port,engineID,getEngineTime(),_engineBoots,this,false);
                }
                return pdu;
            }
            int ptype = pdu.getType();
            if(ptype == -90 && version==3){
                // A version 3 inform needs a local engine ID to reply with, so it is dropped when
                // the ID is empty.
                if ( engineID == null || engineID.length == 0 ){
                    AppLogger.warn("Can't receive SNMPv3 inform because engineID is not provided." );
                    return pdu;
                }
            }
            if(ptype == 320 || ptype == -90){
                if(version == 3){
                    // A positive result means the discovery check has dealt with the message, so
                    // processing stops without notifying listeners.
                    int checkDis = SnmpUsmDiscovery.checkDiscovery(v3,
                            this.engineID, getEngineTime(),_engineBoots, sender,
                            addr, port, this, unknownEngineIds,
                            notInTimeWindows, unknownUserNames);
                    if (checkDis > 0) {
                        return pdu;
                    }
                }

                SnmpPdu snmpPdu=(SnmpPdu)pdu;
                if(snmpPdu.getCommand()== -90){
                    AppLogger.debug("handle snmpv2 inform request");
                    // The inform's own PDU is turned into the reply by switching its command to
                    // -94, then sent back to the sender's address and port.
                    snmpPdu.setCommand(-94);
                    if(version==3)
                        PduSender.sendPdu(snmpPdu,v3,sender,addr,port,this.engineID,getEngineTime(),_engineBoots,this,false);
                    else
                        PduSender.sendPdu(snmpPdu,sender,addr,port,false);
                }

            }else if(ptype == -92){//snmpv1 trap
                SnmpV1Trap trap = (SnmpV1Trap)pdu;
                // A version 1 trap is stamped with the packet's source address and delivered right
                // away, skipping the notification fields below.
                trap.setTrapSenderIpAddress(addr);
                notifyListeners(new ProtocolMessage[]{pdu});
                return pdu;
            }

            if(ptype == -90 ||ptype == -89 ){
                SnmpV2Notification v2notify = (SnmpV2Notification) pdu;
                v2notify.setVersion(version);
                v2notify.setIpAddress(addr);
                v2notify.setSourcePort(port);
                // The local address and port of the socket are recorded as the destination, so
                // listeners can tell which receiver got it.
                if(this.socket!=null){
                    v2notify.setDestinationAddress(this.socket.getLocalAddress().getHostAddress());
                    v2notify.setDestinationPort(this.socket.getLocalPort());
                }

                notifyListeners(new ProtocolMessage[]{v2notify});
            }

        }catch(SnmpDecodingException ex)
        {
            // an error occurs
            ErrorMessage errMsg = new ErrorMessage(null,"Error occurred.");
            // Listeners get error code 9 for decoding errors and 5 for any other error; the pdu
            // decoded so far, if any, is still returned.
            errMsg.setErrorCode(9);
            notifyListeners(new ProtocolMessage[]{errMsg});
            AppLogger.error(ex);
        }
        catch(Exception ex)
        {
            // an error occurs
            ErrorMessage errMsg = new ErrorMessage(null,"Error occurred.");
            errMsg.setErrorCode(5);
            notifyListeners(new ProtocolMessage[]{errMsg});
            AppLogger.error(ex);
        }

        return pdu;
    }
    /**
     * Read once at class load; only the value "yes", in any case, turns on Report replies for
     * undecodable version 3 packets.
     */
    static boolean sendReport = "yes".equalsIgnoreCase(System.getProperty("trap.sendReport"));

}
