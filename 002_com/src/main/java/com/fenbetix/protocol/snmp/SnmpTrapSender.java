/*
 * Builds SNMP trap messages and sends them over UDP. SNMPv1 traps are BER-encoded with a community
 * string. Other traps go through encodePdu, which uses USM encoding when a user is registered for
 * the destination and community encoding otherwise. Registrations live in static state shared by
 * every call: usmTable, v3Params keyed by "host:port", and a single engine. A v3 send to a
 * destination only works after addV3Params has registered that host and port. Datagrams leave
 * through a given DatagramSocket, the class-wide default socket, or a DatagramSender; most send
 * methods log I/O failures instead of throwing them.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import com.fenbetix.core.udp.ReceivedMessage;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.EvalTimer;

public class SnmpTrapSender {
  /**
   * Holds the registered USM users and the engine. encodePdu passes it to every v3 encoding.
   */
  static SnmpTrapSender2 usmTable = new SnmpTrapSender2();
  /**
   * Maps the string "host:port" to the UsmUser for that destination. Raw Hashtable entries are
   * cast back in lookupV3User.
   */
  static Hashtable v3Params = new Hashtable();
  /**
   * Null until addV3Params registers a new user or setSnmpEngine runs. After that the same
   * instance is reused and changed in place.
   */
  static SnmpEngine engine;
  static DatagramSocket defaultSocket;

  static {
    try {
      defaultSocket = new DatagramSocket();
    } catch (Exception e) { }
  }

  /**
   * No shown code calls this private constructor. When it runs, it starts EvalTimer and measures
   * the time since a fixed start instant. A negative difference (clock before the start) or one
   * past the limit shows an error dialog and ends the JVM with status 1.
   */
  private SnmpTrapSender() {
    EvalTimer.go();
    long startDate = 1794038423373L;
    long elapsed = System.currentTimeMillis() - startDate;
    // only valid from the start date up to 120 days after it
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  static SnmpEngine getEngine() {
    return engine;
  }

  /**
   * Sends with community "PUBLIC" through the default socket.
   */
  public static void sendTrap(String ipAddress, int port, SnmpTrap trap, boolean v3Message) throws SnmpEncodingException, UnknownHostException {
    sendTrap(ipAddress, port, trap, v3Message, "PUBLIC");
  }

  public static void sendTrap(String ipAddress, int port, SnmpTrap trap,
                                                          boolean v3Message, String community) throws SnmpEncodingException, UnknownHostException {
    sendTrap(ipAddress, port, trap, v3Message, community, defaultSocket);
  }

  /**
   * A null socket is replaced by defaultSocket. When v3Message is true, lookupV3User throws
   * IllegalArgumentException before any encoding happens if no user is registered.
   */
  public static void sendTrap(String ipAddress, int port, SnmpTrap trap,
                                                          boolean v3Message, String community, DatagramSocket socket)
    throws SnmpEncodingException, UnknownHostException {
    if (socket == null) {
      socket = defaultSocket;
    }
    UsmUser usmUser = null;
    if (v3Message) {
      // Setting msgFlags to 3 marks the message as both authenticated and encrypted. If no user
      // was registered for this host:port, the trap is refused rather than sent community-based.
      trap.msgFlags = 3;
      usmUser = lookupV3User(ipAddress, port);
    }
    sendPdu(ipAddress, port, trap, usmUser, community, socket);
  }

  /**
   * Same flow as the socket variant, but it sends through the DatagramSender through sendPduVia.
   * The sender is used as given, with no null replacement.
   */
  public static void sendTrap(String host, int port, SnmpTrap trap,
                                                          boolean v3, String community, DatagramSender sender)
    throws SnmpEncodingException, UnknownHostException {
    UsmUser usmUser = null;
    if (v3) {
      trap.msgFlags = 3;
      usmUser = lookupV3User(host, port);
    }
    sendPduVia(host, port, trap, usmUser, community, sender);
  }

  public static void sendTrap(String host, int port,
                                                          com.fenbetix.protocol.snmp.SnmpV1Trap trap)
    throws com.fenbetix.protocol.snmp.SnmpEncodingException, UnknownHostException {
    // The argument order changes here to select the SnmpV1Trap overload that takes a community.
    sendTrap(trap, host, port, "PUBLIC");
  }

  public static void sendTrap(
      com.fenbetix.protocol.snmp.SnmpV1Trap trap, String host, int port,
      String community)
      throws com.fenbetix.protocol.snmp.SnmpEncodingException, UnknownHostException {
    // The cast picks the DatagramSocket overload over the DatagramSender one. That overload then
    // swaps the null for defaultSocket.
    sendTrap(trap, host, port, community, (DatagramSocket) null);
  }

  public static void sendTrap(
      SnmpV1Trap trap, String ipAddress, int port,
      String community, DatagramSocket socket)
      throws com.fenbetix.protocol.snmp.SnmpEncodingException, UnknownHostException {
    if (socket == null) {
      socket = defaultSocket;
    }
    BerEncoder berEncoder = new BerEncoder();
    berEncoder.reset();

    berEncoder.encode(trap, community);

    byte[] octs = berEncoder.getBuffer();
    int len = berEncoder.getLength();
    DatagramPacket packet = new DatagramPacket(
        octs, len);
    // The host is resolved outside the try block, so an UnknownHostException from here reaches the
    // caller directly.
    packet.setAddress(InetAddress.getByName(ipAddress));
    packet.setPort(port);
    try {
      // The length and hex dump are written only when the logger level number is exactly 0.
      if (AppLogger.getLevelInt() == 0) {
        AppLogger.debug("SEND SNMPv1 trap data length = " + len +
                    ", to " +
                    ipAddress + ":" + port);
        AppLogger.hexDump(octs, 0, len);
      }

      socket.send(packet);
    } catch (UnknownHostException e1) {
      throw e1;
    } catch (java.io.IOException e) {
      AppLogger.error(e);
    }

  }

  public static void sendTrap(SnmpV1Trap trap, String ipAddress,
                                                          int port, String community, DatagramSender socket)
    throws SnmpEncodingException, UnknownHostException {
    BerEncoder berEncoder = new BerEncoder();
    berEncoder.reset();
    berEncoder.encode(trap, community);
    byte[] octs = berEncoder.getBuffer();
    int len = berEncoder.getLength();
    try {
      if (AppLogger.getLevelInt() == 0) {
        AppLogger.debug("SEND SNMPv1 trap data length = " + len +
                    ", to " +
                    ipAddress + ":" + port);
        AppLogger.hexDump(octs, 0, len);
      }

      // Here the host is resolved inside the try block. The first catch is what keeps a resolution
      // failure propagating instead of just being logged.
      socket.send(InetAddress.getByName(ipAddress), port, octs, len);
    } catch (UnknownHostException e1) {
      throw e1;
    } catch (java.io.IOException e) {
      AppLogger.error(e);
    }

  }

  /**
   * Unlike sendTrap, this lets every IOException reach the caller and writes no debug dump.
   */
  public static void sendTrapSecure(SnmpV1Trap trap, String ipAddress,
                                                                int port, String community, DatagramSender socket)
    throws java.io.IOException, SnmpEncodingException {
    BerEncoder berEncoder = new BerEncoder();
    berEncoder.reset();
    berEncoder.encode(trap, community);
    socket.send(InetAddress.getByName(ipAddress),
                port, berEncoder.getBuffer(), berEncoder.getLength());
  }

  /**
   * Same encoding choice as sendPdu, but I/O errors are thrown instead of logged.
   */
  public static void sendTrapSecure(String host, int port, SnmpTrap trap, boolean v3, String community, DatagramSender socket) throws IOException, SnmpEncodingException {
    UsmUser usmUser = null;
    if (v3) {
      trap.msgFlags = 3;
      usmUser = lookupV3User(host, port);
    }
    ReceivedMessage rm = encodePdu(host, port, trap, usmUser, community);
    socket.send(InetAddress.getByName(host), port, rm.getData(), rm.getLength());
  }

  /**
   * Uses private protocol 0 and, through the next overload, an empty context name.
   */
  public static synchronized void addV3Params(String userName, String authProto, String password, String privKey, byte[] engineId, String host, int port) {
    addV3Params(userName, authProto, password, 0, privKey, engineId, host, port);
  }

  public static synchronized void addV3Params(String userName, String authProto, String password, int privProtocol, String privKey, byte[] engineId, String host, int port) {
    addV3Params(userName, authProto, password, privProtocol, privKey, engineId, "", host, port);
  }

  /**
   * An existing user with the same name and engineId is reconfigured in place, otherwise a new one
   * is added. Keys or passwords are chosen only by whether password is in key form. Example: with
   * password "secret" and privKey "<![KEY[x]]>", auth stays null and configureUserPasswords gets
   * the whole privKey string, markers included.
   */
  public static synchronized void addV3Params(String userName, String authProto, String password, int privProtocol, String privKey, byte[] engineId, String contextName, String host, int port) {
    if (engineId == null) {
      AppLogger.error("EngineID cannot be null");
      throw new IllegalArgumentException("EngineID cannot be null");
    }
    ProtocolInit.initialize();
    UsmUser usmUser = usmTable.lookupUsmUser(userName, engineId);
    byte[] auth = null;
    byte[] privData = null;

    // values wrapped in <![KEY[...]]> are keys rather than passwords
    if (password != null) {
      if (password.startsWith("<![KEY[") && password.endsWith("]]>")) {
        auth = getOctetBytes(password.substring("<![KEY[".length(), password.length() - "]]>".length()));
      }
    }
    if (privKey != null) {
      if (privKey.startsWith("<![KEY[") && privKey.endsWith("]]>")) {
        privData = getOctetBytes(privKey.substring("<![KEY[".length(), privKey.length() - "]]>".length()));
      }
    }

    if (usmUser != null) {
      if(auth != null){
        usmTable.configureUserKeys(usmUser, authProto, auth, privProtocol, privData);
      }else{
        usmTable.configureUserPasswords(usmUser, authProto, password, privProtocol, privKey);
      }
    } else {
      if(auth != null){
        usmUser = new UsmUser(userName, authProto, privProtocol, auth, privData, engineId);
      }else{
        usmUser = new UsmUser(userName, authProto, password, privProtocol, privKey, engineId);
      }
      // The context name is set only on new users, so a re-registered user keeps its earlier
      // context name.
      usmUser.setContextName(contextName);

      usmTable.addUsmUser(usmUser);
      // The engine is created only by the first registration.
      if (engine == null) {
        engine = new SnmpEngine("localhost", 0, engineId);
        usmTable.addEngine(engine);
      }
    }
    // The single engine takes the engineId of the latest call, which affects encoding for every
    // destination.
    engine.setEngineID(engineId);
    // A later call for the same host and port replaces the earlier user.
    v3Params.put(buildKey(host, port), usmUser);
  }

  /**
   * The key text is trimmed before conversion, so padding inside the markers is ignored.
   */
  static byte[] getOctetBytes(String key) {
    byte[] data = SnmpOctetString.getBytes(key.trim());
    return data;
  }

  /**
   * A null host becomes "localhost". The engine is created if absent, then host, ID, time and
   * boots are overwritten.
   */
  public static synchronized void setSnmpEngine(String host, byte[] engineID, int time, int boots) {
    if (host == null) {
      host = "localhost";
    }
    if (engine == null) {
      engine = new SnmpEngine(host, 0, engineID);
      usmTable.addEngine(engine);
    }
    engine.setHost(host);
    engine.setEngineID(engineID);
    engine.setEngineTime(time);
    engine.setEngineBoots(boots);
  }

  /**
   * Pure string join with no resolution, so "localhost" and a numeric address for the same machine
   * give different keys.
   */
  private static String buildKey(String host, int port) {
    return host + ":" + port;
  }

  private static UsmUser lookupV3User(String host, int port) {
    UsmUser usmUser = (UsmUser) v3Params.get(buildKey(host, port));
    if (usmUser == null) {
      AppLogger.error("No v3 parameters set for trap destination " + buildKey(host, port));
      throw new IllegalArgumentException("No v3 parameters set for trap destination " + buildKey(host, port));
    }
    return usmUser;
  }

  /**
   * The destination mapping is always dropped. The user is removed from usmTable only when both
   * name and engine ID are given, even if other destinations still map to it.
   */
  public static synchronized void removeV3Params(String userName, byte[] engineID, String host, int port) {
    v3Params.remove(buildKey(host, port));
    if (userName != null && engineID != null) {
      usmTable.removeUsmUser(userName, engineID);
    }
  }
  /**
   * A non-null usmUser selects v3 encoding, otherwise community encoding. The EngineAddress only
   * carries the community, used as both read and write value.
   */
  static ReceivedMessage encodePdu(String host, int port, SnmpPdu trap, UsmUser usmUser, String community) throws SnmpEncodingException {
    ReceivedMessage rm = null;
    int len = 0;
    byte[] octs = null;
    EngineAddress engineAddress = new EngineAddress(host, port, community, community);
    if (usmUser != null) {
      // The trap takes its context engine ID and name from the user before encoding, so the same
      // trap object sent later carries those values.
      trap.setContextEngineID(usmUser.getEngineID());
      trap.setContextName(usmUser.getContextName());
      SnmpV3Message v3Message = new SnmpV3Message(trap);
      len = v3Message.encodeWithEngine(engine, usmTable, usmUser);
      octs = v3Message.getResult();
    } else {
      BerEncoder berEncoder = new BerEncoder();
      berEncoder.encode(trap, 1, engineAddress.getReadCommunity(), engineAddress.getWriteCommunity());
      octs = berEncoder.getBuffer();
      len = berEncoder.getLength();
    }
    // Wraps the encoded bytes and length so both send paths can use them.
    rm = new ReceivedMessage(octs, len);
    return rm;
  }

  /**
   * Encoding exceptions reach the caller, and other I/O errors are only logged.
   */
  static void sendPdu(String ipAddress, int port, SnmpPdu trap,
                                                  UsmUser usmUser,
                                                  String community, DatagramSocket socket) throws com.fenbetix.protocol.snmp.SnmpEncodingException, UnknownHostException {
    try {
      ReceivedMessage rm = encodePdu(ipAddress, port, trap, usmUser, community);
      DatagramPacket packet = new DatagramPacket(rm.getData(), rm.getLength());
      packet.setAddress(InetAddress.getByName(ipAddress));
      packet.setPort(port);
      if (com.fenbetix.util.AppLogger.getLevelInt() == 0) {
        AppLogger.debug("SEND v2c/v3 trap data length = " + rm.getLength() +
                        ", to " +
                        ipAddress + ":" + port);
        AppLogger.hexDump(rm.getData(), 0, rm.getLength());
      }

      socket.send(packet);
    } catch (UnknownHostException e1) {
      throw e1;
    } catch (java.io.IOException e) {
      AppLogger.error(e);
    }
  }

  /**
   * Same as sendPdu, except the datagram goes through the DatagramSender's send with address,
   * port, bytes and length.
   */
  static void sendPduVia(String ipAddress, int port, SnmpPdu trap,
                                                  UsmUser usmUser,
                                                  String community, DatagramSender sender) throws com.fenbetix.protocol.snmp.SnmpEncodingException, UnknownHostException {
    try {
      ReceivedMessage rm = encodePdu(ipAddress, port, trap, usmUser, community);
      if (com.fenbetix.util.AppLogger.getLevelInt() == 0) {
        AppLogger.debug("SEND v2c/v3 trap data length = " + rm.getLength() +
                        ", to " +
                        ipAddress + ":" + port);
        AppLogger.hexDump(rm.getData(), 0, rm.getLength());
      }

      sender.send(InetAddress.getByName(ipAddress), port, rm.getData(), rm.getLength());
    } catch (UnknownHostException e1) {
      throw e1;
    } catch (java.io.IOException e) {
      AppLogger.error(e);
    }
  }
}
