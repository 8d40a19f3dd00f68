/*
 * Sends SNMP get, get-next and set operations on to SnmpTarget proxies held in a Vector. Each
 * proxy has a subtree and an included flag. The first target's flag picks the mode. In included
 * mode, requests inside a subtree are forwarded to its proxy. In excluded mode, the first target
 * answers everything outside the listed subtrees. Get and get-next return the value, or null, and
 * signal some cases through a SerializableBoolean; get-next also advances the caller's OID in
 * place. Several early exits compare subtrees by order, so they rely on the Vector being sorted by
 * ascending subtree.
 */
package com.fenbetix.protocol.snmp;

import java.util.Hashtable;
import java.util.Vector;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.LicensedValue;
import com.fenbetix.util.SerializableBoolean;

class ProxyRequestRouter {
   /**
    * For each included target, this scans the agent's table leaf nodes and logs three warnings at
    * the first local OID that lies under the proxy subtree. A null list produces no warnings. The
    * early stop assumes that getTableLeafNodes returns nodes in ascending OID order.
    */
   static void warnOnSubtreeConflicts(Vector targets, MibTreeNode tree) {
      if (targets == null) {
         return;
      }

      int size = targets.size();
      MibNode[] nodes = tree.getTableLeafNodes();

      for (int i = 0; i < size; i++) {
         SnmpTarget target = (SnmpTarget) targets.get(i);
         if (!target.isIncluded()) {
            continue;
         }

         // the scan stops once the agent's OIDs pass the proxy subtree
         for (int j = 0; j < nodes.length; j++) {
            SnmpOID name = (SnmpOID) nodes[j].getName();
            if (name.startsWith(target.subtree)) {
               AppLogger.warn("Proxy's subtree conflicts with this agent's OID tree:" + target.subtree);
               AppLogger.warn("The subtree conflict can result in unpredictable responses for SNMP queries.");
               AppLogger.warn("You need to remove this proxy subtree from agent config");
               break;
            }

            if (name.compareTo(target.subtree) > 0) {
               break;
            }
         }
      }
   }

   /**
    * Each target gets one set request holding the binds it owns. The first failing target ends the
    * loop and returns its error status; a result of 0 means every target succeeded or none had
    * binds.
    */
   static int routeBindsToProxies(Vector targets, SnmpVarBind[] binds, LicensedValue errorIndex) {
      ResponseCollector collector = new ResponseCollector();
      Hashtable indexMap = new Hashtable();
      int size = targets.size();

      for (int i = 0; i < size; i++) {
         SnmpTarget target = (SnmpTarget) targets.get(i);
         // The collector and indexMap are reused for each target, so they are cleared before the
         // binds are matched.
         collector.clear();
         indexMap.clear();

         for (int j = 0; j < binds.length; j++) {
            SnmpVarBind bind = binds[j];
            SnmpOID name = bind.getName();
            boolean included = target.isIncluded();
            // a bind goes to this proxy when its subtree membership matches the inclusion mode
            if (included ? target.isInSubtree(name) : !target.isInSubtree(name)) {
               // indexMap maps a position in the batch to the bind's position in binds. For
               // example, if binds 1 and 3 go to this target, batch positions 0 and 1 map to 1 and
               // 3, so an error reported at position 1 sets errorIndex to 3.
               indexMap.put(new Integer(collector.size()), new Integer(j));
               collector.add(bind);
            }
         }

         if (collector.size() > 0) {
            SnmpError error = target.snmpSet(collector);
            if (error != null) {
               // An error index with no entry leaves errorIndex untouched, but the error status is
               // still returned.
               Object index = indexMap.get(new Integer(error.getErrorIndex()));
               if (index != null) {
                  errorIndex.setValue((Integer) index);
               }

               return error.getErrorStatus();
            }
         }
      }

      return 0;
   }

   static Object getValueFromProxies(Vector targets, SnmpOID oid, SerializableBoolean flag) {
      if (targets == null) {
         return null;
      }

      int size = targets.size();
      SnmpTarget first = (SnmpTarget) targets.get(0);
      // In included mode, each target whose subtree holds oid is queried in turn. A success
      // returns that value at once, while a null reply or an error sets flag and moves on to later
      // targets.
      if (first.isIncluded()) {
         for (int i = 0; i < size; i++) {
            SnmpTarget target = (SnmpTarget) targets.get(i);
            if (target.isInSubtree(oid)) {
               SnmpPdu pdu = target.snmpGet(oid);
               if (pdu != null && pdu.getErrorStatus() == 0) {
                  return pdu.getFirstVarBind().getValue();
               }

               flag.setValue(true);
            } else if (target.subtree.compareTo(oid) > 0) {
               return null;
            }
         }

         return null;
      }

      // In excluded mode, an oid under any listed subtree returns null without a query and without
      // setting flag. Otherwise flag is set and the first target is asked.
      boolean matched = false;
      for (int i = 0; i < size; i++) {
         SnmpTarget target = (SnmpTarget) targets.get(i);
         if (oid.startsWith(target.subtree)) {
            matched = true;
            break;
         }
      }

      if (!matched) {
         flag.setValue(true);
         SnmpPdu pdu = first.snmpGet(oid);
         if (pdu == null) {
            return null;
         }

         if (pdu.getErrorStatus() != 0) {
            return null;
         }

         return pdu.getFirstVarBind().getValue();
      }

      return null;
   }

