package com.fenbetix.protocol.snmp;

import com.fenbetix.core.udp.DataHandler;
import com.fenbetix.core.udp.ReceivedMessage;
import com.fenbetix.core.udp.SocketServer;
import com.fenbetix.protocol.snmp.oid.OidHelper;
import com.fenbetix.protocol.snmp.oid.RegistrationPdu;
import com.fenbetix.protocol.snmp.oid.ResponsePdu;
import com.fenbetix.protocol.snmp.oid.TypedVarBind;
import com.fenbetix.protocol.snmp.oid.VarBindPdu;
import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * One subagent connection of the master agent: ReceivedPduTask answers the PDUs the subagent sends,
 * and request sends the master's Get, GetNext and Set PDUs to it and waits for their responses.
 */
class DialogPanel implements DataHandler {
   final AgentServer owner;
   boolean sessionOpen;
   boolean networkByteOrder = true;
   /** milliseconds */
   int timeout;
   /** packet ID of a request sent to the subagent to its ProtocolState, then to its response */
   final Hashtable pendingResponses = new Hashtable();
   private transient Socket socket;
   private transient OutputStream out;
   private int sessionID;
   private long packetID;

   DialogPanel(AgentServer owner) {
      this.owner = owner;
   }

   public void initialize() {
   }

   public int handleNewConnection(SocketServer server, Object socket) {
      try {
         this.socket = (Socket) socket;
         out = this.socket.getOutputStream();
      } catch (IOException e) {
         AppLogger.error(e);
         return -1;
      }
      synchronized (owner) {
         // Session IDs start at 1. They are unique per owner because the counter is increased
         // under the owner's lock.
         sessionID = ++owner.sessionCount;
      }
      return 0;
   }

   public int handleData(SocketServer server, Object socket, ReceivedMessage msg) {
      // Runs on the calling thread; no new thread is started.
      new ReceivedPduTask(this, owner, msg).run();
      return 0;
   }

   public void cleanup() {
      closeSession(this);
   }

   public boolean shouldExit() {
      return false;
   }

   /**
    * Returns this same object, so every caller of copy shares its socket, session ID and pending
    * responses.
    */
   public DataHandler copy() {
      return this;
   }

   /**
    * Synchronized so PDUs written by concurrent requests do not interleave on the stream.
    */
   synchronized void write(OidHelper pdu) throws IOException {
      pdu.setSessionID(sessionID);
      pdu.setNetworkByteOrder(networkByteOrder);
      out.write(pdu.getBytes());
      out.flush();
   }

   /**
    * Sends a request to the subagent; null when no response came within the session's timeout.
    */
   ResponsePdu request(OidHelper pdu) throws IOException {
      Long id;
      synchronized (this) {
         // The first request gets 1; the same number serves as packet ID and transaction ID.
         id = Long.valueOf(++packetID);
      }
      pdu.setPacketID(id.longValue());
      pdu.setTransactionID(id.longValue());
      ProtocolState state = new ProtocolState(this);
      // Registered before writing, so the response side can find the state however fast the answer
      // comes.
      pendingResponses.put(id, state);
      try {
         synchronized (state) {
            write(pdu);
            // A timeout of 0 or less falls back to the owner's default.
            long until = System.currentTimeMillis() + (timeout > 0 ? timeout : owner.defaultTimeout);
            while (!state.ready && System.currentTimeMillis() < until)
               state.wait(Math.max(1, until - System.currentTimeMillis()));
         }
      } catch (InterruptedException e) {
         // An interrupt ends the wait early; the result is whatever the map holds then.
         AppLogger.error(e);
      }
      // The entry is always removed. It still holds the ProtocolState when no response replaced
      // it, which gives null.
      Object response = pendingResponses.remove(id);
      return response instanceof ResponsePdu ? (ResponsePdu) response : null;
   }

   static AgentServer configOf(DialogPanel session) {
      return session.owner;
   }

   /**
    * True when the master's config lists no subagent addresses or lists the subagent's one.
    */
   static boolean isAllowed(DialogPanel session) {
      AgentConfig config = session.owner.config;
      // With no configuration or no address list, every subagent is allowed.
      return config == null || config.subagentAddresses == null
            || config.subagentAddresses.isAllowed(session.socket.getInetAddress());
   }

