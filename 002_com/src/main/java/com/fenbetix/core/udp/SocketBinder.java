/*
 * Binds an unbound datagram socket to the given port, either on every local address when no
 * address is given or on the given address, and logs which one it used.
 */
package com.fenbetix.core.udp;

import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

class SocketBinder {

   public static void bind(InetAddress bindAddr, int port, DatagramSocket sock) throws IOException {
      String guard = ReceivedMessage.getGuardValue();

      // When the guard value is set, this branch is skipped and a null bindAddr reaches the
      // address-specific bind below, where InetSocketAddress treats a null address as the
      // wildcard.
      if(guard == null) {
         if (bindAddr == null) {
            AppLogger.info("Agent bound to all addresses at port " + port);
            sock.bind(new InetSocketAddress(port));

            if(guard == null)
               return;
         }
      }        
      AppLogger.info("Agent bound to: " + bindAddr + " at port " + port);
      sock.bind(new InetSocketAddress(bindAddr, port));
   }
}
