package com.fenbetix.protocol.snmp;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;
import EDU.oswego.cs.dl.util.concurrent.QueuedExecutor;

import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Listens on a UDP socket for SNMP traps. Each received packet is copied
 * and handed to a queue for processing.
 */
public class SnmpTrapReceiver extends SnmpTrapSender2 {
    /**
     * Engine boot count, raised by getEngineTime each time the elapsed seconds pass
     * Integer.MAX_VALUE.
     */
    protected static int _engineBoots = 0;
    /**
     * Set when the class loads; getEngineTime measures from this point.
     */
    static long startTime = System.currentTimeMillis();
    private transient DatagramSocket socket;
    private transient DatagramPacket packet;
    /**
     * Default socket receive buffer and packet size, 128 KiB; it may be replaced by the socket's
     * own size in setReceiveBufferSize.
     */
    private int receiveBufferSize = 131072;
    byte[] engineID = "fasdfklajfasalkjl".getBytes();
    private static SnmpCounter32 requestCounter = new SnmpCounter32();
    private static SnmpCounter32 trapCounter = new SnmpCounter32();
    private static SnmpCounter32 responseCounter = new SnmpCounter32();
    /**
     * A single-threaded queue that takes the copied packets, so the receive loop only waits on the
     * socket.
     */
    private QueuedExecutor queue = new QueuedExecutor();
    private PooledExecutor executor;

    /**
     * Creates SnmpTrapReceiver listening on <b>port 162</b>.
     * @throws SocketException if an error occurs while creating
     * UDP socket.
     */
    public SnmpTrapReceiver() throws SocketException {
        this(162);
    }

    /**
     * Creates SnmpTrapReceiver listening on the specified <b>port</b>.
     * @param port The port on which this receiver will receive traps from
     * @throws SocketException if an error occurs while creating UDP socket.
     */
    public SnmpTrapReceiver(int port) throws SocketException {
        this(port, null);
    }

    /**
     * Creates SnmpTrapReceiver listening on the specified <b>port</b> and <b>host</b>.
     * @param port The port on which this receiver will receive traps from
     * @param host The local address to use for binding, or null for any
     * @throws SocketException if an error occurs while creating UDP socket.
     */
    public SnmpTrapReceiver(int port, InetAddress host) throws SocketException {
        this(port, host, null);
    }

    /**
     * Creates SnmpTrapReceiver listening on the specified <b>port</b> and <b>host</b>,
     * processing incoming traps with a pool of the given size.
     * @param port a port on which this receiver will receive traps from
     * @param host a local address to use for binding
     * @param poolSize the pool size to process incoming traps
     * @throws SocketException if an error occurs while creating UDP socket.
     */
    public SnmpTrapReceiver(int port, InetAddress host, int poolSize)
            throws SocketException {
        this(port, host, new PooledExecutor(poolSize));
    }

    public SnmpTrapReceiver(int port, InetAddress host, PooledExecutor executor)
            throws SocketException {
        // The socket is opened here, so a bind failure throws SocketException out of the
        // constructor.
        super(0);
        boolean shouldSkip = VarBindContainer.skipChecks;
        socket = host == null ? new DatagramSocket(port) : new DatagramSocket(
                port, host);
        // Sets the socket buffer size and creates the packet buffer; receive() needs that packet.
        setReceiveBufferSize(this.receiveBufferSize);
        if (!shouldSkip) {
            // a pool of 40 threads is used when none is given
            if (executor == null) {
                executor = new PooledExecutor(40);
            }
            this.executor = executor;
            // State 0 marks an open receiver; waitForTrap and close treat only state 3 as closed.
            _state = 0;
        }
    }

    /**
     * Blocks the current thread and receives packets until
     * <code>close</code> is called. Errors while receiving are ignored.
     */
    public void waitForTrap() {
        boolean shouldSkip = VarBindContainer.skipChecks;
        // Set to 1 before the loop, so the loop runs until close sets the state to 3.
        _state = 1;
        do {
            try {
                // Checked before each receive; a receive already blocking is ended by close, which
                // closes the socket.
                if (_state == 3) {
                    return;
                }
                receive();
            } catch (Exception e) {
            }
        } while (!shouldSkip);
    }

