/*
 * Implements the simulator context for one AgentInstance, mostly by handing calls to it or to
 * static BaseAgent helpers: counting managed-object instances under an OID, uptime, sleeping,
 * building var binds, sending named, v1 and v2 traps, and random numbers.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.CommonUtils;
import com.fenbetix.util.AppLogger;

class SimulatorContextImpl implements SnmpSimulatorContext
{
   final AgentInstance simulator;

   SimulatorContextImpl(AgentInstance sim)
   {
      this.simulator = sim;
   }

   public int getSubtreeInstanceCount(String subtree)
   {
      SnmpOID subtreeOid = new SnmpOID(subtree);
      com.fenbetix.util.LicensedValue indexHolder = new com.fenbetix.util.LicensedValue();
      int index = -1;
      boolean isSubtree;
      // A binary search needs managedObjects ordered by OID; it returns a candidate element and
      // stores its position in indexHolder, and a null result means there is nothing to count.
      MibVariable sample = (MibVariable)CommonUtils.binarySearchNextElement(simulator.managedObjects, subtreeOid, indexHolder);
      if (sample == null) return 0;
      index = indexHolder.getValue();
      if (index > 0)
      {
         // If the entry just before the candidate equals the subtree OID, that OID is itself the
         // single instance, so the count is 1.
         SnmpOID previousOid = ((MibVariable)simulator.managedObjects.get(index - 1)).oid;
         if (previousOid.equals(subtreeOid)) return 1;
         isSubtree = sample.oid.startsWith(subtreeOid);
      }
      else
         isSubtree = sample.oid.startsWith(subtreeOid);
      if (!isSubtree) return 0;

      // Counts subtree instances
      int count = 1;
      // Ordering keeps the instances under the subtree next to each other, so counting stops at
      // the first OID outside it; entries 5, 6 and 7 under the subtree with entry 8 outside give
      // 3.
      for (int size = simulator.managedObjects.size(), i = index + 1; i < size && ((MibVariable)simulator.managedObjects.get(i)).oid.startsWith(subtreeOid); i++)
         count++;

      return count;
   }

   public long getSysUpTime()
   {
      return simulator.getSysUpTime();
   }

   public void sleep(long timeToSleepMilliseconds)
   {
      try
      {
         Thread.sleep(timeToSleepMilliseconds);
      }
      catch (Exception ex)
      {
      }
   }

   public VarBind createVarBind(String oidText, String dataType, String value)
   {
      return new VarBind(oidText, dataType, value);
   }

   public void sendTrap(String trapName)
   {
      TrapValueHolder handler = (TrapValueHolder)simulator.traps.get(trapName);
      if (handler == null)
      {
         AppLogger.warn("No trap found for trap name:" + trapName);
         return;
      }
      simulator.sendTrap(handler, 1, new SnmpPdu());
   }

   public void sendV1Trap(int generic, int specific, VarBind varBind)
   {
      SnmpVarBind[] vbs = null;
      if (varBind != null) vbs = varBind.getVarBinds();
      // vbs stays null when no varBind is given, and the destinations come from the sender's
      // config.
      BaseAgent.sendV1Trap(generic, specific, vbs, simulator.sender.getConfig());
   }

   public void sendV2Trap(String trapOid, VarBind varBind)
   {
      SnmpVarBind[] vbs = null;
      if (varBind != null) vbs = varBind.getVarBinds();
      BaseAgent.sendV2Trap(new SnmpOID(trapOid), vbs, simulator.sender.getConfig());
   }

   public int random(int maxValue)
   {
      return AgentInstance.getRandom().nextInt(maxValue);
   }

   public int random(int minValue, int maxValue)
   {
      // Shifts nextInt(maxValue - minValue) up by minValue, so random(5, 8) draws from three
      // values and yields 5, 6 or 7.
      return AgentInstance.getRandom().nextInt(maxValue - minValue) + minValue;
   }

   public String previousValue(String oid)
   {
      return "";
   }
}