   /**
    * Registers (or unregisters) the subtree of the PDU, each OID of its range, for this session;
    * false when one is already registered with that priority and context (not registered by this
    * session).
    */
   static boolean handleRegistration(DialogPanel session, OidHelper pdu, boolean register, Object callback) {
      RegistrationPdu reg = (RegistrationPdu) pdu;
      Vector oids = AgentXSession.buildSubtreeOids(reg.getSubtree().toSnmpOID(), reg.getRangeSubid(), reg.getUpperBound());
      Vector entries = session.owner.registrations;
      synchronized (entries) {
         // Every OID is checked before anything changes, so a registration or unregistration
         // applies to all of the range or to none.
         for (int i = 0; i < oids.size(); i++) {
            OidEntry found = session.owner.findEntry((SnmpOID) oids.get(i), reg.getPriority(), pdu.getContext());
            // Registering fails on any existing entry with this priority and context.
            // Unregistering fails on a missing entry or one held by another session.
            if (register ? found != null : found == null || found.handler != session)
               return false;
         }
         for (int i = 0; i < oids.size(); i++) {
            if (register)
               entries.add(new OidEntry(session.owner, (SnmpOID) oids.get(i), reg.getPriority(), session, pdu.getContext()));
            else
               entries.remove(session.owner.findEntry((SnmpOID) oids.get(i), reg.getPriority(), pdu.getContext()));
         }
         // Re-sorted after every change, in the order OidEntry compares.
         Collections.sort(entries);
      }
      AppLogger.info("AgentX session " + session.sessionID + (register ? " registered " : " unregistered ") + oids);
      return true;
   }

   static void closeSession(DialogPanel session) {
      session.sessionOpen = false;
      synchronized (session.owner.registrations) {
         for (Iterator it = session.owner.registrations.iterator(); it.hasNext();) {
            if (((OidEntry) it.next()).handler == session)
               it.remove();
         }
      }
      // Removes every index mapping whose owner is this session.
      session.owner.allocatedIndices.values().removeAll(Collections.singleton(session));
   }

   static void handleNotify(DialogPanel session, OidHelper pdu, Object callback) {
      ((AgentServer) callback).notify((VarBindPdu) pdu);
   }

   /**
    * Allocates the index values of the varbinds to this session. With the new-index or any-index
    * flag an unused integer is chosen. On indexAlreadyAllocated (259) or indexWrongType (258)
    * nothing is allocated.
    */
   static void allocateIndex(DialogPanel session, OidHelper pdu, ResponsePdu response) {
      Hashtable indices = session.owner.allocatedIndices;
      Vector vbs = ((VarBindPdu) pdu).getVarBindList();
      Vector allocated = new Vector();
      synchronized (indices) {
         for (int i = 0; i < vbs.size(); i++) {
            TypedVarBind vb = (TypedVarBind) vbs.get(i);
            SnmpDataType value = vb.getValue();
            if (pdu.isNewIndex() || pdu.isAnyIndex()) {
               // Only value type 2 can be given a chosen integer.
               if (vb.getValueType() != 2) {
                  response.setError(SnmpErrorConstants.INDEX_WRONG_TYPE);
                  // Error indexes count varbinds from 1.
                  response.setIndex(i + 1);
                  return;
               }
               // Smallest n from 1 that is neither allocated nor taken earlier in this PDU: with 1
               // and 2 taken, 3 is chosen.
               int n = 1;
               // Keys are "name=value" strings, so the same value under different names is a
               // different index.
               while (indices.containsKey(vb.getName() + "=" + n) || allocated.contains(vb.getName() + "=" + n))
                  n++;
               value = new SnmpInt(n);
            }
            if (indices.containsKey(vb.getName() + "=" + value)) {
               response.setError(SnmpErrorConstants.INDEX_ALREADY_ALLOCATED);
               response.setIndex(i + 1);
               return;
            }
            allocated.add(vb.getName() + "=" + value);
            response.addVarBind(new TypedVarBind(vb.getName(), value));
         }
         // Stored only after every varbind passed, so an error allocates none of them.
         for (int i = 0; i < allocated.size(); i++)
            indices.put(allocated.get(i), session);
      }
   }

   /**
    * Releases index values this session allocated; indexNotAllocated (261) when one is not.
    */
   static void deallocateIndex(DialogPanel session, OidHelper pdu, ResponsePdu response) {
      Hashtable indices = session.owner.allocatedIndices;
      Vector vbs = ((VarBindPdu) pdu).getVarBindList();
      synchronized (indices) {
         for (int i = 0; i < vbs.size(); i++) {
            TypedVarBind vb = (TypedVarBind) vbs.get(i);
            // All varbinds are checked before any is released, so one not held by this session
            // releases nothing.
            if (indices.get(vb.getName() + "=" + vb.getValue()) != session) {
               response.setError(SnmpErrorConstants.INDEX_NOT_ALLOCATED);
               response.setIndex(i + 1);
               return;
            }
         }
         for (int i = 0; i < vbs.size(); i++) {
            TypedVarBind vb = (TypedVarBind) vbs.get(i);
            indices.remove(vb.getName() + "=" + vb.getValue());
            response.addVarBind(vb);
         }
      }
   }
}