    /**
     * Stops receiving: shuts down the processing queue and pool and
     * closes the socket.
     * <p>
     * NOTE: This method is synchronized.
     * </p>
     */
    public synchronized void close() {
        if (!VarBindContainer.skipChecks) {
            // A second call returns here, so the queue, pool and socket are shut down only once.
            if (_state == 3) {
                return;
            }
            // State 2 marks a close in progress, so the receive loop keeps going until state 3 is
            // set below.
            _state = 2;
            queue.shutdownNow();
            executor.shutdownNow();
            super.close();
            socket.close();
        }
        _state = 3;
    }

    /**
     * Adds param with <tt>userName</tt>, <tt>contextName</tt>,
     * <tt>authPassword</tt>, <tt>privPassword</tt>, <tt>engineID</tt>
     * and authentication protocol 0.
     */
    public void addV3Params(String userName, String contextName,
                            String authPassword, String privPassword, byte[] engineID) {
        addV3Params(userName, contextName, authPassword, 0,
                privPassword, engineID);
    }

    private void addUserParams(String userName, String contextName,
                               Object authPassword, int authProtocol, Object privPassword,
                               byte[] engineID) {
        Object obj;
        boolean shouldSkip = VarBindContainer.skipChecks;
        // Called before any user is created or updated.
        ProtocolInit.initialize();
        if (userName == null) {
            throw new RuntimeException("Null user name");
        }
        if (shouldSkip) {
            obj = engineID;
        } else {
            // A null engine id is turned into an empty array before it is used for lookup and
            // registration.
            obj = engineID == null ? new byte[0] : engineID;
            engineID = (byte[]) obj;
        }
        // Users are keyed by name and engine id; a match is updated in place rather than added
        // again.
        UsmUser user = lookupUser(userName, (byte[]) obj);
        if (shouldSkip || user == null) {
            obj = authPassword;
        } else {
            // an existing user only gets its parameters updated
            if (authPassword instanceof String) {
                setPasswordParams(user, contextName, (String) authPassword,
                        authProtocol, (String) privPassword);
                return;
            }
            setKeyParams(user, contextName, (byte[]) authPassword, authProtocol,
                    (byte[]) privPassword);
            return;
        }
        if (obj instanceof String) {
            user = new UsmUser(userName, contextName, (String) authPassword,
                    authProtocol, (String) privPassword, engineID);
            if (shouldSkip) {
                registerUser(user);
                addEngine(engineID);
                return;
            }
        } else {
            user = new UsmUser(userName, contextName, authProtocol,
                    (byte[]) authPassword, (byte[]) privPassword, engineID);
        }
        registerUser(user);
        addEngine(engineID);
    }

    /**
     * Adds param with <tt>userName</tt>, <tt>contextName</tt>,
     * <tt>authPassword</tt>, <tt>privPassword</tt> and <tt>authProtocol</tt>
     * for both the given <tt>engineID</tt> and this receiver's engine id.
     */
    public void addV3Params(String userName, String contextName,
                            String authPassword, int authProtocol, String privPassword,
                            byte[] engineID) {
        // The user is registered twice, under the caller's engine id and under this receiver's own
        // id, so traps using either id can be authenticated.
        addUserParams(userName, contextName, authPassword, authProtocol,
                privPassword, engineID);
        addUserParams(userName, contextName, authPassword, authProtocol,
                privPassword, this.engineID);
    }

    /**
     * Adds param with <tt>userName</tt>, <tt>contextName</tt>,
     * <tt>authKey</tt>, <tt>privKey</tt> and <tt>authProtocol</tt>
     * for both the given <tt>engineID</tt> and this receiver's engine id.
     */
    public void addV3Params(String userName, String contextName,
                            byte[] authKey, int authProtocol, byte[] privKey, byte[] engineID) {
        addUserParams(userName, contextName, authKey, authProtocol, privKey,
                engineID);
        addUserParams(userName, contextName, authKey, authProtocol, privKey,
                this.engineID);
    }

