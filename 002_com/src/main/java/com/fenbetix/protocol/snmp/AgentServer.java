package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.snmp.oid.GetNextPdu;
import com.fenbetix.protocol.snmp.oid.GetPdu;
import com.fenbetix.protocol.snmp.oid.OidHelper;
import com.fenbetix.protocol.snmp.oid.RelativeOid;
import com.fenbetix.protocol.snmp.oid.ResponsePdu;
import com.fenbetix.protocol.snmp.oid.VarBindPdu;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The AgentX master agent of an SnmpAgentX: its AgentX server, the subtrees its subagents have
 * registered (OidEntry, sorted by OID) and the index values they have allocated.
 */
class AgentServer {
   final SnmpAgentX agent;
   final AgentConfig config;
   /** milliseconds a subagent has to answer when its Open named no timeout */
   int defaultTimeout = AgentXSession.AGENTX_DEFAULT_TIME_OUT * 1000;
   final Vector registrations = new Vector();
   /** "oid=value" to the DialogPanel that allocated it */
   final Hashtable allocatedIndices = new Hashtable();
   int sessionCount;

   AgentServer(SnmpAgentX agent, AgentConfig config) {
      this.agent = agent;
      this.config = config;
   }

   OidEntry findEntry(SnmpOID oid, int priority, String context) {
      for (int i = 0; i < registrations.size(); i++) {
         OidEntry e = (OidEntry) registrations.get(i);
         // The priority argument is matched against the entry's index.
         if (e.oid.equals(oid) && e.index == priority && e.name.equals(context))
            return e;
      }
      return null;
   }

   /**
    * The registration that holds oid: the longest subtree, then the lowest priority value.
    */
   OidEntry find(SnmpOID oid) {
      OidEntry found = null;
      synchronized (registrations) {
         for (int i = 0; i < registrations.size(); i++) {
            OidEntry e = (OidEntry) registrations.get(i);
            // The longest matching subtree wins, and the lower index breaks a tie. Given 1.3.6.1.2
            // and 1.3.6.1.2.1, a request for 1.3.6.1.2.1.1 goes to 1.3.6.1.2.1.
            if (oid.startsWith(e.oid) && (found == null || e.oid.getLength() > found.oid.getLength()
                  || e.oid.getLength() == found.oid.getLength() && e.index < found.index))
               found = e;
         }
      }
      return found;
   }

   private static SnmpVarBind answer(OidEntry e, OidHelper request) throws IOException {
      ResponsePdu r = e.handler.request(request);
      // No response, an error status or an empty varbind list all become an IOException.
      if (r == null || r.getError() != 0 || r.getVarBindList().isEmpty())
         throw new IOException("AgentX subagent: " + (r == null ? "no response" : r.getErrorString()));
      return (SnmpVarBind) r.getVarBindList().get(0);
   }

   /**
    * The subagent's answer for oid, or null when no subagent registered it.
    */
   SnmpVarBind get(SnmpOID oid) throws IOException {
      OidEntry e = find(oid);
      if (e == null)
         return null;
      GetPdu request = new GetPdu();
      request.addOID(new RelativeOid(oid));
      return answer(e, request);
   }

   /**
    * The first object after oid in the registered subtrees, or null when there is none.
    */
   SnmpVarBind getNext(SnmpOID oid) throws IOException {
      Vector entries;
      synchronized (registrations) {
         // A snapshot, so the subagent requests below are made without holding the lock.
         entries = new Vector(registrations);
      }
      for (int i = 0; i < entries.size(); i++) {
         OidEntry e = (OidEntry) entries.get(i);
         // The clone keeps the registered OID unchanged. The end is the subtree with its last
         // sub-identifier raised by one, e.g. 1.3.6.1.4 gives 1.3.6.1.5, an exclusive bound.
         int[] end = e.oid.getValue().clone();
         end[end.length - 1]++;
         // Subtrees that end at or before oid cannot hold a following object.
         if (new SnmpOID(end).compareTo(oid) <= 0)
            continue;
         GetNextPdu request = new GetNextPdu();
         // a search that begins at the subtree itself includes it, so a registered instance is found
         RelativeOid start = new RelativeOid(oid.compareTo(e.oid) < 0 ? e.oid : oid);
         // The start is inclusive only when it is the subtree itself. Starting at oid excludes
         // oid.
         start.setIncluded(oid.compareTo(e.oid) < 0);
         request.addOIDs(start, new RelativeOid(end));
         SnmpVarBind vb = answer(e, request);
         // An endOfMibView answer means this subtree has nothing after oid, so the next subtree is
         // tried.
         if (vb.getValue().getType() != SnmpDataType.END_OF_MIB_VIEW)
            return vb;
      }
      return null;
   }

   /**
    * A subagent's notification goes to the master agent's trap destinations.
    */
   void notify(VarBindPdu pdu) {
      Vector vbs = pdu.getVarBindList();
      agent.sendNotification((SnmpVarBind[]) vbs.toArray(new SnmpVarBind[vbs.size()]));
   }
}
