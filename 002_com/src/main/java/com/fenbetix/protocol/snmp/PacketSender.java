/*
 * Sends SNMP datagrams through a SocketConnection that is opened for each send and closed
 * afterward. Constructing a sender first calls EvalTimer.go() and then runs a time-window check
 * that ends the process when the current time falls outside the window.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;

import javax.swing.JOptionPane;

import com.fenbetix.core.udp.ReceivedMessage;
import com.fenbetix.core.udp.SocketConnection;
import com.fenbetix.util.EvalTimer;

public class PacketSender
  implements DatagramSender
{
  SocketConnection connection = new SocketConnection();
  
  public PacketSender()
  {
    EvalTimer.go();
    long elapsed = System.currentTimeMillis() - 1794038423373L;
    // exits unless the current time lies within the evaluation period
    if (elapsed > 10368000000L || elapsed < 0L)
    {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error", 0);
      // System.exit(1) stops the whole JVM, not just this sender, so the constructor never returns
      // to its caller.
      System.exit(1);
    }
  }
  
  @Override
  public void send(InetAddress destIP, int port, byte[] data, int length)
    throws IOException
  {
    // The connection is reopened on every call, so consecutive sends to different hosts or ports
    // need no extra setup.
    this.connection.open(destIP.getHostName(), port, null, 0, 10000);
    this.connection.send(new ReceivedMessage(data, length));
    close();
  }
  
  public void close()
  {
    this.connection.close();
  }
}
