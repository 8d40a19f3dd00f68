/*
 * Answers AgentX requests from a master agent by turning them into local SNMP requests.
 * handleAgentXRequest first has buildPdu mirror the request in a scratch SnmpPdu and pass it to
 * agentConnection.checkPdu. Only on NO_ERROR does it dispatch get, getnext, getbulk or set-phase
 * handling, collect AgentXVarBinds and write one ResponsePdu back. Values come from
 * requestSender.processRequest and processSetRequest. Getnext walks stop at the registered
 * subtrees in viewSubtrees and at each range's end OID, and search ranges always arrive as pairs
 * of start id then end id.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.snmp.agentx.AgentXPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXVarBind;
import com.fenbetix.protocol.snmp.agentx.GetNextPdu;
import com.fenbetix.protocol.snmp.agentx.GetPdu;
import com.fenbetix.protocol.snmp.agentx.ResponsePdu;
import com.fenbetix.protocol.snmp.agentx.SubtreeId;
import com.fenbetix.protocol.snmp.agentx.TestSetPdu;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.SerializableBoolean;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class TagNameState
  implements AgentXRequestHandler
{
  /**
   * Set from agent.subtreeOids at the start of each request; fetchNextVarBind keeps walking until
   * a found OID starts with one of these.
   */
  Vector viewSubtrees;
  /**
   * Performs the actual get, getnext and set lookups, while agentConnection is used only to accept
   * or reject the request.
   */
  private final Session requestSender;
  Session agentConnection;
  
  public TagNameState(Session processor, Session session)
  {
    requestSender = processor;
    agentConnection = session;
  }
  
  /**
   * The SnmpPdu built here is used only for the acceptance check and is separate from the one
   * handleAgentXRequest fills. Get, getnext and getbulk add each range's start OID, with getbulk
   * also copying nonRepeaters and maxRepetitions, and test-set copies its varbinds. For any other
   * type the enumeration stays null, so a PDU with no command or varbinds is checked.
   */
  private SnmpError buildPdu(AgentXPdu connectPdu)
  {
    SnmpPdu pdu = new SnmpPdu();
    Enumeration e = null;
    
    switch (connectPdu.getType()) {
    case 5: 
      pdu.setCommand(-96);
      GetPdu getPdu = (GetPdu)connectPdu;
      e = getPdu.elements();
      break;
    case 6: 
      pdu.setCommand(-95);
      GetNextPdu getNextPdu = (GetNextPdu)connectPdu;
      e = getNextPdu.elements();
      break;
    case 7: 
      pdu.setCommand(-91);
      GetNextPdu getBulkPdu = (GetNextPdu)connectPdu;
      e = getBulkPdu.elements();
      pdu.setNonRepeaters(connectPdu.getNonRepeaters());
      pdu.setMaxRepetitions(connectPdu.getMaxRepetitions());
      break;
    case 8: 
      pdu.setCommand(-93);
      TestSetPdu test = (TestSetPdu)connectPdu;
      Vector varBindList = test.getVarBindList();
      for (int k = 0; k < varBindList.size(); k++)
      {
        SnmpVarBind varBind = (AgentXVarBind)varBindList.get(k);
        pdu.addVarBind(varBind);
      }
    }
    
    if (e == null) {
      return agentConnection.checkPdu(pdu, null);
    }
    while (e.hasMoreElements())
    {
      SubtreeId subtreeId = (SubtreeId)e.nextElement();
      // the end of the search range is not needed here
      e.nextElement();
      
      SnmpOID oid = new SnmpOID(subtreeId.getValue());
      SnmpVarBind varBind = new SnmpVarBind(oid);
      pdu.addVarBind(varBind);
    }
    return agentConnection.checkPdu(pdu, null);
  }
  
  public void handleAgentXRequest(AgentXSession agent, AgentXPdu agentPdu)
  {
    viewSubtrees = agent.subtreeOids;
    
    int pduType = agentPdu.getType();
    
    int nonRepeaters = 0;
    int maxRepetitions = 0;
    
    SnmpPdu pdu = new SnmpPdu();
    pdu.setVersion(1);
    
    Enumeration enumeration = null;
    Vector varBinds = new Vector();
    // The check runs before any type dispatch, and a rejected request gets no response written at
    // all.
    SnmpError error = buildPdu(agentPdu);
    
    if (error == SnmpError.NO_ERROR)
    {
      ResponsePdu responsePdu = new ResponsePdu();
      
      try
      {
        // test, commit, undo and cleanup set
        if ((pduType == 8) || (pduType == 10) || (pduType == 9) || (pduType == 11))
        {
          setResponseError(responsePdu, pduType, agentPdu, pdu);
        }
        else
        {
          // Unknown types return here before any response is built, so the master receives no
          // reply to them.
          if ((pduType != 5) && (pduType != 6) && (pduType != 7))
          {
            AppLogger.info("Received Unknown AgentX PDU");
            return;
          }
          
          if (pduType == 5)
          {
            pdu.setCommand(-96);
            GetPdu getPdu = (GetPdu)agentPdu;
            enumeration = getPdu.elements();
          }
          else if (pduType == 6)
          {
            pdu.setCommand(-95);
            GetNextPdu getNextPdu = (GetNextPdu)agentPdu;
            enumeration = getNextPdu.elements();
          }
          else
          {
            pdu.setCommand(-91);
            GetNextPdu getBulkPdu = (GetNextPdu)agentPdu;
            enumeration = getBulkPdu.elements();
            nonRepeaters = agentPdu.getNonRepeaters();
            maxRepetitions = agentPdu.getMaxRepetitions();
          }
          
          if (pduType == 5)
          {
            processGetRequests(enumeration, pdu, varBinds);
          }
          else if (pduType == 6)
          {
            processGetNextRequests(enumeration, pdu, varBinds);
          }
          else
          {
            processGetBulkRequests(enumeration, pdu, varBinds, nonRepeaters, maxRepetitions);
          }
        }
      }
      catch (Throwable t)
      {
        // Whatever varbinds were gathered before the failure are still sent alongside the
        // processingError.
        AppLogger.error(t);
        // AgentX processingError
        responsePdu.setError(268);
      }
      
      // Echoing the transaction and packet ids lets the master match the reply to its request; for
      // set phases the varbind list stays empty.
      responsePdu.setTransactionID(agentPdu.getTransactionID());
      responsePdu.setPacketID(agentPdu.getPacketID());
      responsePdu.setVarBindList(varBinds);
      
      try
      {
        agent.write(responsePdu);
      }
      catch (IOException e)
      {
        AppLogger.error(e);
        // A failed write ends the whole AgentX session, not just this request.
        agent.closeSession(false);
      }
      return;
    }
    AppLogger.debug("packet rejected, stop processing this pdu.");
  }
  
  /**
   * Only test-set does work here: its AgentXVarBinds go to processSetRequest. A positive return
   * copies the error status and index into the response; otherwise the response is left as
   * constructed.
   */
  private void setResponseError(ResponsePdu responsePdu, int pduType, AgentXPdu agentPdu, SnmpPdu pdu)
  {
    if (pduType == 8)
    {
      SnmpError pduError = new SnmpError();
      
      TestSetPdu testAgentXPdu = (TestSetPdu)agentPdu;
      Vector varBindList = testAgentXPdu.getVarBindList();
      SnmpVarBind[] varBinds = new SnmpVarBind[varBindList.size()];
      for (int i = 0; i < varBindList.size(); i++)
      {
        SnmpVarBind varBind = (AgentXVarBind)varBindList.get(i);
        varBinds[i] = varBind;
      }
      if (requestSender.processSetRequest(pdu, null, varBinds, new VarBindCollector(), pduError) > 0)
      {
        responsePdu.setError(pduError.error);
        responsePdu.setIndex(pduError.errorIndex);
      }
    }
    // commit, undo and cleanup set need no further work here
  }
  
  /**
   * Each range yields one varbind from its start OID; the end id is read only to keep the
   * start/end pairs aligned. When VarBindContainer.skipChecks is set, only the first range is
   * processed.
   */
  private void processGetRequests(Enumeration e, SnmpPdu pdu, Vector varBinds)
  {
    boolean skip = VarBindContainer.skipChecks;
    
    while (e.hasMoreElements())
    {
      SubtreeId subtreeId = (SubtreeId)e.nextElement();
      SubtreeId toSubtreeId = (SubtreeId)e.nextElement();
      
      fetchVarBind(subtreeId, pdu, varBinds);
      if (skip)
        break;
    }
  }
  
  private void processGetNextRequests(Enumeration e, SnmpPdu pdu, Vector varBinds)
  {
    boolean skip = VarBindContainer.skipChecks;
    while (e.hasMoreElements())
    {
      SubtreeId subtreeId = (SubtreeId)e.nextElement();
      SubtreeId toSubtreeId = (SubtreeId)e.nextElement();
      
      fetchNextVarBind(subtreeId, toSubtreeId, pdu, varBinds);
      if (skip) {
        break;
      }
    }
  }
  
  /**
   * The first nonRepeaters ranges get one getnext each, and every range after them is a repeater
   * fetched on up to maxRepetitions passes. For example, with three ranges, nonRepeaters 1 and
   * maxRepetitions 3, there is one fetch and then up to six more.
   */
  private void processGetBulkRequests(Enumeration e, SnmpPdu pdu, Vector varBinds, int nonRepeaters, int maxRepetitions)
  {
    int i = 0;
    boolean skip = VarBindContainer.skipChecks;
    
    while (e.hasMoreElements())
    {
      // With nonRepeaters 0 or less this loop takes nothing, so every range is treated as a
      // repeater.
      if (i >= nonRepeaters) {
        break;
      }
      
      SubtreeId subtreeId = (SubtreeId)e.nextElement();
      SubtreeId toSubtreeId = (SubtreeId)e.nextElement();
      
      fetchNextVarBind(subtreeId, toSubtreeId, pdu, varBinds);
      
      i++;
      if (skip) {
        break;
      }
    }
    
    Vector nonRepeatersOids = new Vector();
    Vector nonRepeatersEndSubtrees = new Vector();
    
    // The ranges left after the non-repeaters are collected here with their end ids for the
    // repetition passes.
    while (e.hasMoreElements())
    {
      nonRepeatersOids.add(e.nextElement());
      nonRepeatersEndSubtrees.add(e.nextElement());
      if (skip)
        break;
    }
    int nonRepeaterCount = nonRepeatersOids.size();
    // marks the entries that have run past their range and are not repeated again
    boolean[] runoffs = new boolean[nonRepeaterCount];
    
    i = 0;
    // Each pass calls fetchNextVarBind for every repeater not yet marked in runoffs, and a false
    // return marks it so later passes skip it.
    while (i < maxRepetitions)
    {
      int j = 0;
      while (j < nonRepeatersOids.size())
      {
        if (runoffs[j]) {
          ++j;
          continue;
        }
        
        SubtreeId subtreeId = (SubtreeId)nonRepeatersOids.get(j);
        SubtreeId toSubtreeId = (SubtreeId)nonRepeatersEndSubtrees.get(j);
        
        if (!fetchNextVarBind(subtreeId, toSubtreeId, pdu, varBinds))
        {
          runoffs[j] = true;
        }
        ++j;
      }
      
      i++;
    }
  }
  
  /**
   * Adds the OID to pdu and runs a single get. A positive return from processRequest records a
   * no-such value and gives false; otherwise the first collected value is copied under the same
   * subtree id and the result is true.
   */
  private boolean fetchVarBind(SubtreeId subtreeId, SnmpPdu pdu, Vector varBinds)
  {
    SnmpOID oid = new SnmpOID(subtreeId.getValue());
    SnmpVarBind varBind = new SnmpVarBind(oid);
    pdu.addVarBind(varBind);
    
    SerializableBoolean updateRetriesLeft = new SerializableBoolean();
    SnmpError pduError = new SnmpError();
    VarBindCollector tempCollector = new VarBindCollector();
    
    if (requestSender.processRequest(0, updateRetriesLeft, -96, 1, pdu, null, varBind, tempCollector, pduError) > 0)
    {
      // 128 = noSuchObject, 129 = noSuchInstance
      AgentXVarBind agentXVarBind;
      // For example, a missing 1.3.6.1.2.1.1.1.0 is reported as 128 and a missing 1.3.6.1.2.1.1.1
      // as 129.
      if (oid.endsWith(".0")) {
        agentXVarBind = new AgentXVarBind(subtreeId, 128);
      } else {
        agentXVarBind = new AgentXVarBind(subtreeId, 129);
      }
      
      varBinds.add(agentXVarBind);
      return false;
    }
    AgentXVarBind agentXVarBind = new AgentXVarBind(subtreeId, tempCollector.get(0).getValue());
    varBinds.add(agentXVarBind);
    
    return true;
  }
  
  /**
   * Returns false when the reply for this range is endOfMibView and true when a value inside the
   * range was added. An inclusive start is tried with a get first, and an empty result or a
   * no-such type sets ecode to 1 to force the getnext walk.
   */
  private boolean fetchNextVarBind(SubtreeId subtreeId, SubtreeId toSubtreeId, SnmpPdu pdu, Vector varBinds)
  {
    SerializableBoolean updateRetriesLeft = new SerializableBoolean();
    
    boolean endOfMibView = true;
    int ecode = 1;
    
    SnmpOID oid = new SnmpOID(subtreeId.getValue());
    SnmpVarBind varBind = new SnmpVarBind(oid);
    pdu.addVarBind(varBind);
    SnmpError pduError = new SnmpError();
    VarBindCollector tempCollector = new VarBindCollector();
    
    // an inclusive start OID is tried with a plain get first
    if (subtreeId.isIncluded())
    {
      ecode = requestSender.processRequest(0, updateRetriesLeft, -96, 1, pdu, 
        null, varBind, tempCollector, pduError);
      if (tempCollector.size() > 0)
      {
        oid = varBind.getName();
        int varValueType = tempCollector.get(0).getValue().getType();
        
        if ((varValueType == 129) || (varValueType == 128))
        {
          ecode = 1;
        }
      }
      else
      {
        ecode = 1;
      }
    }
    if (ecode > 0)
    {
      boolean found = false;
      // walk on until the OID lies inside one of the view's subtrees
      while (!found)
      {
        // processRequest updates varBind's name in place, so each getnext continues from the OID
        // found by the previous one.
        tempCollector.clear();
        
        SnmpOID nextOid = new SnmpOID(varBind.getName());
        ecode = requestSender.processRequest(0, updateRetriesLeft, -95, 1, pdu, 
          null, varBind, tempCollector, pduError);
        if (ecode != 0) {
          break;
        }
        
        oid = varBind.getName();
        
        // An unchanged name means the walk made no progress, so the range ends as endOfMibView.
        if (nextOid.equals(oid))
        {
          // 130 = endOfMibView
          AgentXVarBind agentXVarBind = new AgentXVarBind(subtreeId, 130);
          varBinds.add(agentXVarBind);
          return false;
        }
        
        for (int ss = 0; ss < viewSubtrees.size(); ss++)
        {
          if (oid.startsWith((SnmpOID)viewSubtrees.get(ss)))
          {
            found = true;
            break;
          }
        }
      }
    }
    // A failed getnext, or a failed inclusive get that never entered the walk, also ends the range
    // as endOfMibView.
    if (ecode != 0)
    {
      AgentXVarBind agentXVarBind = new AgentXVarBind(subtreeId, 130);
      varBinds.add(agentXVarBind);
      return false;
    }
    
    SubtreeId nextSubtreeId = new SubtreeId(oid);
    // The found OID is kept only when the range has no end id (length 0) or the end id orders
    // after it.
    if ((toSubtreeId.getLength() == 0) || (toSubtreeId
      .compareTo(nextSubtreeId) > 0))
    {
      AgentXVarBind agentXVarBind = new AgentXVarBind(nextSubtreeId, tempCollector.get(0).getValue());
      varBinds.add(agentXVarBind);
    }
    else
    {
      // Out of range: endOfMibView is reported against the original start id, and false tells
      // getbulk to stop repeating this entry.
      AgentXVarBind agentXVarBind = new AgentXVarBind(subtreeId, 130);
      varBinds.add(agentXVarBind);
      endOfMibView = false;
    }
    return endOfMibView;
  }
}
