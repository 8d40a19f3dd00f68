package com.fenbetix.core.net;

import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * UDPConnection provides UDP interface. User can call open, send, receive, close to establish
 * UDP connection so he can send/receive data.
 */
public class UdpConnection extends BaseConnection
{
    /**
     * Outgoing transport layer attributes for UDP transport layer.
     */
    protected transient DatagramSocket _socket;

    protected InetAddress _address;
    /**
     * Set once by the static probe below. TcpConnection reads it too.
     */
    public static boolean isJDK14 = false;

    static Class socketClass;
    static {
    	// jdk14 flag is needed to determine if this transport layer runs on JDK1.4 machine
    	// If it runs on JDK1.4 machine, we should call socket.isClosed() before calling a method
    	try{
    		// getRemoteSocketAddress first appeared in JDK 1.4. Finding it means isClosed,
    		// setTrafficClass and timed connect are available.
    		Class socketClass_ = socketClass == null ? (socketClass = loadClass("java.net.Socket")) : socketClass;
    		socketClass_.getMethod("getRemoteSocketAddress", null);
    		isJDK14 = true;
    	}catch(NoSuchMethodException nsme){
    		isJDK14 = false;
		}
    }

    /**
     * Send the buffer's data to the connected address.
     */
    public void send(ByteBuffer buf) throws IOException
    {
		boolean a = ByteBuffer.enabled;
        // The packet goes to the address resolved in open and the port stored by BaseConnection.
        DatagramPacket packet = new DatagramPacket(buf._data, buf._length, _address, _port);
        if(!a){
        	// With a closed socket the packet is dropped and only logged; no exception is thrown.
        	if (_socket != null)
                _socket.send(packet);
        	else
        		AppLogger.info("Packet couldn't be sent because socket had already been closed.");
        }else{
        	_socket.send(packet);
        }
    }

    /**
     * Receive data. It calls receivePacket to get the datagramPacket and copy the data
     * to the given ByteBuffer
     *
     * @param buf specifies in where to store the data received, user should make sure he
     * has enough space in his buffer to hold what would come
     * @return number of bytes received. And the valid data will be set to ByteBuffer
     * @throws IOException throws I/O exceptions
     */
    public int receive(ByteBuffer buf) throws IOException
    {
        return receivePacket(buf).getLength();
    }
    
    /**
     * Unlike send, a closed socket makes this throw IOException.
     */
    public DatagramPacket receivePacket(ByteBuffer buf) throws IOException {
    	boolean a = ByteBuffer.enabled;
    	if (_socket == null){
    	throw new IOException("socket closed");
    	}else if(!a){
        	if (isJDK14)
            {
        		if (_socket.isClosed()){
        			throw new IOException("socket closed");
        		}
            }
        }
        byte[] original = buf.getData();
        // The packet uses the caller's whole array, so a datagram longer than the array is cut to
        // its length.
        DatagramPacket packet = new DatagramPacket(original, original.length);
        if(!a){
        	// On each call the socket's receive buffer is resized to the caller's array.
        	if (_socket != null) _socket.setReceiveBufferSize(original.length);
        	if (_socket != null) _socket.receive(packet);
        }else{
        	_socket.setReceiveBufferSize(original.length);
        	_socket.receive(packet);
        }
        // Checked again because close may run on another thread while receive blocks.
        if (_socket == null){
            throw new IOException("socket closed");
        }
        if(isJDK14){
        	if (_socket == null || _socket.isClosed())
                   throw new IOException("socket closed");
        }
        // The ByteBuffer points at the packet's array, which is the caller's own, and its length
        // is set to the bytes received.
        buf.setData(packet.getData());
        buf.setLength(packet.getLength());
        if(AppLogger.verbose){
        	ByteBuffer.enabled = a;
        }
        return packet;
    }

    public void setTimeout(int millis) throws SocketException
    {
    	boolean a = ByteBuffer.enabled;
        if (_socket != null)
        {
        	if(a){
        		_socket.setSoTimeout(millis);
        	}else if (isJDK14) {
            	// On JDK 1.4 and later a closed socket is skipped without an error.
            	if (_socket == null || _socket.isClosed())
						   return;
            	_socket.setSoTimeout(millis);
            }else
            	_socket.setSoTimeout(millis);
        }
    }

    public synchronized void open(String host, int port, InetAddress srcHost, int srcPort,int timeout) throws IOException
    {
        // UDP makes no connection, so the timeout is ignored.
        open( host, port, srcHost, srcPort);
    }

    public synchronized void open(String host, int port, InetAddress srcHost, int srcPort) throws IOException
    {
		boolean a = ByteBuffer.enabled;
        super.open(host, port, srcHost, srcPort);
        if(!a){
        	// simply treat localhost as 127.0.0.1 because there may cause 
            // DNS lookup for localhost which is a waste of time.
            if (_host.equals("localhost"))
                _host = "127.0.0.1";
        	// Resolving once here spares a lookup for every packet. Only the lookup uses the
        	// trimmed name.
        	_address = InetAddress.getByName(_host.trim());
        }
        if(!a){
        	// An open socket is reused, so new source arguments are ignored and only the
        	// destination changes.
        	if (_socket != null){
        		if(a){
        			_isConnected = true;	// always set it as connected
        		}else if (!_socket.isClosed()){
        			_isConnected = true;
        			return;
        		}
        	}
        }
        if(a){
        	_socket = new DatagramSocket(srcPort, srcHost);;	//create a DatagramSocket that 
			//bound to a specific address. for example, 0.0.0.0:161.
        	_isConnected = true;//always set it as connected
        }else if (srcHost == null)
        {
            // without a source address, the system selects a random local port.
            _socket = new DatagramSocket();
            _isConnected = true;
        }else
        {
            // A srcPort of 0 lets the system choose the local port.
            _socket = new DatagramSocket(srcPort, srcHost);
            _isConnected = true;
        }
    }

    public synchronized void close()
    {
        // Marked disconnected even when there is no socket.
        _isConnected = false;
        if (!ByteBuffer.enabled && _socket == null)
        {
        	return;
        }
        _socket.close();
        _socket = null;
    }

    public int getType()
    {
        return UDP;
    }

    // JDK14 method
    public void setTrafficClass(int trafficClass) throws SocketException
    {
        if( isJDK14 ){
        	_socket.setTrafficClass(trafficClass);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the static block needs no checked
     * handling.
     */
    static Class loadClass(String name) {
            try {
                    return Class.forName(name);
            } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
            }
    }
}