   static Object getNextFromProxies(Vector targets, SnmpOID oid, SnmpOID endOid, SerializableBoolean flag) {
      if (targets == null) {
         return null;
      }

      int size = targets.size();
      SnmpTarget first = (SnmpTarget) targets.get(0);
      if (first.isIncluded()) {
         for (int i = 0; i < size; i++) {
            SnmpTarget target = (SnmpTarget) targets.get(i);
            SnmpOID start;
            // The walk starts at oid when oid lies inside this subtree. It skips subtrees that
            // sort at or before oid without containing it, and it starts at the subtree's own OID
            // when the subtree sorts after oid. For example, subtree 1.3.6.1.4 with oid 1.3.6.1.2
            // starts at 1.3.6.1.4.
            if (target.subtree.compareTo(oid) <= 0) {
               if (!oid.startsWith(target.subtree)) {
                  continue;
               }

               start = oid;
            } else {
               start = target.subtree;
            }

            SnmpPdu pdu;
            if (endOid == null) {
               pdu = target.snmpGetNext(start);
            } else {
               // A subtree that begins at or after endOid cannot yield a value below endOid, and
               // neither can any later one, so null is returned.
               if (target.subtree.compareTo(endOid) >= 0) {
                  return null;
               }

               pdu = target.snmpGetNext(start);
            }

            if (pdu == null || pdu.getErrorStatus() > 0) {
               continue;
            }

            SnmpVarBind bind = pdu.getFirstVarBind();
            SnmpOID name = bind.getName();
            // A next OID outside the subtree means this target walked off its subtree, so the loop
            // tries the following target. A found name is written into oid only when it does not
            // pass endOid.
            if (target.isInSubtree(name)) {
               if (endOid != null) {
                  if (name.compareTo(endOid) > 0) {
                     return null;
                  }

                  oid.setValue(name);
                  return bind.getValue();
               }

               oid.setValue(name);
               return bind.getValue();
            }
         }

         return null;
      }

      boolean matched = false;
      // When endOid and oid both lie under the first listed subtree that contains endOid, the
      // whole range belongs to that subtree and null is returned without a query.
      if (endOid != null) {
         for (int i = 0; i < size; i++) {
            SnmpTarget target = (SnmpTarget) targets.get(i);
            if (endOid.startsWith(target.subtree)) {
               matched = true;
               if (oid == null) {
                  break;
               }

               if (oid.startsWith(target.subtree)) {
                  return null;
               }

               break;
            }
         }
      }

      SnmpPdu pdu = first.snmpGetNext(oid);
      if (pdu != null && pdu.getErrorStatus() == 0) {
         SnmpVarBind bind = pdu.getFirstVarBind();
         SnmpOID name = bind.getName();
         boolean skipped;
         // step past every proxy subtree the answer falls into
         do {
            skipped = false;
            for (int i = 0; i < size; i++) {
               SnmpTarget target = (SnmpTarget) targets.get(i);
               if (name.startsWith(target.subtree)) {
                  skipped = true;
                  // Appending Integer.MAX_VALUE gives an OID that sorts after every normal OID in
                  // the subtree, so get-next from it returns the first variable past that subtree.
                  // The do loop repeats in case the answer lands in another listed subtree.
                  SnmpOID subtreeEnd = new SnmpOID(target.subtree);
                  subtreeEnd.append(new int[]{Integer.MAX_VALUE});
                  SnmpPdu nextPdu = target.snmpGetNext(subtreeEnd);
                  if (nextPdu == null) {
                     return null;
                  }

                  if (nextPdu.getErrorStatus() != 0) {
                     return null;
                  }

                  bind = nextPdu.getFirstVarBind();
                  name = bind.getName();
                  break;
               }
            }
         } while (skipped);

         if (endOid != null) {
            if (name.compareTo(endOid) > 0) {
               return null;
            }

            oid.setValue(name);
            return bind.getValue();
         }

         oid.setValue(name);
         return bind.getValue();
      }

      // flag is set only when the first target gave no usable reply and endOid was null or lay
      // under no listed subtree.
      if (!matched) {
         flag.setValue(true);
         return null;
      }

      return null;
   }
}