    /**
     * Returns the number of seconds since the engine started
     */
    protected static int getEngineTime() {
        boolean shouldSkip = VarBindContainer.skipChecks;
        // Seconds since startTime, using integer division; for example, 5,999 ms gives 5.
        long time = ((System.currentTimeMillis() - startTime) / 1000);
        // -1 below Integer.MAX_VALUE, 0 when equal, 1 above.
        int result = time < Integer.MAX_VALUE ? -1
                : (time == Integer.MAX_VALUE ? 0 : 1);
        if (shouldSkip) {
            return result;
        }
        // past the int range the time wraps and the boot counter goes up
        if (result >= 0) {
            // The value is reduced by Integer.MAX_VALUE, so the (int) cast below fits in range.
            time -= Integer.MAX_VALUE;
            // The count stops at Integer.MAX_VALUE instead of overflowing.
            if (_engineBoots < Integer.MAX_VALUE) {
                _engineBoots++;
            }
        }
        return (int) time;
    }

    /**
     * Gets the SNMPv3 engine id of this receiver
     * @return the SNMPv3 engine id of this receiver
     */
    public byte[] getEngineID() {
        return engineID;
    }

    /**
     * Sets the SNMPv3 engine id of this receiver
     * @param engineID new the SNMPv3 engine id of this receiver
     */
    public void setEngineID(byte[] engineID) {
        this.engineID = engineID;
    }

    /**
     * Sets the receive buffer size of the underlying socket and resizes the
     * packet buffer. If the socket rejects the size, the socket's current
     * size is used instead.
     * @param bufferSize buffer size to set
     */
    public void setReceiveBufferSize(int bufferSize) {
        receiveBufferSize = bufferSize;
        try {
            socket.setReceiveBufferSize(receiveBufferSize);
        } catch (SocketException ex) {
            try {
                // If the requested size is rejected, the size the socket reports is used, so the
                // packet buffer matches the socket.
                receiveBufferSize = socket.getReceiveBufferSize();
            } catch (SocketException e) {
                AppLogger.error(e);
            }
        }
        packet = new DatagramPacket(new byte[receiveBufferSize],
                receiveBufferSize);
        // The length is set to the full buffer; receive() resets it before each call as well.
        packet.setLength(receiveBufferSize);
    }

    /**
     * Returns the receive buffer size of the underlying socket.
     * @return underlying socket buffer size, or 0 if it cannot be read
     */
    public int getReceiveBufferSize() {
        try {
            return socket.getReceiveBufferSize();
        } catch (SocketException ex) {
            AppLogger.error(ex);
        }
        return 0;
    }

    /**
     * Gets the underlying receiver socket.
     * @return underlying datagram socket associated with this receiver
     */
    public DatagramSocket getSocket() {
        return socket;
    }

    SnmpDataType receive() throws IOException, SnmpDecodingException {
        // Each receive shrinks the length to the size of the last datagram, so it is reset to the
        // full buffer first.
        packet.setLength(receiveBufferSize);
        socket.receive(packet);
        int size = packet.getLength();
        byte[] bb = packet.getData();
        // The bytes are copied out because the packet buffer is reused by the next receive while
        // the task may still be running.
        byte[] dest = new byte[size];
        System.arraycopy(bb, 0, dest, 0, size);
        PacketTask task = new PacketTask(this, dest, size, packet.getAddress(),
                packet.getPort());
        try {
            queue.execute(task);
        } catch (InterruptedException ex) {
            AppLogger.error(ex);
        }
        // Always null; the decoding is done by the queued task.
        return null;
    }

    static PooledExecutor executorOf(SnmpTrapReceiver obj) {
        return obj.executor;
    }

    static DatagramSocket socketOf(SnmpTrapReceiver obj) {
        return obj.socket;
    }

    static SnmpCounter32 getRequestCounter() {
        return requestCounter;
    }

    static SnmpCounter32 getResponseCounter() {
        return responseCounter;
    }

    static SnmpCounter32 getTrapCounter() {
        return trapCounter;
    }
}
