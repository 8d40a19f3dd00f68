package com.fenbetix.core.udp;

import com.fenbetix.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * SocketConnection provides TCP send/receive over a socket.
 */
public class SocketConnection extends Connection
{
    protected transient Socket _socket;

    /**
     * The streams are created in open and nulled in close. A null _dos tells send the connection
     * is closed.
     */
    protected transient DataInputStream _dis;
    protected transient DataOutputStream _dos;

    public void send(ReceivedMessage msg) throws IOException
    {
        if (_dos == null)
            throw new IOException("Data was not sent out because connection is already closed");
        _dos.write(msg._data, 0, msg._length);
        _dos.flush();
    }

    public void send(String str) throws IOException
    {
        if (_dos == null)
            throw new IOException("Data was not sent out because connection is already closed");
        byte[] b = StringUtil.toBytes(str);
        _dos.write(b, 0, b.length);
        _dos.flush();
    }

    /**
     * Valid only while open, because _socket is null before open and after close.
     */
    public void setTimeout(int millis) throws SocketException
    {
        _socket.setSoTimeout(millis);
    }

    /**
     * One read returns whatever is available, up to the array length, so a message may be split or
     * merged across calls. It blocks unless a timeout is set.
     */
    public int receive(ReceivedMessage msg) throws IOException
    {
        int length = _dis.read(msg.getData());
        // -1 means the peer closed the stream
        if (length < 0)
        {
            _isConnected = false;
            throw new IOException("end of the stream has been reached.");
        }
        msg.setLength(length);
        return length;
    }

    public synchronized void open(String host, int port, InetAddress srcHost, int srcPort) throws IOException
    {
        open(host, port, srcHost, srcPort, 0);
    }

    /**
     * A connect timeout applies only with no source address and a positive timeout; an already
     * open socket is closed first.
     */
    public synchronized void open(String host, int port, InetAddress srcHost, int srcPort, int timeout) throws IOException
    {
        super.open(host, port, srcHost, srcPort);
        if (_socket != null)
            close();
        if (srcHost != null)
            _socket = new Socket(InetAddress.getByName(host), port, srcHost, srcPort);
        else if (timeout > 0)
        {
            _socket = new Socket();
            _socket.connect(new InetSocketAddress(host, port), timeout);
        }
        else
            _socket = new Socket(InetAddress.getByName(host), port);
        _socket.setReceiveBufferSize(DEFAULT_BUF_SIZE);
        _dis = new DataInputStream(_socket.getInputStream());
        _dos = new DataOutputStream(_socket.getOutputStream());
        _isConnected = true;
    }

    /**
     * Each resource is closed in its own try so one failure doesn't skip the rest; open may be
     * called again afterwards.
     */
    public synchronized void close()
    {
        try
        {
            if (_dos != null) _dos.close();
        } catch (IOException e) {
        }
        try
        {
            if (_dis != null) _dis.close();
        } catch (IOException e) {
        }
        try
        {
            if (_socket != null) _socket.close();
        } catch (IOException e) {
        } finally {
            _isConnected = false;
            _socket = null;
            _dis = null;
            _dos = null;
        }
    }

    public int getType()
    {
        return 1;
    }

    public void setTrafficClass(int trafficClass) throws SocketException
    {
        _socket.setTrafficClass(trafficClass);
    }

    /**
     * Returns the underlying socket.
     */
    public Socket getSocket()
    {
        return _socket;
    }
}
