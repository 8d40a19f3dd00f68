package com.fenbetix.core.net;

import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Binds a socket created unbound, so options set on it earlier, such as address reuse, apply to
 * the bind.
 */
class SocketBinder {

    /**
     * Bind ipAddress & port to socket; a null ipAddress binds to all addresses.
     * @param ipAddress InetAddress
     * @param port int
     * @param socket the DatagramSocket to bind
     * @throws IOException
     */
    public static void bind(InetAddress ipAddress, int port, DatagramSocket socket) throws IOException
    {
        if (ByteBuffer.enabled) {
            socket.bind(new InetSocketAddress(ipAddress, port));
            return;
        }

        if (ipAddress == null)
        {
            AppLogger.info("Agent bound to all addresses at port "+port);
            // Wildcard bind on the given port; port 0 lets the system choose one.
            socket.bind(new InetSocketAddress(port));
        }
        else
        {
            AppLogger.info("Agent bound to: "+ipAddress+" at port "+port);
            socket.bind(new InetSocketAddress(ipAddress, port));
        }
    }
}
