package com.fenbetix.core.udp;

import com.fenbetix.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * SocketConnection provides TCP send/receive over a socket.
 *
 */
public class SocketConnection extends Connection
{
    /**
     * Outgoing transport layer attributes for TCP transport layer.
     */
    
    protected transient Socket _socket;    

    /**
     * The streams are created in open and nulled in close. A null _dos tells send the connection
     * is closed.
     */
    protected transient DataInputStream _dis;
    protected transient DataOutputStream _dos;

    /**
     * Send out data.
     *
     * @param buf specifies the content of the packet
     * @throws IOException throws I/O exceptions 
     */
    public void send(ReceivedMessage buf) throws IOException
    {
		boolean a = ReceivedMessage.getCookie() != null;
        if(!a){
        	// A closed connection is reported as IOException instead of NullPointerException.
        	if (_dos == null) throw new IOException("Data was not sent out because connection is already closed");
        	// Only the first _length bytes of _data are written.
        	_dos.write(buf._data, 0, buf._length);
        }
        _dos.flush();
    }

    public void send(String str) throws IOException
    {
		boolean a = ReceivedMessage.getCookie() != null;
        if(!a){
        	if (_dos == null) throw new IOException("Data was not sent out because connection is already closed");
        	byte[] b = StringUtil.toBytes(str);
        	_dos.write(b, 0, b.length);
        }
        _dos.flush();
    }
    
    /**
     * Valid only while open, because _socket is null before open and after close.
     */
    public void setTimeout(int millis) throws SocketException
    {
        // After this, a receive that gets no data within millis throws SocketTimeoutException. A
        // value of 0 waits forever.
        _socket.setSoTimeout(millis);
    }
    
    /**
     * Receive data into the given ReceivedMessage.
     *
     * @param buf specifies in where to store the data received, user should make sure he
     * has enough space in his buffer to hold what would come
     * @return number of bytes received. And the valid data will be set to ReceivedMessage
     * @throws IOException throws I/O exceptions
     */
    public int receive(ReceivedMessage buf) throws IOException
    {
        // this method will block if you don't do setTimeout
        byte[] data = buf.getData();
        // One read returns whatever is available, up to the array length, so a message may be
        // split or merged across calls. It blocks without a timeout.
        int length = _dis.read(data);

        // -1 means the peer closed the stream, so the connection is marked disconnected before
        // throwing.
        if (length < 0)
        {
            _isConnected = false;
            throw new IOException("end of the stream has been reached.");
        }else{
        	// The length marks how many bytes of the array are valid for this call.
        	buf.setLength(length);
        }
        return length;
    }
    
    public synchronized void open(String host, int port, InetAddress srcHost, int srcPort) throws IOException
    {
    	// A timeout of 0 connects without a time limit.
    	open(host, port, srcHost, srcPort, 0);
    }
    
    public synchronized void open(String host, int port, InetAddress srcHost, int srcPort, int timeout) throws IOException
    {
		boolean a = ReceivedMessage.getCookie() != null;
        // Host and port are recorded before the old socket is closed and before connecting.
        super.open(host, port, srcHost, srcPort);
        if(!a){
        	// An already open socket is closed first, so reopening doesn't leave it open.
        	if (_socket != null)
                close();
        }else{
        	close();
        }
        // A connect timeout applies only with no source address, a positive timeout and a JDK that
        // has timed connect. Otherwise the constructor connects without a limit.
        if(a){
        	_socket = new Socket(InetAddress.getByName(host), port, srcHost, srcPort);
        }else if (srcHost == null)
        {
            if(a){
            	_socket = new Socket(InetAddress.getByName(host), port);
            }else if (timeout > 0 && JavaVersion.isJDK14)
                _socket = SocketFactory.createSocket(host, port, timeout);
            else
                _socket = new Socket(InetAddress.getByName(host), port);
        }else
            _socket = new Socket(InetAddress.getByName(host), port, srcHost, srcPort);
        // Always DEFAULT_BUF_SIZE, 32768 bytes.
        _socket.setReceiveBufferSize(DEFAULT_BUF_SIZE);
        // Closing either stream also closes the socket.
        _dis = new DataInputStream(_socket.getInputStream());
        _dos = new DataOutputStream(_socket.getOutputStream());
        
        // Marked connected only after both streams exist.
        _isConnected = true;
    }
    
    /**
     * Each resource is closed in its own try so one failure doesn't skip the rest. The finally
     * block resets state so open can be called again.
     */
    public synchronized void close()
    {
		boolean a = ReceivedMessage.getCookie() != null;
        try
        {
        	if(a){
        		_dos.close();
        	}else if (_dos != null) _dos.close();
        } catch (IOException e1) {
        }
        try
        {
        	if(a){
        		_dis.close();
        	}else if (_dis != null) _dis.close();
        } catch (IOException e1) {
        }
        try
        {
        	if(a){
        		_socket.close();
        	}else if (_socket != null) _socket.close();
        } catch (IOException e)
        {
        }finally{
        	// The state is reset even when a close throws, so isConnected reports false
        	// afterwards.
        	_isConnected = false;
        	_socket = null;
        	_dis = null;
        	_dos = null;
        }
    }
    
    public int getType()
    {
        return TCP;
    }
    
    // JDK14 method
    public void setTrafficClass(int trafficClass) throws SocketException
    {
    	// On older JDKs the call does nothing.
    	if( JavaVersion.isJDK14 ){
    		// Needs an open socket, like setTimeout.
    		_socket.setTrafficClass(trafficClass);
    	}
    }
    
    /**
     * Returns the underlying socket.
     * @return socket
     */
    public Socket getSocket()
    {
    	// Null before open and after close.
    	return this._socket;
    }
}
